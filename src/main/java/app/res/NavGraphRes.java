package app.res;

import com.valnoria.safedrink.R;

/**
 * Navigation graphs read by the app (in res/xml, since aapt1 has no res/navigation).
 * Like ViewIds: only public static int fields, not final, read through the class name.
 */
public abstract class NavGraphRes {
    public static int onboarding_graph = R.xml.onboarding_graph;
}
