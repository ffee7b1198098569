/*
 * Maps the names that code uses to colour resource ids, with one static int per colour, each
 * copied from R.color when the class is first initialised. Because the fields are not final, javac
 * does not fold them into callers as compile-time constants, so each reader gets the value held
 * here at run time. Any code may also assign a new id to a field, and every later reader then sees
 * that new id. The class is abstract and declares no methods, so it cannot be instantiated
 * directly and acts only as a holder of these fields.
 */
package app.res;

import com.valnoria.safedrink.R;

/**
 * Colour resources read by the app.
 * Like ViewIds: only public static int fields, not final, read through the class name; each
 * holds the id of the resource named on its right in com.valnoria.safedrink.R.
 */
public abstract class ColorRes {
    /**
     * The fields are listed alphabetically, and each field copies exactly one R.color id; no field
     * is computed from another.
     */
    public static int accent = R.color.accent;
    public static int addLitres = R.color.addLitres;
    public static int black = R.color.black;
    public static int buttonDisabledText = R.color.buttonDisabledText;
    public static int buttonEnabledText = R.color.buttonEnabledText;
    /**
     * This field is named plainly color and points at the resource of that same name, not at any
     * of the other colours below.
     */
    public static int color = R.color.color;
    /**
     * colorButtonDisabledText and colorButtonEnabledText name different resources from
     * buttonDisabledText and buttonEnabledText above, so changing one colour in res leaves its
     * look-alike unchanged.
     */
    public static int colorButtonDisabledText = R.color.colorButtonDisabledText;
    public static int colorButtonEnabledText = R.color.colorButtonEnabledText;
    public static int colorCardSelected = R.color.colorCardSelected;
    public static int colorPrimary = R.color.colorPrimary;
    public static int colorTextSelected = R.color.colorTextSelected;
    public static int colorTextUnselected = R.color.colorTextUnselected;
    public static int color_add_on = R.color.color_add_on;
    public static int color_remove = R.color.color_remove;
    public static int consumption = R.color.consumption;
    public static int contrast = R.color.contrast;
    public static int couponActiveText = R.color.couponActiveText;
    public static int couponInactiveText = R.color.couponInactiveText;
    public static int defaultColor = R.color.defaultColor;
    public static int faqQuestionCollapsed = R.color.faqQuestionCollapsed;
    public static int faqQuestionExpanded = R.color.faqQuestionExpanded;
    public static int filterAlert = R.color.filterAlert;
    public static int filterExcellent = R.color.filterExcellent;
    public static int gray = R.color.gray;
    public static int kycLaterCard = R.color.kycLaterCard;
    public static int kycUploadCard = R.color.kycUploadCard;
    public static int level_highlight = R.color.level_highlight;
    public static int lightgreen1 = R.color.lightgreen1;
    public static int linkText = R.color.linkText;
    public static int mediaProgressTint = R.color.mediaProgressTint;
    public static int neutral = R.color.neutral;
    public static int optionSelectedText = R.color.optionSelectedText;
    public static int optionText = R.color.optionText;
    /**
     * option_text_normal and option_text_selected are separate resources from optionText and
     * optionSelectedText. A screen reading one pair is not affected by edits to the other pair.
     */
    public static int option_text_normal = R.color.option_text_normal;
    public static int option_text_selected = R.color.option_text_selected;
    /**
     * PastDateDecorator reads this field for the text of days before today.
     */
    public static int pastDateText = R.color.pastDateText;
    public static int pendingColor = R.color.pendingColor;
    public static int planSelectedText = R.color.planSelectedText;
    public static int planText = R.color.planText;
    public static int primaryColor = R.color.primaryColor;
    public static int quota = R.color.quota;
    public static int red = R.color.red;
    public static int ringLabel = R.color.ringLabel;
    public static int rollover = R.color.rollover;
    /**
     * selected, selectedColor and selectedText are three distinct resources, as are the unselected
     * names further down. Pick the one the target screen already reads.
     */
    public static int selected = R.color.selected;
    public static int selectedColor = R.color.selectedColor;
    public static int selectedText = R.color.selectedText;
    public static int statusAssigned = R.color.statusAssigned;
    public static int statusCancelled = R.color.statusCancelled;
    public static int statusComplete = R.color.statusComplete;
    public static int stepCompleted = R.color.stepCompleted;
    public static int stepDoneLine = R.color.stepDoneLine;
    public static int strokeSelected = R.color.strokeSelected;
    public static int strokeUnselected = R.color.strokeUnselected;
    public static int text_default = R.color.text_default;
    public static int titleColor = R.color.titleColor;
    public static int todayText = R.color.todayText;
    public static int transparent = R.color.transparent;
    public static int unselected = R.color.unselected;
    public static int unselectedColor = R.color.unselectedColor;
    public static int unselectedText = R.color.unselectedText;
    public static int unselectedTextColor = R.color.unselectedTextColor;
    public static int weekdayColor = R.color.weekdayColor;
    /**
     * white and transparent are ordinary resource ids here like every other field, not Color
     * constants. They must go through a Context, for example ContextCompat.getColor, before they
     * can be used as colour values.
     */
    public static int white = R.color.white;
}
