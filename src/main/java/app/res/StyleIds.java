package app.res;

import com.valnoria.safedrink.R;

/**
 * Style and theme resources read by the app (also read under the name Styles).
 * Like ViewIds: only public static int fields, not final, read through the class name; each
 * holds the id of the resource named on its right in com.valnoria.safedrink.R.
 */
public abstract class StyleIds {
    public static int BottomSheetDialogTheme = R.style.BottomSheetDialogTheme;
    public static int alertTheme = R.style.alertTheme;
    public static int alert_dialog_theme = R.style.alert_dialog_theme;
    public static int bottomSheetDialog = R.style.bottomSheetDialog;
    public static int bottomSheetDialogTheme = R.style.bottomSheetDialogTheme;
    public static int bottomSheetTheme = R.style.bottomSheetTheme;
    public static int bottom_sheet_dialog = R.style.bottom_sheet_dialog;
    public static int bottom_sheet_dialog_theme = R.style.bottom_sheet_dialog_theme;
    public static int datePickerTheme = R.style.datePickerTheme;
    public static int f = R.style.f;
    public static int faqQuestionCollapsed = R.style.faqQuestionCollapsed;
    public static int faqQuestionExpanded = R.style.faqQuestionExpanded;
    public static int labelTextStyle = R.style.labelTextStyle;
    public static int optionTextAppearance = R.style.optionTextAppearance;
    public static int selectedStyle = R.style.selectedStyle;
    public static int style = R.style.style;
    public static int valueTextStyle = R.style.valueTextStyle;
}
