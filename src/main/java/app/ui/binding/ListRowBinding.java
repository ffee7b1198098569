/*
 * Builds a typed holder for a list row. inflate creates the row layout, optionally attaches it,
 * and passes the root to bind. bind looks up the icon and two text views by id and, if any is
 * absent, throws with that id's resource name. The root ConstraintLayout is also exposed as
 * contentContainer.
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

public final class ListRowBinding {
    private final ConstraintLayout rootView;

    public final ImageView iconImage;

    /**
     * Holds the same object as the root, not a separate child, because bind assigns the cast root
     * view to it.
     */
    public final ConstraintLayout contentContainer;

    public final TextView primaryText;

    public final TextView secondaryText;

    private ListRowBinding(
            ConstraintLayout rootView,
            ImageView iconImage,
            ConstraintLayout contentContainer,
            TextView primaryText,
            TextView secondaryText
    ) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.contentContainer = contentContainer;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static ListRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.listRow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ListRowBinding bind(View view) {
        // viewId is set before each lookup so that, when one returns null, it still names that id
        // for the error below.
        int viewId = ViewIds.iconImage;
        ImageView iconImage = ViewBindings.findChildViewById(view, viewId);
        if (iconImage != null) {
            ConstraintLayout contentContainer = (ConstraintLayout) view;
            viewId = ViewIds.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(view, viewId);
            if (primaryText != null) {
                viewId = ViewIds.secondaryText;
                TextView secondaryText = ViewBindings.findChildViewById(view, viewId);
                if (secondaryText != null) {
                    return new ListRowBinding(
                            (ConstraintLayout) view,
                            iconImage,
                            contentContainer,
                            primaryText,
                            secondaryText
                    );
                }
            }
        }
        // Reached only when a lookup returned null. For example, a row layout without the
        // secondary text leaves viewId at ViewIds.secondaryText, so the message names that
        // resource in package:type/entry form.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
