package app.res;

import com.valnoria.safedrink.R;

/**
 * Font resources read by the app.
 * Like ViewIds: only public static int fields, not final, read through the class name; each
 * holds the id of the resource named on its right in com.valnoria.safedrink.R.
 */
public abstract class FontIds {
    public static int appFont = R.font.app_font;
    public static int bold = R.font.bold;
    public static int couponCodeFont = R.font.coupon_code_font;
    public static int couponTextFont = R.font.coupon_text_font;
    public static int optionSelectedFont = R.font.option_selected_font;
    public static int regular = R.font.regular;
    public static int titleFont = R.font.title_font;
    public static int weekdayFont = R.font.weekday_font;
}
