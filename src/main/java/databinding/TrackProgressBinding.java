/*
 * Binds the loader layout: a LinearLayout root holding one ImageView. inflate builds the tree from
 * LayoutIds.track_progress and passes it to bind, which looks up the image and stores it with the
 * root. TrackProductOrderStatusBinding also calls bind directly on its nested loader container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The order tracker's loader: one image animated while the order status loads.
 */
public final class TrackProgressBinding {
    private final LinearLayout rootView;
    public final ImageView progressImage;

    private TrackProgressBinding(LinearLayout rootView, ImageView progressImage) {
        this.rootView = rootView;
        this.progressImage = progressImage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TrackProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.track_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TrackProgressBinding bind(View view) {
        int id;
        // With a single lookup, a break always means the progress image is missing, and the
        // message names that id. A root that is not a LinearLayout throws ClassCastException at
        // the constructor call instead.
        missingId: {
            id = ViewIds.track_progress_progress_image;
            ImageView progressImage = (ImageView) ViewFinder.findChildViewById(view, id);
            if (progressImage == null) {
                break missingId;
            }

            return new TrackProgressBinding((LinearLayout) view, progressImage);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
