/*
 * Binds one details_item row by finding three children by id. inflate inflates the layout found
 * through LayoutIds.detailsItem, attaches it if asked, and then binds it. The ids come from the
 * ViewIds and LayoutIds fields, not from R, and are read at each call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/** One row of the eKYC check list (DetailsAdapter): the field, what was read, and a valid/invalid icon. */
public final class DetailsItemBinding {
    private final LinearLayout rootView;
    public final TextView fieldText;
    public final TextView inputText;
    public final ImageView statusIcon;

    private DetailsItemBinding(LinearLayout rootView, TextView fieldText, TextView inputText, ImageView statusIcon) {
        this.rootView = rootView;
        this.fieldText = fieldText;
        this.inputText = inputText;
        this.statusIcon = statusIcon;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DetailsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout id is read from LayoutIds at call time, so it is whatever id that field holds
        // at that moment.
        View root = inflater.inflate(LayoutIds.detailsItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailsItemBinding bind(View view) {
        // id is set just before each lookup, so after a break it names exactly the view that was
        // missing.
        int id;
        // This labelled block lets any missing view break out to the single throw below. Only a
        // complete set of three views reaches the return inside the block.
        missingId: {
            id = ViewIds.fieldText;
            TextView fieldText = (TextView) ViewFinder.findChildViewById(view, id);
            if (fieldText == null) {
                break missingId;
            }
            id = ViewIds.inputText;
            TextView inputText = (TextView) ViewFinder.findChildViewById(view, id);
            if (inputText == null) {
                break missingId;
            }
            id = ViewIds.statusIcon;
            ImageView statusIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (statusIcon == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, and a root of another type throws
            // ClassCastException here.
            return new DetailsItemBinding((LinearLayout) view, fieldText, inputText, statusIcon);
        }
        // This line is reached only through a break, and getResourceName turns the id held in id
        // into its readable package:type/name form.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
