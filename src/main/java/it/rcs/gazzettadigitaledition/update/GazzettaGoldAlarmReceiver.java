/*
 * Reacts to scheduled alarms by starting UpdateService with a sync action chosen from the alarm's
 * request code. On KitKat and later it then re-arms the alarm with code 100 from the configured
 * interval, whether or not a sync was started.
 */
package it.rcs.gazzettadigitaledition.update;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.belnodex.platform.DataSession;
import com.belnodex.platform.alarm.AlarmScheduler;
import com.belnodex.platform.alarm.BaseAlarmReceiver;
import com.belnodex.platform.log.Logger;
import com.belnodex.platform.util.ForegroundHelper;
import com.belnodex.platform.util.ServiceUtils;

public class GazzettaGoldAlarmReceiver extends BaseAlarmReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("ALARM TIMER", intent.toString());

        if (!ServiceUtils.isServiceRunning(context, UpdateService.class) && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("requestCode")) {
            int requestCode = intent.getExtras().getInt("requestCode");
            String action = null;
            // Code 100 maps to the timer action and codes 101 to 103 map to the time-slot action.
            // Any other code leaves action null, and UpdateService then finds no known action and
            // stops itself.
            switch (requestCode) {
                case 100:
                    action = "syncForUpdatesFromTimer";
                    break;
                case 101:
                case 102:
                case 103:
                    action = "syncForUpdatesFromTimeSlot";
                    break;
            }

            if (!ServiceUtils.isServiceRunning(context, UpdateService.class)) {
                Bundle b = new Bundle();
                b.putString("actionToSync", action);
                ForegroundHelper.startService(context, UpdateService.class, b);
            }
        }

        // The alarm with code 100 is cancelled and scheduled again on each firing, using
        // updateInterval parsed as a long. If updateInterval is absent, nothing is rescheduled; a
        // non-numeric value makes parseLong throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String updateInterval = DataSession.getInstance().getConfigValue("updateInterval");
            if (updateInterval != null) {
                AlarmScheduler.cancelAlarm(context, 100);
                AlarmScheduler.scheduleAlarm(context, Long.parseLong(updateInterval),
                        100);
            }
        }
    }
}
