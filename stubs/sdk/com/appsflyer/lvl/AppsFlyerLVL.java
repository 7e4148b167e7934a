// Local stand-in for AppsFlyer's licence-verification module (com.appsflyer.lvl), which no registry here serves and
// which the served AppsFlyer SDK loads at start. There is no licensing service to ask: every check is refused.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    private AppsFlyerLVL() {}

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licensing service"));
    }
}
