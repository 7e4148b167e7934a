package it.rcs.gazzettaflash

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.ixtazo.twipe_sdk.exposed.ReplicaReaderConfigurator
import com.ixtazo.twipe_sdk.exposed.listener.ReplicaAnalyticsListener
import com.ixtazo.twipe_sdk.exposed.model.analytics.PageViewEvent
import com.ixtazo.twipe_sdk.exposed.model.analytics.ReplicaAnalyticsEvent

import it.rcs.gazzettaflash.activities.PageViewTimerTask

import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * Tracks the pages read in the replica reader. While a reader screen exists, the reader's
 * analytics events are received here; a page view is tracked only if the reader still shows that
 * page, in the foreground, PAGE_VIEW_DELAY_MILLIS after it was opened (see PageViewTimerTask), so
 * pages flipped through quickly are not counted.
 */
class TwipeActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks, ReplicaAnalyticsListener {

    private var readerActivities = 0
    private var timer: Timer? = null

    /**
     * Shared with every pending task, so a task sees the page shown when it runs.
     */
    private val lastPageNumber = Ref.ObjectRef<String?>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!isReaderActivity(activity)) return
        // The first reader screen starts listening; nested reader screens share it.
        if (readerActivities++ == 0) {
            timer = Timer(TIMER_NAME, true)
            ReplicaReaderConfigurator.getInstance().setAnalyticsListener(this)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (!isReaderActivity(activity) || readerActivities == 0) return
        if (--readerActivities == 0) {
            ReplicaReaderConfigurator.getInstance().setAnalyticsListener(null)
            timer?.cancel()
            timer = null
            lastPageNumber.element = null
        }
    }

    override fun onAnalyticsEvent(event: ReplicaAnalyticsEvent) {
        if (event is PageViewEvent) {
            lastPageNumber.element = event.pageNumber
            timer?.schedule(PageViewTimerTask(lastPageNumber, event), PAGE_VIEW_DELAY_MILLIS)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    private fun isReaderActivity(activity: Activity): Boolean {
        val className = activity.javaClass.name
        return READER_PACKAGES.any { className.startsWith(it) }
    }

    companion object {
        const val PAGE_VIEW_DELAY_MILLIS = 3000L
        private const val TIMER_NAME = "replica-page-views"
        private val READER_PACKAGES = listOf("com.ixtazo.twipe_sdk.", "com.twipe.sdk.")
    }
}
