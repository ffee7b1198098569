/*
 * Binds the list_item layout, whose ConstraintLayout root holds title and subtitle text, an image,
 * a nested content area, two Material cards, label and caption text, an actions row and a footer.
 * inflate creates the tree from LayoutIds.list_item and passes it to bind. bind checks the
 * required children in sequence and throws a NullPointerException naming the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Instances come only through bind or inflate; the private constructor stores the views found
 * during bind.
 */
public final class ListItemBinding {
    private final ConstraintLayout root;

    public final TextView title;
    public final TextView subtitle;
    /**
     * image is looked up under ViewIds.start_view, the id ItemCardBinding reads as a LinearLayout,
     * so within list_item that id must belong to an ImageView.
     */
    public final ImageView image;

    public final ConstraintLayout content;
    public final MaterialCardView cardPrimary;
    public final MaterialCardView cardSecondary;
    public final TextView label;
    public final TextView caption;
    public final LinearLayout actions;
    /**
     * footer is read from ViewIds.label, while the label field comes from ViewIds.item_label.
     */
    public final TextView footer;

    /**
     * Arguments are stored by position and five parameters are TextView, so their order in the
     * call at the end of bind must match this list exactly.
     */
    private ListItemBinding(
            ConstraintLayout root,
            TextView title,
            TextView subtitle,
            ImageView image,
            ConstraintLayout content,
            MaterialCardView cardPrimary,
            MaterialCardView cardSecondary,
            TextView label,
            TextView caption,
            LinearLayout actions,
            TextView footer
    ) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.content = content;
        this.cardPrimary = cardPrimary;
        this.cardSecondary = cardSecondary;
        this.label = label;
        this.caption = caption;
        this.actions = actions;
        this.footer = footer;
    }

    /**
     * Each step assigns id before its lookup, and the first null sends control out of the nested
     * ifs with that id. For example, a missing card_secondary leaves id at ViewIds.card_secondary,
     * and the message names it.
     */
    public static ListItemBinding bind(View rootView) {
        int id = ViewIds.item_title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = ViewIds.item_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle != null) {
                id = ViewIds.start_view;
                ImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.content;
                    ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
                    if (content != null) {
                        id = ViewIds.card_primary;
                        MaterialCardView cardPrimary = ViewBindings.findChildViewById(rootView, id);
                        if (cardPrimary != null) {
                            id = ViewIds.card_secondary;
                            MaterialCardView cardSecondary = ViewBindings.findChildViewById(rootView, id);
                            if (cardSecondary != null) {
                                id = ViewIds.item_label;
                                TextView label = ViewBindings.findChildViewById(rootView, id);
                                if (label != null) {
                                    id = ViewIds.item_caption;
                                    TextView caption = ViewBindings.findChildViewById(rootView, id);
                                    if (caption != null) {
                                        id = ViewIds.actions;
                                        LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
                                        if (actions != null) {
                                            id = ViewIds.label;
                                            TextView footer = ViewBindings.findChildViewById(rootView, id);
                                            if (footer != null) {
                                                // The root is cast to ConstraintLayout only here,
                                                // after all ten lookups have succeeded.
                                                return new ListItemBinding(
                                                        (ConstraintLayout) rootView,
                                                        title,
                                                        subtitle,
                                                        image,
                                                        content,
                                                        cardPrimary,
                                                        cardSecondary,
                                                        label,
                                                        caption,
                                                        actions,
                                                        footer
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attach false and then calls addView when requested. parent must be non-null in
     * that case, and a bind failure still leaves the root attached.
     */
    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
