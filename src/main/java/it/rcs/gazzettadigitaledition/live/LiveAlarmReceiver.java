/*
 * Runs on each live-update alarm. When the device is connected and DataSession holds
 * "jsonTempoRealeUrl", it downloads that JSON feed, parses it into a LiveFeed and tells
 * LiveEventNotifier whether any live events exist. The download is asynchronous, so on KitKat and
 * later the alarm is rescheduled from "updateInterval" right away, without waiting for the result.
 */
package it.rcs.gazzettadigitaledition.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belnodex.platform.DataSession;
import com.belnodex.platform.log.Logger;
import com.belnodex.platform.manager.AppContext;
import com.belnodex.platform.net.NetworkCallback;
import com.belnodex.platform.net.NetworkClient;
import com.belnodex.platform.net.connectivity.ConnectivityHelper;
import com.belnodex.platform.net.http.result.HttpResult;

import it.rcs.gazzettadigitaledition.model.LiveFeed;
import it.rcs.gazzettadigitaledition.notifier.LiveEventNotifier;

public class LiveAlarmReceiver extends BroadcastReceiver {
	/**
	 * Il manager per inviare notifiche di aggiornamento
	 */
	private LiveEventNotifier liveNotifier;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	Logger.debug("ALARM TIMER", intent.toString());
    	
    	// inizializza il manager per la gestione delle notifiche
    	liveNotifier = new LiveEventNotifier(context);

        Logger.debug("TAG_FRONT_END", "DOWNLOADING LIVE XML FILE");
    	
    	try {
    		
    		// With no connection, or no stored URL, nothing is downloaded, but the rescheduling
    		// below still runs.
    		if (ConnectivityHelper.isConnected(AppContext.getCurrent().getApplicationContext())) {
    			
    			String tempoRealeUrl = DataSession.getInstance().getString("jsonTempoRealeUrl");
    			
    			if (tempoRealeUrl != null) {
    				NetworkClient.getInstance().get(tempoRealeUrl, new NetworkCallback() {
    					
    					@Override
    					public void onSuccess(HttpResult.Response result) {
    						
    						Logger.debug("TAG_FRONT_END", "LIVE XML DOWNLOADED SUCCESSFULLY");
    						
							try {

								ObjectMapper jsonMapper = new ObjectMapper();
								// Unknown JSON fields are ignored, so extra properties in the feed
								// do not make the parse fail.
								jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			            		LiveFeed liveFeed = jsonMapper.readValue(result.getBody(), LiveFeed.class);

		    					// A count above zero reports events as available; zero or a
		    					// negative count reports none. A parse failure is only logged and
		    					// calls neither method.
		    					if (liveFeed.getLiveEvents() > 0) {
		    						liveNotifier.onLiveEventsAvailable();
		    					} else {
									liveNotifier.onNoLiveEvents();
		    					}
							} catch (Exception e) {
								Logger.error("TAG_FRONT_END", e);
							}
    					}
    					
    					@Override
    					public void onError(Throwable error) {
    						
    						Logger.debug("TAG_FRONT_END", "LIVE XML DOWNLOADED WITH ERROR " + error.getMessage());
    						Logger.error("TAG_FRONT_END", error);
    					}
    					
    					@Override
    					public void onFailure(int resultCode) {
    						
    						Logger.debug("TAG_FRONT_END", "LIVE XML DOWNLOADED WITH ERROR " + resultCode);
    					}
    				});
    			}
    		}
    	}
    	catch (Exception e) {
    		// This catch covers only the synchronous setup; exceptions thrown later inside
    		// onSuccess are caught by that callback's own handler.
    		Logger.debug("TAG_FRONT_END", "ERROR LIVE " + e);
    	}
    	
        // nelle versioni piu' recenti il timer per il polling dei dati in base alla variabile updateInterval
        // deve essere reimpostato
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	
            String updateInterval = DataSession.getInstance().getString("updateInterval");
            
            if (updateInterval != null) {
            	
            	// The alarm with id 0 is cancelled before the new one is scheduled, so a single
            	// alarm with id 0 remains; updateInterval is parsed as a long and passed on as is.
            	LiveAlarmScheduler.cancelAlarm(context, 0);
            	LiveAlarmScheduler.scheduleAlarm(context, Long.parseLong(updateInterval), 0);
            }
        }
    }
}
