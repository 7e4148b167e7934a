/*
 * Gives its value once; later get() calls return null.
 */
package it.rcs.gazzettaflash.viewmodel.utils

class ValueWrapper<T>(private val value: T) {

  private var isConsumed = false

  fun get(): T? = if (isConsumed) null else value.also { isConsumed = true }

}
