/*
 * Binds the item_header layout, a ConstraintLayout holding an icon and a label. bind requires both
 * children, looking up icon first and label second, and inflate inflates LayoutIds.item_header and
 * hands the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ItemHeaderBinding {
    private final ConstraintLayout root;

    public final ImageView icon;
    public final TextView label;

    private ItemHeaderBinding(ConstraintLayout root, ImageView icon, TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    public static ItemHeaderBinding bind(View rootView) {
        int id = ViewIds.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = ViewIds.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
                return new ItemHeaderBinding((ConstraintLayout) rootView, icon, label);
            }
        }
        // Reached when either lookup fails. id is ViewIds.icon if the icon was missing and
        // ViewIds.label otherwise, so the message names the first missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
