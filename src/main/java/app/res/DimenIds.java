package app.res;

import com.valnoria.safedrink.R;

/**
 * Dimension resources read by the app.
 * Like ViewIds: only public static int fields, not final, read through the class name; each
 * holds the id of the resource named on its right in com.valnoria.safedrink.R.
 */
public abstract class DimenIds {
    public static int itemSpacing = R.dimen.itemSpacing;
    public static int labelTextSize = R.dimen.labelTextSize;
    public static int valueTextSize = R.dimen.valueTextSize;
}
