/*
 * Inflates or wraps the header_row layout and exposes its LinearLayout root together with one
 * required button. inflate always inflates detached and adds to the parent only when asked, so
 * both paths end in bind. bind rejects a null root and a missing button before anything is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Binding of the header_row include of the dashboard scroll layout: the buy-back card (its
 * LinearLayout root) and its button.
 */
public final class HeaderRowBinding {
    private final LinearLayout rootView;

    public final LinearLayout clBuyBack;

    public final TextView btnBuyBack;

    private HeaderRowBinding(LinearLayout rootView, TextView btnBuyBack) {
        this.rootView = rootView;
        // clBuyBack is not a separate lookup: it is the root itself, so reading it or calling
        // getRoot gives the same LinearLayout.
        this.clBuyBack = rootView;
        this.btnBuyBack = btnBuyBack;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.header_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderRowBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        TextView btnBuyBack = ViewFinder.findChild(view, ViewIds.btnBuyBack);
        if (btnBuyBack == null) {
            // getResourceName turns the numeric id into its package:type/name form, so the failure
            // shows which view is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.btnBuyBack)));
        }
        return new HeaderRowBinding((LinearLayout) view, btnBuyBack);
    }
}
