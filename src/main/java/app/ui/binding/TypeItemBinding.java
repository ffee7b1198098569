/*
 * Wraps the filter-chip layout, whose LinearLayout root holds one required TextView label. inflate
 * always inflates unattached, adds the root to parent itself only when asked, then hands the root
 * to bind. bind finds the label among the root's descendants and throws at once, naming the
 * resource, when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * A filter chip of the recharge history (TypeListAdapter): one label.
 */
public final class TypeItemBinding {
    private final LinearLayout rootView;
    public final TextView label;

    private TypeItemBinding(LinearLayout rootView, TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static TypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TypeItemBinding bind(View view) {
        int id = ViewIds.type_item_label;
        TextView label = (TextView) ViewFinder.findChildViewById(view, id);
        if (label == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new TypeItemBinding((LinearLayout) view, label);
    }
}
