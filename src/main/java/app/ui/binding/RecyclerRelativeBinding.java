/*
 * Resolves the recycler_relative layout, rooted in a RelativeLayout, into a holder of public view
 * fields. inflate creates the tree and calls bind. bind checks five IDs in order and wraps the
 * footer_row view in a FooterBinding. It then either builds the holder or throws naming the first
 * ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class RecyclerRelativeBinding {
    public final ImageView iconPrimary;
    public final ImageView iconSecondary;
    /**
     * Not the raw footer_row view but the FooterBinding built from it, so that row's children are
     * reached through this object.
     */
    public final FooterBinding itemBinding;
    public final RecyclerView recyclerList;
    public final MaterialCardView cardContainer;

    private final RelativeLayout root;

    private RecyclerRelativeBinding(RelativeLayout root, ImageView iconPrimary, ImageView iconSecondary, FooterBinding itemBinding, RecyclerView recyclerList, MaterialCardView cardContainer) {
        this.root = root;
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
        this.itemBinding = itemBinding;
        this.recyclerList = recyclerList;
        this.cardContainer = cardContainer;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Attach is passed as false so the parent only supplies layout params. addView attaches on
     * request before bind runs, so a bind failure leaves the view in the parent.
     */
    public static RecyclerRelativeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.recycler_relative, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The view stored in iconPrimary comes from icon_one. resId is set before each lookup, so if
     * icon_one and icon_secondary resolve but footer_row does not, the message names footer_row.
     */
    public static RecyclerRelativeBinding bind(View rootView) {
        int resId = ViewIds.icon_one;
        ImageView iconPrimary = (ImageView) ViewFinder.findChildViewById(rootView, resId);
        if (iconPrimary != null) {
            resId = ViewIds.icon_secondary;
            ImageView iconSecondary = (ImageView) ViewFinder.findChildViewById(rootView, resId);
            if (iconSecondary != null) {
                resId = ViewIds.footer_row;
                View itemBinding = ViewFinder.findChildViewById(rootView, resId);
                if (itemBinding != null) {
                    FooterBinding footerBinding = FooterBinding.bind(itemBinding);
                    resId = ViewIds.recycler_list;
                    RecyclerView recyclerList = (RecyclerView) ViewFinder.findChildViewById(rootView, resId);
                    if (recyclerList != null) {
                        resId = ViewIds.card_container;
                        MaterialCardView cardContainer = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                        if (cardContainer != null) {
                            // The root is cast to RelativeLayout only after all five lookups; a
                            // root of another type raises ClassCastException here.
                            return new RecyclerRelativeBinding((RelativeLayout) rootView, iconPrimary, iconSecondary, footerBinding, recyclerList, cardContainer);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
