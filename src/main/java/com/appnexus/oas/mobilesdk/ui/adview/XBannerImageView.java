/*
 * Shows a banner bitmap inside an AdView and turns a tap on it into an outside action. The
 * constructor sizes the view from the AdView and the slot configuration, sets the image and wires
 * the tap handlers. onClick passes the stored URL to openUrl, which URL-decodes it and picks a
 * handler by scheme: mailto, sms, tel, market, or a browser for any other scheme. The mailto, sms,
 * tel and market handlers first offer their Intent to the AdClickToActionListener, and start it
 * themselves only when that listener is absent or returns false. The browserOpened flag, set when
 * a browser is launched, lets onWindowVisibilityChanged report onBrowserClose once the window is
 * visible again.
 */
package com.appnexus.oas.mobilesdk.ui.adview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appnexus.oas.mobilesdk.AdClickToActionListener;
import com.appnexus.oas.mobilesdk.AdCloseListener;
import com.appnexus.oas.mobilesdk.AdView;
import com.appnexus.oas.mobilesdk.BrowserEventListener;
import com.appnexus.oas.mobilesdk.config.AdSlotConfiguration;
import com.appnexus.oas.mobilesdk.util.ActionTypes;
import com.appnexus.oas.mobilesdk.util.DisplayUtil;
import com.appnexus.oas.mobilesdk.util.Logger;

import java.net.URLDecoder;

/**
 * Image view that shows a banner image and opens its click URL.
 */
public class XBannerImageView extends ImageView implements
		android.view.View.OnClickListener {

	/**
	 * Click URL as given, still URL-encoded; openUrl decodes it again on every tap.
	 */
	private String url = null;
	private AdCloseListener closeListener;
	private AdSlotConfiguration slotConfiguration;
	private BrowserEventListener listener;
	private AdView adView;
	/**
	 * Set true when a browser is launched, and cleared only in onWindowVisibilityChanged after
	 * onBrowserClose has been reported.
	 */
	private boolean browserOpened = false;
	private Context context;
	private String tag = this.getClass().getSimpleName();
	/**
	 * Gets first refusal on the mailto, sms, tel and market Intents; returning true stops this
	 * view from starting them and from reporting onLeaveApplication.
	 */
	private AdClickToActionListener clickListener;

	public XBannerImageView(Context context, Bitmap bitmap, String url,
			AdSlotConfiguration adSlotConfiguration, AdView adView,
			final BrowserEventListener browserListener ,AdCloseListener closeListener, AdClickToActionListener adClickToActionListener) {
		super(context);
		this.context = context;
		this.adView = adView;
		this.listener = browserListener;
		this.closeListener = closeListener;
		this.url = url;
		this.slotConfiguration = adSlotConfiguration;
		this.clickListener = adClickToActionListener;

		// Layout params are computed before setImageBitmap, and computing them may also switch the
		// scale type to FIT_XY.
		setLayoutParams(createLayoutParams(context, bitmap,
				adSlotConfiguration, adView));

		OnClickListener onClickListener = this;
		setOnClickListener(onClickListener);

		// Sets image
		setImageBitmap(bitmap);
		// Clicking the AdView child with id 1102 calls the close listener when one is set, and
		// hides that child either way; adView must already contain that child when this
		// constructor runs.
		adView.findViewById(1102).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (closeListener != null) {
							closeListener.onClose();
							adView.findViewById(1102).setVisibility(View.GONE);
						}else{
							adView.findViewById(1102).setVisibility(View.GONE);
						}
					}
				});


	}

	/**
	 * Only passes the arguments to ImageView and stores no URL, AdView or listeners, so the click
	 * and configuration handlers here rely on the eight-argument constructor.
	 */
	public XBannerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Starts from the AdView's default size, falling back to 50 by 320 dip when the requested
	 * dimension is -2 or the default is 0, and then lets the slot configuration override it.
	 * Example: with scale-to-fit off, a 300 by 250 bitmap gives dipToPixels(300) by
	 * dipToPixels(250), so the bitmap's pixel size is treated as dip.
	 */
	private RelativeLayout.LayoutParams createLayoutParams(Context context,
			Bitmap bitmap, AdSlotConfiguration adSlotConfiguration,
			AdView adView) {
		final RelativeLayout.LayoutParams layoutParams;
		// setting default height and width

		int height = adView.requestedHeight != -2
				&& adView.getDefaultHeight() != 0 ? adView.getDefaultHeight()
				: DisplayUtil.dipToPixels(context, 50);
		int width = adView.requestedWidth != -2
				&& adView.getDefaultWidth() != 0 ? adView.getDefaultWidth()
				: DisplayUtil.dipToPixels(context, 320);

		// Scale-to-fit without aspect ratio keeps the default box and stretches the image into it;
		// with aspect ratio only the width follows the bitmap, and the height stays at the
		// default.
		if (adSlotConfiguration.isScaleToFit()) {
			if (!adSlotConfiguration.isMaintainAspectRatio()) {
				setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				width = DisplayUtil.dipToPixels(context, bitmap.getWidth());
			}
			} else {
				width = DisplayUtil.dipToPixels(context, bitmap.getWidth());
				height = DisplayUtil.dipToPixels(context, bitmap.getHeight());
			}
		layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		return layoutParams;
	}

	/**
	 * @see android.view.View#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Both branches make this view fill its parent in each dimension; only when the AdView was
		// requested with -1 are the AdView's own params set to MATCH_PARENT as well.
		// setLayoutParams is called again so that the changed params cause a new layout.
		if (adView.requestedWidth == -1) {
			this.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
			this.setLayoutParams(this.getLayoutParams());
			adView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			this.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
			this.setLayoutParams(this.getLayoutParams());
		}
		if (adView.requestedHeight == -1) {
			this.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
			this.setLayoutParams(this.getLayoutParams());
			adView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			this.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
			this.setLayoutParams(this.getLayoutParams());
		}
	}

	@Override
	public void onClick(View v) {
		// Any Exception from logging or opening is caught and dropped here, so it does not reach
		// the click dispatch.
		try {
			Logger.debug(tag, "xAdSlotConfiguration.isOpenInExternalBrowser() :: "
					+ slotConfiguration.isOpenInExternalBrowser());
			openUrl(url);

		} catch (Exception e) {
		}
	}

	private void openUrl(String url) {
		try {

			url = URLDecoder.decode(url, "UTF-8");

			Uri uri = Uri.parse(url);

			// Scheme checks ignore case. A URL with no scheme makes getScheme return null, and the
			// resulting exception lands in the catch below, so nothing opens and only a debug line
			// is logged.
			if (uri.getScheme().equalsIgnoreCase("mailto")) {
				openMailto(url, uri);
			} else if (uri.getScheme().equalsIgnoreCase("sms")) {
				openSms(url, uri);
			} else if (uri.getScheme().equalsIgnoreCase("tel")) {
				openDialer(uri);
			} else if (uri.getScheme().equalsIgnoreCase("market")) {
				openPlayStore(uri);
			} else {
				// Any other scheme, http and https included, goes to a browser; browserOpened is
				// set here even when no listener exists, which the browser methods alone do not
				// do.
				if (slotConfiguration.isOpenInExternalBrowser()) {
					openExternalBrowser(url, context);
				} else {
					openInAppBrowser(url, context);
				}
				browserOpened = true;
			}

		} catch (Exception e) {
			// Failures from decoding, parsing or starting an activity in any of the handlers end
			// here and are logged together with the decoded URL.
			Logger.debug("openUrl", "url="+url+"error="+e.getMessage());
		}

	}

	private void openPlayStore(Uri uri) {
		Logger.debug(tag, "play store:" + uri);

		String market = uri.toString();
		int c = market.indexOf("id");
		Logger.debug(tag, "index:" + market.indexOf("id") + 3);
		market = market.substring(market.indexOf("id") + 3, market.length());
		Logger.debug(tag, "market:" + market);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			intent.setData(Uri.parse(uri.toString()));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity,
			// and the same flag is set on every Intent this view starts.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (ActivityNotFoundException e) {
			intent.setData(Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ market));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		}
		// The listener receives the market: Intent; if it returns true, nothing is started and
		// onLeaveApplication is not reported.
		if (clickListener == null
				|| !clickListener.onClickToAction(
						ActionTypes.ClickActionType.MARKET, intent))
		{
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// When no app handles market: links, the same Intent is retried as a Play Store
				// web page; a failure on that retry propagates to the catch in openUrl.
				intent.setData(Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ market));
				context.startActivity(intent);
			}
			if (listener != null) {
				listener.onLeaveApplication(adView);
				Logger.debug(tag, "onLeaveApplication");
			}
		}

	}

	private void openDialer(Uri uri) {
		Logger.debug(tag, "tel" + uri.getScheme().toString());
		// ACTION_DIAL opens the dialer with the number filled in, but it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Logger.debug(tag, "adClickToActionListener "+ clickListener);
		if (clickListener==null
				|| !clickListener.onClickToAction(ActionTypes.ClickActionType.TEL, intent))
		{
			context.startActivity(intent);
			if (listener != null) {
				listener.onLeaveApplication(adView);
				Logger.debug(tag, "onLeaveApplication");
			}
		}

	}

	private void openSms(String url, Uri uri) {
		Logger.debug(tag, "sms" + uri.getScheme().toString());
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setType("vnd.android-dir/mms-sms");
		// The address extra is the decoded URL minus its first four characters, which is the
		// "sms:" prefix: sms:12345 gives 12345.
		smsIntent.putExtra("address", url.substring(4));
		smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (clickListener==null
				|| !clickListener.onClickToAction(ActionTypes.ClickActionType.SMS, smsIntent))
		{
			context.startActivity(smsIntent);
			if (listener != null) {
				listener.onLeaveApplication(adView);
				Logger.debug(tag, "onLeaveApplication");
			}
		}
	}

	private void openMailto(String url, Uri uri) {
		Logger.debug(tag, "mailto:" + uri.getScheme().toString());

		// MailTo parses the decoded URL. To and CC are wrapped as one-element arrays because
		// EXTRA_EMAIL and EXTRA_CC take String arrays, and CC is left null when the link has none.
		MailTo mailTo = MailTo.parse(url);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { mailTo.getTo() });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
		emailIntent.putExtra(Intent.EXTRA_CC, mailTo.getCc() == null ? null
				: new String[] { mailTo.getCc() });
		emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (clickListener==null
				|| !clickListener.onClickToAction(ActionTypes.ClickActionType.EMAIL, emailIntent))
			{
			context.startActivity(emailIntent);
			if (listener != null) {
				listener.onLeaveApplication(adView);
				Logger.debug(tag, "onLeaveApplication");
			}
		}

	}

	/**
	 * Open incoming click in wrapped browser.
	 *
	 * @param url
	 *            : the click url.
	 * @param context
	 *            : the context used to start the browser.
	 */

	protected void openInAppBrowser(String url, Context context) {

		Class<?> mBrowserClass = null;

		try
		{
			// Whether android.support.v7.a.b can be loaded decides the browser: when it loads,
			// XInAppBrowserMaterialDesign is used, otherwise InAppBrowser.
			Class.forName("android.support.v7.a.b");
			mBrowserClass = com.appnexus.oas.mobilesdk.ui.custom.XInAppBrowserMaterialDesign.class;
		}
		catch(ClassNotFoundException e)
		{
			Logger.info(tag, "ActionBarActivity Not found -- Using XInAppBrowser class");
			mBrowserClass = com.appnexus.oas.mobilesdk.ui.custom.InAppBrowser.class;
		}


		try {
			Intent intent = new Intent(context, mBrowserClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The URL travels in the landingPageUrl extra, which
			// XInAppBrowserMaterialDesign.onCreate reads.
			intent.putExtra("landingPageUrl", url);
			// onBrowserOpen is reported before the activity starts, and no onLeaveApplication
			// follows, unlike the external browser.
			if (listener != null) {
				listener.onBrowserOpen(adView);
				Logger.debug(tag, "on In-App Browser Open");
				browserOpened = true;
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.error(tag, "Exception: " + e.getMessage());
		}
	}

	protected void openExternalBrowser(String url, Context context) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		// onBrowserOpen is reported before startActivity and onLeaveApplication after it, and both
		// happen only when a listener is set.
		if (listener != null) {
			listener.onBrowserOpen(adView);
			Logger.debug(tag, "on External Browser Open");
			browserOpened = true;
		}
		context.startActivity(intent);
		if (listener != null) {
			listener.onLeaveApplication(adView);
			Logger.debug(tag, "onLeaveApplication");
			browserOpened = true;
		}
	}

	/**
	 * @see android.view.View#onVisibilityChanged(android.view.View, int)
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

	}
	/**
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Logger.debug("XBannerImageView","onWindowVisibilityChanged: "+visibility);
		// A return to a visible window after a browser launch is taken as the browser closing. The
		// flag is cleared only when a listener received onBrowserClose, so each launch yields at
		// most one close report.
		if(browserOpened && visibility == View.VISIBLE){
			if (listener != null) {
			    listener.onBrowserClose(adView);
			    Logger.debug("XBannerImageView", "onBrowserClose::::::onWindowVisibilityChanged");
			    browserOpened = false;
			}
		}
	}
}
