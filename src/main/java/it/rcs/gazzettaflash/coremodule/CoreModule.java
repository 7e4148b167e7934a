/*
 * Declares an empty public class with no fields or methods.
 */
package it.rcs.gazzettaflash.coremodule;

public class CoreModule {
}
