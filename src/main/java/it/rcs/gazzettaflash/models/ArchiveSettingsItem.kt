package it.rcs.gazzettaflash.models

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R

data class ArchiveSettingsItem(
    val title: String,
    var selected: Boolean,
    val days: Int
) {
    companion object {
        /**
         * Each read builds a new list, all unselected, with titles read from resources at call
         * time; days are 1, 7 and 30.
         */
        val list get() = mutableListOf(
            ArchiveSettingsItem(
                title = App.instance.resources.getString(R.string.every_day),
                selected = false,
                days = 1
            ),
            ArchiveSettingsItem(
                title = App.instance.resources.getString(R.string.every_week),
                selected = false,
                days = 7
            ),
            ArchiveSettingsItem(
                title = App.instance.resources.getString(R.string.every_month),
                selected = false,
                days = 30
            )
        )
    }
}
