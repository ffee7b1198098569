/*
 * Wraps a FrameLayout root and its frame_image ImageView. Unlike the sibling bindings it has no
 * inflate method, so callers pass an already inflated view to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

public final class ImageFrameBinding {
    private final FrameLayout root;

    public final FrameLayout container;
    public final ImageView icon;
    /** container and icon under the short names UploadVelreFenKYCFragment reads. */
    public final FrameLayout b;
    public final ImageView c;

    private ImageFrameBinding(FrameLayout root, FrameLayout container, ImageView icon) {
        this.root = root;
        this.container = container;
        this.icon = icon;
        this.b = container;
        this.c = icon;
    }

    public static ImageFrameBinding bind(View rootView) {
        // The cast happens before the lookup, so a root of another class fails with
        // ClassCastException before any missing-view check runs.
        FrameLayout frameLayout = (FrameLayout) rootView;
        int id = ViewIds.frame_image;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            // The same FrameLayout is passed as both root and container.
            return new ImageFrameBinding(frameLayout, frameLayout, icon);
        } else {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
