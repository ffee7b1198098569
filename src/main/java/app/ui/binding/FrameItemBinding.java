/*
 * Binds a frame layout item whose root doubles as its container and which holds one required image
 * child. inflate creates the item from its layout and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class FrameItemBinding {
    private final FrameLayout root;

    public final ImageView image;
    public final FrameLayout frame;

    private FrameItemBinding(FrameLayout root, ImageView image, FrameLayout frame) {
        this.root = root;
        this.image = image;
        this.frame = frame;
    }

    public static FrameItemBinding bind(View view) {
        int id = ViewIds.frame_image;
        ImageView image = (ImageView) ViewFinder.findChildViewById(view, id);
        // Throws inline with the same message format as the other bindings, naming the missing id
        // through getResourceName.
        if (image == null) {
            String name = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // root and frame are the same object, the view passed in cast to FrameLayout, so either
        // field reaches the outer frame.
        return new FrameItemBinding((FrameLayout) view, image, (FrameLayout) view);
    }

    public static FrameItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.frame_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
