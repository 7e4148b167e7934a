/*
 * Pairs two no-result hooks, one for loading data and one for setting up the UI.
 */
package it.rcs.gazzettaflash.interfaces

interface LoadDataInterface {
    fun getLoadData()
    fun getSetupUi()
}
