// Stand-in for the Facebook SDK (com.facebook.android:facebook-core / facebook-applinks). The packages are
// served, but this ad and analytics SDK is not rebuilt here, and the real one cannot run as the app uses it:
// it needs the Facebook app id and client token (not in the tree) before any call, and it reports to
// graph.facebook.com. Written from the app's calls (PinCodeFragment, IntallationAddressFragment,
// PaymentReviewFragment, DeepLinkFetcher).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * A deferred app link: the link of the ad that led to this install. Facebook's servers match the
 * install to the ad; with no such service here there is no deferred link, so the handler is told
 * null (as the real SDK does when there is none), from a background thread like the real lookup.
 */
public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;
    private final Bundle argumentBundle;

    AppLinkData(Uri targetUri, Bundle argumentBundle) {
        this.targetUri = targetUri;
        this.argumentBundle = argumentBundle;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        if (context == null) throw new NullPointerException("context");
        if (completionHandler == null) throw new NullPointerException("completionHandler");
        new Thread(() -> completionHandler.onDeferredAppLinkDataFetched(null), "AppLinkData").start();
    }

    public Uri getTargetUri() { return targetUri; }

    public Bundle getArgumentBundle() { return argumentBundle; }
}
