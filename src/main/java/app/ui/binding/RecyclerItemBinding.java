/*
 * Binds a list-item layout rooted in a RelativeLayout to six required children, including a nested
 * RecyclerView. inflate builds the layout and hands its root to bind, which finds each child by id
 * in order and throws through missing at the first absent one. The constructor is reached only
 * after all six are found, and the fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class RecyclerItemBinding {
    private final RelativeLayout rootLayout;

    public final TextView firstText;

    public final LinearLayout contentLayout;

    public final RelativeLayout headerLayout;

    public final TextView secondaryText;

    public final RecyclerView recyclerList;

    public final TextView footerText;

    private RecyclerItemBinding(RelativeLayout rootLayout, TextView firstText, LinearLayout contentLayout,
                                RelativeLayout headerLayout, TextView secondaryText, RecyclerView recyclerList,
                                TextView footerText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.secondaryText = secondaryText;
        this.recyclerList = recyclerList;
        this.footerText = footerText;
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * view must be a RelativeLayout, since it is cast when the binding is built; a child with the
     * right id but another class fails its cast with ClassCastException.
     */
    public static RecyclerItemBinding bind(View view) {
        // firstText uses the shared primaryItem id, which other bindings cast to other view types,
        // so this cast holds only within this layout.
        int id = ViewIds.primaryItem;
        TextView firstText = (TextView) ViewFinder.findChildViewById(view, id);
        if (firstText == null) {
            return missing(view, id);
        }
        id = ViewIds.recyclerItemContent;
        LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (contentLayout == null) {
            return missing(view, id);
        }
        id = ViewIds.recyclerItemHeader;
        RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (headerLayout == null) {
            return missing(view, id);
        }
        id = ViewIds.recyclerItemSecondaryText;
        TextView secondaryText = (TextView) ViewFinder.findChildViewById(view, id);
        if (secondaryText == null) {
            return missing(view, id);
        }
        id = ViewIds.recyclerItemList;
        // The RecyclerView is stored as found; bind sets no adapter or layout manager on it.
        RecyclerView recyclerList = (RecyclerView) ViewFinder.findChildViewById(view, id);
        if (recyclerList == null) {
            return missing(view, id);
        }
        id = ViewIds.recyclerItemFooterText;
        TextView footerText = (TextView) ViewFinder.findChildViewById(view, id);
        if (footerText == null) {
            return missing(view, id);
        }
        // Reached only when all six lookups returned a view.
        return new RecyclerItemBinding((RelativeLayout) view, firstText, contentLayout, headerLayout,
                secondaryText, recyclerList, footerText);
    }

    /**
     * Never returns normally; the return type only lets bind end with return missing(...).
     */
    private static RecyclerItemBinding missing(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    /**
     * Inflates without attaching so bind receives the layout's own root; when attachToParent is
     * true, parent must be non-null because addView is called on it.
     */
    public static RecyclerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.recyclerItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
