/*
 * Decides whether to ask the user to rate the app from times kept in sharedPreferences, and leaves
 * showing the dialog to the callback. onDialogRules works only when the build flag is on. The
 * first qualifying call only stores a start date. Later calls show the dialog when two days have
 * passed since that date, thirty since the last showing, and the stored rating value is below 5.
 */
package it.rcs.gazzettaflash.helpers

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.sharedPreferences
import java.util.Calendar
import java.util.concurrent.TimeUnit

class RatingDialogHelper(val activity: FragmentActivity?, val callback: ActionsCallback) {

    interface ActionsCallback{
        fun onShowDialog(fragmentManager: FragmentManager)
    }

    fun onDialogRules(context: Context?, fragmentManager: FragmentManager?) {
        if(BuildConfig.RATING_DIALOG_ENABLED) {
            val today = Calendar.getInstance()
            // A missing last-show time reads as 0, which the check below treats as never shown.
            val lastShow = sharedPreferences.ratingLastShow ?: 0L
            val diffLastShowMillis = today.timeInMillis - lastShow
            // TimeUnit truncates, so a difference of 47 hours gives 1 day and the 2-day rule needs
            // 48 full hours.
            val diffLastShowDays = TimeUnit.DAYS.convert(diffLastShowMillis, TimeUnit.MILLISECONDS)
            if(lastShow == 0L ||
                diffLastShowDays >= DAYS_AFTER_LAST_SHOW){
                val positiveResponse = sharedPreferences.ratingValue ?: 0
                val dateInitMillis = sharedPreferences.ratingDateInit ?: 0L
                if(dateInitMillis == 0L && context != null){
                    sharedPreferences.ratingDateInit = today.timeInMillis
                } else {
                    val diffDateInitMillis = today.timeInMillis - dateInitMillis
                    val diffDateInitDays = TimeUnit.DAYS.convert(diffDateInitMillis, TimeUnit.MILLISECONDS)
                    if (positiveResponse < 5 &&
                        diffDateInitDays >= DAYS_AFTER_FIRST_INSTALLATION && context != null &&
                        fragmentManager != null) {
                        // The show time is saved before the callback, so the next 30 days are
                        // skipped even if no dialog appears.
                        sharedPreferences.ratingLastShow = today.timeInMillis
                        callback.onShowDialog(fragmentManager)

                    }
                }
            }
        }
    }

    companion object{
        const val DAYS_AFTER_FIRST_INSTALLATION = 2
        const val DAYS_AFTER_LAST_SHOW = 30
    }
}
