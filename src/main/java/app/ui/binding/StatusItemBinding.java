/*
 * Gives typed, named access to the four child views of one inflated status-item layout whose root
 * is a ConstraintLayout. inflate creates it from LayoutIds.statusItem and passes the root to bind,
 * which looks up the children in order and hands them to the private constructor. A null lookup
 * makes bind throw a NullPointerException naming that ID.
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

public final class StatusItemBinding {
    private final ConstraintLayout rootView;

    public final TextView titleText;

    public final ImageView iconImage;

    public final TextView valueText;

    public final TextView subtitleText;

    private StatusItemBinding(
            ConstraintLayout rootView,
            TextView titleText,
            ImageView iconImage,
            TextView valueText,
            TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }


    /**
     * The inflater is never asked to attach, so the returned view is the new root. attachToParent
     * true adds it to parent, which must then be non-null.
     */
    public static StatusItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        var root = inflater.inflate(LayoutIds.statusItem, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    /**
     * Example: if titleText is found but iconImage is not, id is ViewIds.statusIcon at the throw,
     * and the value and subtitle lookups never run.
     */
    public static StatusItemBinding bind(View root) {
        int id;

        id =  ViewIds.statusTitle;
        var titleText = (TextView) ViewFinder.requireView(root, id);

        if (titleText != null) {
            id =  ViewIds.statusIcon;
            var iconImage = (ImageView) ViewFinder.requireView(root, id);

            if (iconImage != null) {
                id =  ViewIds.statusValue;
                var valueText = (TextView) ViewFinder.requireView(root, id);

                if (valueText != null) {
                    id =  ViewIds.statusSubtitle;
                    var subtitleText = (TextView) ViewFinder.requireView(root, id);

                    if (subtitleText != null) {
                        // The root cast to ConstraintLayout happens only after all four lookups
                        // succeed.
                        return new StatusItemBinding(
                            (ConstraintLayout) root,
                            titleText,
                            iconImage,
                            valueText,
                            subtitleText
                        );
                    }
                }
            }
        }

        var missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
