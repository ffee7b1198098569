/*
 * Holds typed references to the views of the card_detail_cover layout, whose root is a
 * NestedScrollView. The static inflate method builds the view tree from
 * LayoutIds.card_detail_cover, optionally attaches it to a parent, and hands the root to bind.
 * bind looks up each of the sixteen child views by ID in a fixed order and passes them to the
 * private constructor only when every lookup has found a view. A lookup that yields null ends
 * binding with a NullPointerException that names the absent resource, so callers get either a
 * fully populated object or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the tree it
 * was bound from; binding a new tree needs a new call to bind or inflate.
 */
public final class CardDetailBinding2 {
    /**
     * Kept private and exposed through getRoot; bind fills it by casting the very view it was
     * given.
     */
    private final NestedScrollView rootView;
    public final ImageView coverImage;
    public final RelativeLayout headerPanel;
    public final MaterialCardView primaryCard;
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView icon3;
    public final ImageView icon4;
    public final LinearLayout footer;
    public final RelativeLayout actionPanel;
    public final MaterialCardView secondaryCard;
    public final MaterialCardView tertiaryCard;
    public final ConstraintLayout content;
    public final TextView caption1;
    public final TextView caption2;
    public final TextView caption3;
    public final ImageView badge;
    /**
     * Private, so instances come only from bind, which reaches this call only after checking every
     * argument for null.
     */
    private CardDetailBinding2(NestedScrollView rootView, ImageView coverImage, RelativeLayout headerPanel, MaterialCardView primaryCard, ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, LinearLayout footer, RelativeLayout actionPanel, MaterialCardView secondaryCard, MaterialCardView tertiaryCard, ConstraintLayout content, TextView caption1, TextView caption2, TextView caption3, ImageView badge) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.headerPanel = headerPanel;
        this.primaryCard = primaryCard;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.footer = footer;
        this.actionPanel = actionPanel;
        this.secondaryCard = secondaryCard;
        this.tertiaryCard = tertiaryCard;
        this.content = content;
        this.caption1 = caption1;
        this.caption2 = caption2;
        this.caption3 = caption3;
        this.badge = badge;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * The parent is passed to the inflater with attachToRoot false, so it only supplies layout
     * parameters for the root; when attachToParent is true the root is added below instead, which
     * requires parent to be non-null.
     */
    public static CardDetailBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.card_detail_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failed lookup throws after the root has already been
        // added to the parent.
        return bind(root);
    }

    /**
     * view must be the root of a card_detail_cover tree because it is cast to NestedScrollView at
     * the end; a different view fails with ClassCastException or with the missing-view error for
     * the first ID it lacks.
     */
    public static CardDetailBinding2 bind(View view) {
        // Holds the ID currently being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // Any break out of this labeled block skips the return and falls through to the error path
        // below. The lookup order decides which ID is reported when several are absent: if both
        // icon2 and badge are missing, id equals card_detail_icon2 when the block exits.
        missingId: {
            id = ViewIds.card_detail_cover_image;
            // Casting null succeeds in Java, so an absent view reaches the null check; a view with
            // this ID but another type throws ClassCastException here instead.
            ImageView coverImage = (ImageView) ViewFinder.findChildViewById(view, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ViewIds.card_detail_header_panel;
            RelativeLayout headerPanel = (RelativeLayout) ViewFinder.findChildViewById(view, id);
            if (headerPanel == null) {
                break missingId;
            }

            id = ViewIds.card_detail_primary_card;
            MaterialCardView primaryCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (primaryCard == null) {
                break missingId;
            }

            id = ViewIds.card_detail_icon1;
            ImageView icon1 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (icon1 == null) {
                break missingId;
            }

            id = ViewIds.card_detail_icon2;
            ImageView icon2 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (icon2 == null) {
                break missingId;
            }

            id = ViewIds.card_detail_icon3;
            ImageView icon3 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (icon3 == null) {
                break missingId;
            }

            id = ViewIds.card_detail_icon4;
            ImageView icon4 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (icon4 == null) {
                break missingId;
            }

            id = ViewIds.card_detail_footer;
            LinearLayout footer = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (footer == null) {
                break missingId;
            }

            id = ViewIds.card_detail_action_panel;
            RelativeLayout actionPanel = (RelativeLayout) ViewFinder.findChildViewById(view, id);
            if (actionPanel == null) {
                break missingId;
            }

            id = ViewIds.card_detail_secondary_card;
            MaterialCardView secondaryCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (secondaryCard == null) {
                break missingId;
            }

            id = ViewIds.card_detail_tertiary_card;
            MaterialCardView tertiaryCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (tertiaryCard == null) {
                break missingId;
            }

            id = ViewIds.card_detail_content;
            ConstraintLayout content = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (content == null) {
                break missingId;
            }

            id = ViewIds.card_detail_caption1;
            TextView caption1 = (TextView) ViewFinder.findChildViewById(view, id);
            if (caption1 == null) {
                break missingId;
            }

            id = ViewIds.card_detail_caption2;
            TextView caption2 = (TextView) ViewFinder.findChildViewById(view, id);
            if (caption2 == null) {
                break missingId;
            }

            id = ViewIds.card_detail_caption3;
            TextView caption3 = (TextView) ViewFinder.findChildViewById(view, id);
            if (caption3 == null) {
                break missingId;
            }

            id = ViewIds.card_detail_badge;
            ImageView badge = (ImageView) ViewFinder.findChildViewById(view, id);
            if (badge == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned non-null; the root cast comes last,
            // so a wrong root type surfaces only after every child has been found.
            return new CardDetailBinding2((NestedScrollView) view, coverImage, headerPanel, primaryCard, icon1, icon2, icon3, icon4, footer, actionPanel, secondaryCard, tertiaryCard, content, caption1, caption2, caption3, badge);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message is
        // readable.
        String missingId = view.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
