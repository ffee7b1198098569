/*
 * Binds a card layout with a thumbnail image, a plain overlay View, and title and description
 * texts. inflate creates the layout and hands it to bind. bind checks the four children in order
 * and throws a NullPointerException naming the first missing one; otherwise it returns a binding
 * whose fields are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** A troubleshoot video card: thumbnail, overlay, title and description. */
public final class TroubleShootItemBinding {
    private final FrameLayout root;

    public final ImageView thumbnailImage;
    /**
     * Typed only as View, so a widget of any class with the overlayView ID satisfies bind.
     */
    public final View overlayView;
    public final TextView titleText;
    public final TextView descriptionText;

    private TroubleShootItemBinding(FrameLayout root, ImageView thumbnailImage, View overlayView, TextView titleText, TextView descriptionText) {
        this.root = root;
        this.thumbnailImage = thumbnailImage;
        this.overlayView = overlayView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is true the view is added by parent.addView, so parent must not be null
     * then.
     */
    public static TroubleShootItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.trouble_shoot_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TroubleShootItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TroubleShootItemBinding bind(View root) {
        ImageView thumbnailImage = ViewFinder.findChildViewById(root, R.id.thumbnailImage);
        if (thumbnailImage == null) throw missing(root, R.id.thumbnailImage);
        View overlayView = ViewFinder.findChildViewById(root, R.id.overlayView);
        if (overlayView == null) throw missing(root, R.id.overlayView);
        TextView titleText = ViewFinder.findChildViewById(root, R.id.titleText);
        if (titleText == null) throw missing(root, R.id.titleText);
        TextView descriptionText = ViewFinder.findChildViewById(root, R.id.descriptionText);
        if (descriptionText == null) throw missing(root, R.id.descriptionText);
        // The root must be a FrameLayout; the cast runs after all lookups have passed.
        return new TroubleShootItemBinding((FrameLayout) root, thumbnailImage, overlayView, titleText, descriptionText);
    }

    /**
     * Returns the exception for the caller to throw, with the full resource name of the missing ID
     * in its message.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
