/*
 * Binds the frame_icon layout: inflate inflates LayoutIds.frame_icon, and bind requires one
 * ImageView found under ViewIds.frame_icon before building the binding. The root FrameLayout is
 * stored twice, as the private root and as the public container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class FrameBinding2 {
    private final FrameLayout root;
    public final ImageView icon;
    /**
     * The same object as root, because bind passes rootView for both parameters, so getRoot() and
     * container are interchangeable.
     */
    public final FrameLayout container;

    private FrameBinding2(FrameLayout root, ImageView icon, FrameLayout container) {
        this.root = root;
        this.icon = icon;
        this.container = container;
    }

    public static FrameBinding2 bind(View rootView) {
        int id = ViewIds.frame_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            // Both casts happen only after the icon is found, so a root that is not a FrameLayout
            // fails here with ClassCastException rather than with the missing-view message.
            return new FrameBinding2((FrameLayout) rootView, icon, (FrameLayout) rootView);
        } else {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    public static FrameBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.frame_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
