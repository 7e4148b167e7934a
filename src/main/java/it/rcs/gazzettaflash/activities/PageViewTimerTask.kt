/*
 * When the timer fires, records a newsstand page view only if the reader is still in the
 * foreground on the event's page.
 */
package it.rcs.gazzettaflash.activities

import com.ixtazo.twipe_sdk.exposed.model.analytics.PageViewEvent
import com.ixtazo.twipe_sdk.exposed.model.analytics.ReplicaAnalyticsEvent
import com.ixtazo.twipe_sdk.exposed.ui.root.ReplicaReaderState
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class PageViewTimerTask(private val lastPageNumber: Ref.ObjectRef<String?>,
                        private val event: ReplicaAnalyticsEvent
) : TimerTask() {
    override fun run() {
        // Reads the current element of lastPageNumber at run time, so a page change before firing
        // skips tracking; an event that is not a PageViewEvent throws here.
        if (lastPageNumber.element == (event as PageViewEvent).pageNumber
            && ReplicaReaderState.getInstance().isReaderInForeground){
            AnalyticsManager.get().trackNewsstandPageView(issueName = event.regionToken, issueDate = event.date, pageNumber = event.pageNumber)
        }
    }
}
