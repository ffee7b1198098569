/*
 * Binds a scrolling form whose root is a ScrollView to its fourteen required children: a title and
 * subtitle, two images, a content and a header layout, three label texts, four value texts and a
 * footer. inflate creates the layout and passes its root to bind, which finds each child by id in
 * a fixed order and throws through missing at the first one absent. Only when every lookup
 * succeeds is the private constructor called, and all fields stay fixed after that.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ScrollFormBinding {
    /**
     * The view passed to bind, returned by getRoot; it is the ScrollView itself, not its content
     * layout.
     */
    private final ScrollView rootScroll;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final LinearLayout contentLayout;

    public final RelativeLayout headerLayout;

    public final TextView labelOneText;

    public final TextView labelTwoText;

    public final TextView labelThreeText;

    public final TextView valueOneText;

    public final TextView valueTwoText;

    public final TextView valueThreeText;

    public final TextView valueFourText;

    public final TextView footerText;

    /**
     * Private so that bind is the only way to build an instance, after all fourteen lookups have
     * succeeded.
     */
    private ScrollFormBinding(ScrollView rootScroll, TextView titleText, TextView subtitleText, ImageView firstImage,
                              ImageView secondImage, LinearLayout contentLayout, RelativeLayout headerLayout,
                              TextView labelOneText, TextView labelTwoText, TextView labelThreeText,
                              TextView valueOneText, TextView valueTwoText, TextView valueThreeText,
                              TextView valueFourText, TextView footerText) {
        this.rootScroll = rootScroll;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.labelOneText = labelOneText;
        this.labelTwoText = labelTwoText;
        this.labelThreeText = labelThreeText;
        this.valueOneText = valueOneText;
        this.valueTwoText = valueTwoText;
        this.valueThreeText = valueThreeText;
        this.valueFourText = valueFourText;
        this.footerText = footerText;
    }

    public ScrollView getRoot() {
        return rootScroll;
    }

    /**
     * Precondition: view is a ScrollView, since it is cast at the end, and holds every id below
     * with the field's view type; a wrong class gives ClassCastException, an absent id the
     * NullPointerException from missing. Lookups run top to bottom, so only the first absent id is
     * ever reported.
     */
    public static ScrollFormBinding bind(View view) {
        // id is overwritten before each lookup so that missing receives the exact id that failed.
        int id = ViewIds.scrollFormTitle;
        TextView titleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (titleText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormSubtitle;
        TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (subtitleText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormFirstImage;
        ImageView firstImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (firstImage == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormSecondImage;
        ImageView secondImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (secondImage == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormContent;
        LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (contentLayout == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormHeader;
        RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (headerLayout == null) {
            return missing(view, id);
        }
        // The three labels are looked up before any of the four values, so with several absent the
        // error names a label first.
        id = ViewIds.scrollFormLabelOne;
        TextView labelOneText = (TextView) ViewFinder.findChildViewById(view, id);
        if (labelOneText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormLabelTwo;
        TextView labelTwoText = (TextView) ViewFinder.findChildViewById(view, id);
        if (labelTwoText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormLabelThree;
        TextView labelThreeText = (TextView) ViewFinder.findChildViewById(view, id);
        if (labelThreeText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormValueOne;
        TextView valueOneText = (TextView) ViewFinder.findChildViewById(view, id);
        if (valueOneText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormValueTwo;
        TextView valueTwoText = (TextView) ViewFinder.findChildViewById(view, id);
        if (valueTwoText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormValueThree;
        TextView valueThreeText = (TextView) ViewFinder.findChildViewById(view, id);
        if (valueThreeText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormValueFour;
        TextView valueFourText = (TextView) ViewFinder.findChildViewById(view, id);
        if (valueFourText == null) {
            return missing(view, id);
        }
        id = ViewIds.scrollFormFooter;
        TextView footerText = (TextView) ViewFinder.findChildViewById(view, id);
        if (footerText == null) {
            return missing(view, id);
        }
        // Argument order must match the constructor; most parameters are TextViews, so a swap
        // would compile and silently assign views to the wrong fields.
        return new ScrollFormBinding((ScrollView) view, titleText, subtitleText, firstImage, secondImage, contentLayout,
                headerLayout, labelOneText, labelTwoText, labelThreeText, valueOneText, valueTwoText, valueThreeText,
                valueFourText, footerText);
    }

    /**
     * Never returns normally; the return type only lets bind write return missing(...).
     * getResourceName supplies the readable id name for the message.
     */
    private static ScrollFormBinding missing(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    /**
     * Inflates with attach set to false so the returned view is the ScrollView root that bind
     * expects, while a non-null parent still supplies layout params; when attachToParent is true,
     * parent must not be null.
     */
    public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.scrollForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
