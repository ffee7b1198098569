/*
 * Resolves the constraint_recycler layout into one holder object. inflate creates the view tree
 * and calls bind. bind searches the root for each required ID in a fixed order, wraps the
 * header_bar and status_row views in their own nested bindings, and then either builds the holder
 * or throws naming the first ID it could not find. The child references are public final fields
 * set once by the private constructor, and the root is reached only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ConstraintRecyclerBinding {
    public final HeaderBarBinding headerBinding;
    public final RecyclerView recyclerList;
    public final TextView titleText;
    public final ConstraintImageBinding detailBinding;
    public final MaterialCardView cardContainer;

    private final ConstraintLayout root;

    private ConstraintRecyclerBinding(ConstraintLayout root, HeaderBarBinding headerBinding, RecyclerView recyclerList, TextView titleText, ConstraintImageBinding detailBinding, MaterialCardView cardContainer) {
        this.root = root;
        this.headerBinding = headerBinding;
        this.recyclerList = recyclerList;
        this.titleText = titleText;
        this.detailBinding = detailBinding;
        this.cardContainer = cardContainer;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The parent is passed with attach set to false so the inflater can derive layout params from
     * it without adding the view; addView then attaches it only on request. bind runs after
     * addView, so if bind throws, the view stays attached. A null parent with attachToParent true
     * fails at addView.
     */
    public static ConstraintRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.constraint_recycler, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ConstraintRecyclerBinding bind(View rootView) {
        // resId is reassigned before each lookup, so at the throw it holds the ID whose lookup
        // returned null. For example, if header_bar and recycler_entries resolve but title_text
        // does not, the message names title_text.
        int resId = ViewIds.header_bar;
        View headerBinding = ViewFinder.findChildViewById(rootView, resId);
        if (headerBinding != null) {
            HeaderBarBinding headerBarBinding = HeaderBarBinding.bind(headerBinding);
            resId = ViewIds.recycler_entries;
            RecyclerView recyclerList = (RecyclerView) ViewFinder.findChildViewById(rootView, resId);
            if (recyclerList != null) {
                resId = ViewIds.title_text;
                TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, resId);
                if (titleText != null) {
                    resId = ViewIds.status_row;
                    View detailBinding = ViewFinder.findChildViewById(rootView, resId);
                    if (detailBinding != null) {
                        ConstraintImageBinding constraintImageBinding = ConstraintImageBinding.bind(detailBinding);
                        resId = ViewIds.card_container;
                        MaterialCardView cardContainer = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                        if (cardContainer != null) {
                            // The root is cast to ConstraintLayout only after all five children
                            // resolve, so a root of another type raises ClassCastException here
                            // instead of the missing-view error.
                            return new ConstraintRecyclerBinding((ConstraintLayout) rootView, headerBarBinding, recyclerList, titleText, constraintImageBinding, cardContainer);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
