/*
 * Gathers typed references to the history-list layout: a progress ring, an included header, four
 * icons, a content container, two RecyclerViews and two texts. inflate creates the layout from
 * LayoutIds.historyList and calls bind. bind looks up each child by ID in a fixed order, wraps the
 * header include through ToolbarBinding.bind, and throws NullPointerException naming the first
 * missing ID. bind does not configure the lists, so adapters and layout managers are left to the
 * caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

import com.valnoria.safedrink.common.CircularWCProgressBar;

public final class HistoryListBinding {
    private final ConstraintLayout rootView;

    /**
     * Progress ring of the module's CircularWCProgressBar class, the first view bind checks.
     */
    public final CircularWCProgressBar progressRing;
    /**
     * Nested binding for the included header, built from the included view by ToolbarBinding.bind.
     */
    public final ToolbarBinding headerInclude;
    public final ImageView iconTop;
    /**
     * Filled from ViewIds.historyIconSecond. iconExtra likewise comes from
     * ViewIds.historyIconExtra, while iconTop and iconBottom use shared IDs of their own names.
     */
    public final ImageView iconSecond;
    public final ImageView iconBottom;
    public final ImageView iconExtra;
    public final ConstraintLayout contentLayout;
    /**
     * Two lists found under IDs of the same names. bind only locates them and sets neither adapter
     * nor layout manager.
     */
    public final RecyclerView recyclerPrimary;
    public final RecyclerView recyclerSecondary;
    public final TextView textHeading;
    public final TextView textFooter;

    /**
     * Private so bind is the only caller. Parameters are positional, with four ImageViews and two
     * RecyclerViews back to back, so the call in bind must keep this exact order.
     */
    private HistoryListBinding(ConstraintLayout rootView, CircularWCProgressBar progressRing, ToolbarBinding headerInclude,
            ImageView iconTop, ImageView iconSecond, ImageView iconBottom, ImageView iconExtra, ConstraintLayout contentLayout,
            RecyclerView recyclerPrimary, RecyclerView recyclerSecondary, TextView textHeading, TextView textFooter) {
        this.rootView = rootView;
        this.progressRing = progressRing;
        this.headerInclude = headerInclude;
        this.iconTop = iconTop;
        this.iconSecond = iconSecond;
        this.iconBottom = iconBottom;
        this.iconExtra = iconExtra;
        this.contentLayout = contentLayout;
        this.recyclerPrimary = recyclerPrimary;
        this.recyclerSecondary = recyclerSecondary;
        this.textHeading = textHeading;
        this.textFooter = textFooter;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * parent supplies layout parameters during inflation, and addView attaches the view only when
     * attach is true. A null parent with attach true fails at addView.
     */
    public static HistoryListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(LayoutIds.historyList, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    /**
     * Lookups run in sequence and stop at the first missing view. id is reassigned each time so
     * the message names that view's resource.
     */
    public static HistoryListBinding bind(View root) {
        int id = ViewIds.progressRing;
        CircularWCProgressBar progressRing = (CircularWCProgressBar) ViewFinder.findChildViewById(root, id);
        if (progressRing == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The include is found as a plain View and handed to ToolbarBinding.bind. If it is
        // missing, bind throws before the icons are checked.
        id = ViewIds.headerInclude;
        ToolbarBinding headerInclude = null;
        View headerView = ViewFinder.findChildViewById(root, id);
        if (headerView != null) {
            headerInclude = ToolbarBinding.bind(headerView);
        } else {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconTop;
        ImageView iconTop = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconTop == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // This icon and the extra one below use history-specific IDs. Renaming either ID in the
        // layout means changing the lookup here.
        id = ViewIds.historyIconSecond;
        ImageView iconSecond = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconSecond == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconBottom;
        ImageView iconBottom = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconBottom == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.historyIconExtra;
        ImageView iconExtra = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconExtra == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(root, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Both lists are required. A layout that drops either one makes bind throw instead of
        // returning a partial binding.
        id = ViewIds.recyclerPrimary;
        RecyclerView recyclerPrimary = (RecyclerView) ViewFinder.findChildViewById(root, id);
        if (recyclerPrimary == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.recyclerSecondary;
        RecyclerView recyclerSecondary = (RecyclerView) ViewFinder.findChildViewById(root, id);
        if (recyclerSecondary == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.textHeading;
        TextView textHeading = (TextView) ViewFinder.findChildViewById(root, id);
        if (textHeading == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.textFooter;
        TextView textFooter = (TextView) ViewFinder.findChildViewById(root, id);
        if (textFooter == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // root is cast to ConstraintLayout only after every lookup has passed, so a wrong root
        // type surfaces last, as ClassCastException.
        return new HistoryListBinding((ConstraintLayout) root, progressRing, headerInclude, iconTop, iconSecond, iconBottom,
                iconExtra, contentLayout, recyclerPrimary, recyclerSecondary, textHeading, textFooter);
    }
}
