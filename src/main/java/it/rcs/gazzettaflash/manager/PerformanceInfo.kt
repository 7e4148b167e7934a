/*
 * Records one timed measurement: its full name, its creation time as start, an optional caller
 * origin and an optional Firebase trace.
 */
package it.rcs.gazzettaflash.manager

import com.google.firebase.perf.metrics.Trace
import java.util.Calendar
import java.util.Date

data class PerformanceInfo(var name: String,
                           var start: Date = Calendar.getInstance().time,
                           var origin: PerformanceInfoEvent? = null,
                           var trace: Trace? = null)
