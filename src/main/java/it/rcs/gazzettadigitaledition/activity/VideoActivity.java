/*
 * Plays a video whose URL arrives as the "videoUrl" intent extra, showing a loading bar until the
 * player is ready and a close button that acts like the back key. onCreate binds the views, reads
 * the URL, lets smartphones rotate freely and registers the activity with the navigation manager.
 * onStart schedules playback 500 ms later, and onDestroy stops it. Player callbacks hide the
 * loading bar once the player is prepared; on a playback error they log it and show an alert
 * dialog through the navigation manager.
 */
package it.rcs.gazzettadigitaledition.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.MediaController;

import com.belnodex.platform.cor.result.CorResult;
import com.belnodex.platform.customview.CustomVideoView;
import com.belnodex.platform.data.DataItem;
import com.belnodex.platform.manager.AppContext;
import com.belnodex.platform.manager.LogManager;
import com.belnodex.platform.manager.NavigationManager;
import com.belnodex.platform.manager.BelnoDexDto;
import com.belnodex.platform.utils.DeviceTypeHelper;

import it.rcs.gazzettadigitaledition.R;
import it.rcs.gazzettadigitaledition.dialog.AlertDialog;

/**
 * Activity di visualizzazione dei video snodati dai link nelle html dell'applicazione
 */
public class VideoActivity extends FragmentActivity implements NavigationManager.NavigationListener {

	private View loadingBar;

	private CustomVideoView videoView;

	private String videoUrl;

	private View closeButton;

	/**
	 * Built when the activity is constructed, so it posts to that thread's looper; hideLoadingBar
	 * and showErrorAlert use it to move UI work out of the player callbacks.
	 */
	private Handler handler = new Handler();

	/**
	 * Nasconde la progress dialog di caricamento
	 */
	private void hideLoadingBar() {
		// INVISIBLE rather than GONE keeps the bar's layout space, so the other views do not shift
		// when it disappears.
		handler.post(new Runnable() {
			public void run() {
				loadingBar.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Fa partire la riproduzione del video.
	 * Viene utilizzato un normale VideoView molto semplice
	 */
	private void startPlayback() {

		// Looked up once per playback start and captured by the error listener below, which logs
		// through the same instance.
		final LogManager logManager = (LogManager) AppContext.getCurrent().getManagerProvider()
				.getManager("belnoDexPlatformLogManager");

		videoView.setVideoURI(Uri.parse(videoUrl));

		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);

		// Every listener is installed before videoView.start() at the end of this method, so
		// prepare and error events from this start are not missed.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				hideLoadingBar();

				final String videoTitle = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
				String url = videoUrl;
				double duration = player.getDuration() / 1000;
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int errorType, int extra) {

				logManager.error("TAG_PRODUCT", "error playing video " + errorType + ", " + extra);
				// Runs on a player callback, so the dialog itself is built inside a runnable
				// posted to the handler.
				showErrorAlert();
			
				// The custom alert is shown, and true reports the error to the player as
				// handled.
				return true;
			}
		});

		// CustomVideoView reports play and pause here; both handlers read the current position in
		// milliseconds and divide it by 1000 using integer division, so 2500 becomes 2.
		videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
			@Override
			public void onPlay() {
				String url = videoUrl;
				double position = videoView.getCurrentPosition() / 1000;
			}

			@Override
			public void onPause() {
				String url = videoUrl;
				double position = videoView.getCurrentPosition() / 1000;
			}
		});

		logManager.info("TAG_PRODUCT", "start playing video " + videoUrl);

		videoView.start();
	}

	/**
	 * Fa stoppare la riproduzione del video
	 */
	private void stopPlayback() {
		videoView.stopPlayback();
	}

	@Override
	public void onBackPressed() {
	    // super runs first and by default finishes the activity; portrait is then requested on
	    // smartphones, undoing the free rotation set in onCreate.
	    super.onBackPressed();

	    if (DeviceTypeHelper.isSmartphone((Context) this)) {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		if (DeviceTypeHelper.isSmartphone((Context) this)) {
			// On smartphones the user may rotate the device while the video plays; tablets keep
			// the orientation they already have.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}

		NavigationManager navigationManager = (NavigationManager) AppContext
				.getCurrent().getManagerProvider().getManager("belnoDexPlatformNavigationManager");
		// The activity is passed both as the context and as the NavigationListener; the listener
		// callbacks further down do nothing.
		navigationManager.register(this,
				this);

		loadingBar = findViewById(R.id.pb_loading_bar);
		videoView = (CustomVideoView) findViewById(R.id.videoView);

		// Null when the intent carries no such extra; startPlayback parses this value and takes
		// its last path segment.
		videoUrl = getIntent().getStringExtra("videoUrl");
		
		closeButton = findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Routing the close button through onBackPressed makes it restore portrait on
				// smartphones, just as the back key does.
				onBackPressed();
			}
		});
	}
@Override
	protected void onDestroy() {
		// Playback stops before super.onDestroy tears down the activity and its views.
		stopPlayback();
		super.onDestroy();
	}

	/**
	 * Visualizza un box di errore, creato tramite AlertDialog
	 */
	private void showErrorAlert() {
		handler.post(new Runnable() {
			public void run() {
				
				final NavigationManager navigationManager = (NavigationManager) AppContext
						.getCurrent().getManagerProvider().getManager("belnoDexPlatformNavigationManager");

				final AlertDialog dialog = AlertDialog
						.newInstance(getString(R.string.alert_video_error));

				dialog.setOnConfirmListener(new AlertDialog.OnConfirmListener() {
					public void onConfirm() {
						// Confirming dismisses the dialog through the same navigation manager that
						// showed it.
						navigationManager.dismissDialog(dialog);
					}
				});
				navigationManager.showDialog(dialog, AlertDialog.TAG,
						VideoActivity.this);
			}
		});
	}

	@Override
	public void onStarted() {
	}

	@Override
	public boolean shouldHandle(String arg0) {
		// Declines every request, so navigation events are never handled here.
		return false;
	}

	@Override
	public void onCorResult(CorResult arg0, boolean arg1) {
		
	}

	@Override
	public <T extends BelnoDexDto> void onDtoReceived(T arg0) {
		
	}

	@Override
	public void onDataItemUpdated(DataItem arg0) {
		
	}

	@Override
	public void onDataItemRemoved(DataItem arg0) {
		
	}

	@Override
	public void onStopped() {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// partenza della riproduzione con un ritardo di 500msec
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startPlayback();
			}
		}, 500);
	}
}
