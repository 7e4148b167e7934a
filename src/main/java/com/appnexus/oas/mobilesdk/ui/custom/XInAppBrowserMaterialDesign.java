/*
 * Full-screen in-app browser started with a landingPageUrl extra: it puts one WebView in a
 * RelativeLayout, loads that URL with JavaScript enabled, and keeps later http and https
 * navigation inside the WebView. Its options menu uses item ids 100 to 104 for back, forward,
 * refresh, open in browser and exit, and onOptionsItemSelected maps the same ids to WebView calls,
 * an outside ACTION_VIEW, or finish. Back, forward, refresh and open in browser can each be hidden
 * through BrowserMenuSettings; exit is added only on API 11 and up.
 */
package com.appnexus.oas.mobilesdk.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.appnexus.oas.mobilesdk.config.BrowserMenuSettings;

public class XInAppBrowserMaterialDesign extends android.support.v7.a.b_2 {

	private WebView webView;
	private WebSettings webSettings;
	/**
	 * Holds this activity as a Context so that the nested client and the menu handler can start
	 * outside activities.
	 */
	private Context activity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		webView = new WebView(this);
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.addView(webView);
		setContentView(layout);
		// Set by XBannerImageView.openInAppBrowser.
		String landingPageUrl = getIntent().getStringExtra("landingPageUrl");
		webView.loadUrl(landingPageUrl);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Without a client the WebView hands link taps to other apps; UrlLoadingClient keeps http
		// and https pages here.
		webView.setWebViewClient(new UrlLoadingClient());

	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {

		// setShowAsAction exists only from API 11, so older devices get plain items and no Exit
		// entry; both branches must keep ids 100 to 104 in step with onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= 11) {
			if (!BrowserMenuSettings
					.getInstance()
					.isHidden(
							BrowserMenuSettings.BrowserMenuOption.BACK,
							false)) {
				MenuItem back = menu.add(Menu.NONE, 100, Menu.NONE,
						"Back");
				back.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
			if (!BrowserMenuSettings
					.getInstance()
					.isHidden(
							BrowserMenuSettings.BrowserMenuOption.FORWARD,
							false)) {
				MenuItem forward = menu.add(Menu.NONE, 101, Menu.NONE,
						"Forward");
				forward.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
			if (!BrowserMenuSettings
					.getInstance()
					.isHidden(
							BrowserMenuSettings.BrowserMenuOption.REFRESH,
							false)) {
				MenuItem refresh = menu.add(Menu.NONE, 102, Menu.NONE,
						"Refresh");
				refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
			if (!BrowserMenuSettings
					.getInstance()
					.isHidden(
							BrowserMenuSettings.BrowserMenuOption.OPEN_IN_BROWSER,
							true)) {
				MenuItem openInBrowser = menu.add(Menu.NONE, 103, Menu.NONE,
						"Open in browser");
				openInBrowser
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
			// Exit is added unconditionally in this branch, and BrowserMenuSettings cannot hide
			// it.
			MenuItem close = menu.add(Menu.NONE, 104, Menu.NONE, "Exit");
			close.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		} else {
			if (!BrowserMenuSettings
					.getInstance()
					.isHidden(
							BrowserMenuSettings.BrowserMenuOption.BACK,
							false)) {
				menu.add(Menu.NONE, 100, Menu.NONE, "Back");
			}
			if (!BrowserMenuSettings
					.getInstance()
					.isHidden(
							BrowserMenuSettings.BrowserMenuOption.FORWARD,
							false)) {
				menu.add(Menu.NONE, 101, Menu.NONE, "Forward");
			}
			if (!BrowserMenuSettings
					.getInstance()
					.isHidden(
							BrowserMenuSettings.BrowserMenuOption.REFRESH,
							false)) {
				menu.add(Menu.NONE, 102, Menu.NONE, "Refresh");
			}
			if (!BrowserMenuSettings
					.getInstance()
					.isHidden(
							BrowserMenuSettings.BrowserMenuOption.OPEN_IN_BROWSER,
							true)) {
				menu.add(Menu.NONE, 103, Menu.NONE, "Open in browser");
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// Ids match the items added in onCreateOptionsMenu; any other id matches no case and only
		// reaches super.
		int itemId = item.getItemId();

		switch (itemId) {
			case 100: {
				webView.goBack();
				break;
			}
			case 101: {
				webView.goForward();
				break;
			}
			case 102: {
				webView.reload();
				break;
			}
			case 103: {
				if (webView != null && webView.getUrl() != null) {
					// Opens the page currently shown, not the original landing URL, in whatever
					// app handles it.
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(webView.getUrl()));
					activity.startActivity(intent);
					break;
				}
				// without a URL to open, falls through and closes the browser
			}
			case 104: {
				finish();
				break;
			}
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Keeps web navigation inside this WebView and hands other schemes to the app that handles them.
	 */
	class UrlLoadingClient extends WebViewClient {
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// Only URLs with a non-web scheme are handed out; http, https and scheme-less URLs
			// load in this WebView.
			if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					return true;
				} catch (RuntimeException e) {
					// no app handles this scheme, or the system refuses the link (a file: uri); load it here as before
				}
			}
			// Returning true after loading the URL here tells the WebView not to load the same URL
			// a second time.
			view.loadUrl(url);
			return true;
		}

	}

}
