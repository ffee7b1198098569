/*
 * Binds the three children of the list_item_thumb layout (a thumbnail image, a title and an action
 * icon) under a RelativeLayout root. inflate creates the tree and optionally attaches it, then
 * bind resolves each child by ID and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ListItemBinding2 {
    private final RelativeLayout rootView;
    public final ImageView thumbnail;
    public final TextView title;
    public final ImageView actionIcon;
    private ListItemBinding2(RelativeLayout rootView, ImageView thumbnail, TextView title, ImageView actionIcon) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.title = title;
        this.actionIcon = actionIcon;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated without attaching, so the parent only supplies layout parameters; when
     * attachToParent is true the root is added here, which needs a non-null parent.
     */
    public static ListItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.list_item_thumb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListItemBinding2 bind(View view) {
        int id;
        // A break skips the return while id still names the view that gave null; if the thumbnail
        // is found but the title is not, list_item_title is reported.
        missingId: {
            id = ViewIds.list_item_thumbnail;
            ImageView thumbnail = (ImageView) ViewFinder.findChildViewById(view, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ViewIds.list_item_title;
            TextView title = (TextView) ViewFinder.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.list_item_action_icon;
            ImageView actionIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (actionIcon == null) {
                break missingId;
            }

            // The root cast happens last, so a root that is not a RelativeLayout fails only after
            // all three children are found.
            return new ListItemBinding2((RelativeLayout) view, thumbnail, title, actionIcon);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
