/*
 * Binds the order_confirm_item card: a FrameLayout root with one required image, exposed under two
 * field names. bind looks up the image once and throws with its resource name when it is absent;
 * otherwise it casts the root and builds the binding.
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

/**
 * One demo / "refer now" card: an image (read as image by DemoListAdapter and itemImage by OrderConfirmAdapter).
 */
public final class OrderConfirmItemBinding {
    private final FrameLayout rootView;
    public final ImageView image;
    /**
     * Same object as image, assigned in the constructor from one argument, so setting a drawable
     * through either field changes the one view.
     */
    public final ImageView itemImage;

    private OrderConfirmItemBinding(FrameLayout rootView, ImageView image) {
        this.rootView = rootView;
        this.image = image;
        this.itemImage = image;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static OrderConfirmItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.order_confirm_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderConfirmItemBinding bind(View view) {
        int id;
        missingId: {
            id = ViewIds.order_confirm_item_image;
            ImageView image = (ImageView) ViewFinder.findChildViewById(view, id);
            if (image == null) {
                break missingId;
            }

            return new OrderConfirmItemBinding((FrameLayout) view, image);
        }
        // Only reached through break, so id is the order_confirm_item_image id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
