/*
 * Binds a small layout rooted in a ConstraintLayout to its four required children: two title-style
 * texts, an icon and an action text. inflate builds the layout and passes the root to bind, which
 * finds each child by id in turn and throws through missing at the first absent one. The binding
 * is built only after all four are found, and its fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ConstraintTextImageBinding {
    private final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final ImageView iconImage;

    public final TextView descriptionText;

    public final TextView actionText;

    private ConstraintTextImageBinding(ConstraintLayout rootLayout, TextView titleText, ImageView iconImage,
                                       TextView descriptionText, TextView actionText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.descriptionText = descriptionText;
        this.actionText = actionText;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * view must be a ConstraintLayout holding all four ids; otherwise the final cast throws
     * ClassCastException, or missing throws for the first absent id in lookup order.
     */
    public static ConstraintTextImageBinding bind(View view) {
        int id = ViewIds.textImageTitle;
        TextView titleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (titleText == null) {
            return missing(view, id);
        }
        id = ViewIds.textImageIcon;
        ImageView iconImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (iconImage == null) {
            return missing(view, id);
        }
        id = ViewIds.textImageDescription;
        TextView descriptionText = (TextView) ViewFinder.findChildViewById(view, id);
        if (descriptionText == null) {
            return missing(view, id);
        }
        id = ViewIds.textImageAction;
        TextView actionText = (TextView) ViewFinder.findChildViewById(view, id);
        if (actionText == null) {
            return missing(view, id);
        }
        return new ConstraintTextImageBinding((ConstraintLayout) view, titleText, iconImage,
                descriptionText, actionText);
    }

    /**
     * Throws every time; the return type only lets bind write return missing(...).
     */
    private static ConstraintTextImageBinding missing(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    /**
     * The inflate call never attaches by itself; when attachToParent is true, addView is called on
     * parent, which must then be non-null.
     */
    public static ConstraintTextImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.constraintTextImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a null parent no parent layout params are applied to the inflated root and nothing is
     * attached.
     */
    public static ConstraintTextImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
