/*
 * Sets and cancels one-shot wakeup alarms that broadcast to LiveAlarmReceiver. Both public methods
 * build their PendingIntent through alarmIntent, so the same alarmId gives an equal intent, and
 * cancelAlarm finds the alarm scheduleAlarm set.
 */
package it.rcs.gazzettadigitaledition.live;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Sets and cancels the alarm that wakes LiveAlarmReceiver; the id tells alarms apart.
 */
public class LiveAlarmScheduler {

    private static PendingIntent alarmIntent(Context context, int alarmId) {
        // The alarmId is the request code, so different ids make separate alarms.
        // FLAG_UPDATE_CURRENT reuses the one already made for an id.
        return PendingIntent.getBroadcast(context, alarmId, new Intent(context, LiveAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The alarm goes off once, intervalMillis milliseconds from now.
     */
    public static void scheduleAlarm(Context context, long intervalMillis, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed realtime counts from boot, including sleep, so clock changes don't move the
        // alarm; an interval of 60000 fires about a minute later.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMillis,
                alarmIntent(context, alarmId));
    }

    public static void cancelAlarm(Context context, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, alarmId));
    }
}
