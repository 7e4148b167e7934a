// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// The reader's screen: a plain page naming the publication, no renderer.
package com.ixtazo.twipe_sdk.exposed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixtazo.twipe_sdk.exposed.config.ReplicaApiConfiguration;
import com.ixtazo.twipe_sdk.exposed.listener.ReplicaAnalyticsListener;
import com.ixtazo.twipe_sdk.exposed.model.analytics.PageViewEvent;
import com.ixtazo.twipe_sdk.exposed.ui.root.ReplicaReaderState;

import java.time.LocalDate;

/**
 * Shows which publication is open, tells ReplicaReaderState while it is in the foreground, and each time it comes
 * to the front reports its first page as viewed to the analytics listener (region token, today's date, page 1).
 */
public class ReplicaReaderActivity extends Activity {
    public static final String EXTRA_CONTENT_PACKAGE_ID = "contentPackageId";
    public static final String EXTRA_PUBLICATION_ID = "publicationId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Publication " + getIntent().getIntExtra(EXTRA_CONTENT_PACKAGE_ID, 0) + "/"
                + getIntent().getIntExtra(EXTRA_PUBLICATION_ID, 0));
        setContentView(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReplicaReaderState.getInstance().setReaderInForeground(true);
        ReplicaReaderConfigurator configurator = ReplicaReaderConfigurator.getInstance();
        ReplicaAnalyticsListener listener = configurator.analyticsListener();
        ReplicaApiConfiguration configuration = configurator.apiConfiguration();
        if (listener != null && configuration != null)
            listener.onAnalyticsEvent(new PageViewEvent(configuration.getRegionToken(), LocalDate.now().toString(), "1"));
    }

    @Override
    protected void onPause() {
        ReplicaReaderState.getInstance().setReaderInForeground(false);
        super.onPause();
    }
}
