/*
 * Binds the tab content layout: a LinearLayout root and six TextViews, a collapsed and an expanded
 * one for each of three tabs. inflate creates the tree from LayoutIds.tab_content and hands it to
 * bind. bind looks up all six children first and only then calls the private constructor with
 * them, so a binding holds every view or is never created. The constructor only stores what bind
 * found and does no lookups of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Three-tab accordion (TabContentFragment): each tab's collapsed title and expanded content.
 */
public final class TabContentBinding {
    private final LinearLayout rootView;
    public final TextView tabOneCollapsed;
    public final TextView tabOneExpanded;
    public final TextView tabTwoCollapsed;
    public final TextView tabTwoExpanded;
    public final TextView tabThreeCollapsed;
    public final TextView tabThreeExpanded;

    private TabContentBinding(LinearLayout rootView, TextView tabOneCollapsed, TextView tabOneExpanded, TextView tabTwoCollapsed, TextView tabTwoExpanded, TextView tabThreeCollapsed, TextView tabThreeExpanded) {
        this.rootView = rootView;
        this.tabOneCollapsed = tabOneCollapsed;
        this.tabOneExpanded = tabOneExpanded;
        this.tabTwoCollapsed = tabTwoCollapsed;
        this.tabTwoExpanded = tabTwoExpanded;
        this.tabThreeCollapsed = tabThreeCollapsed;
        this.tabThreeExpanded = tabThreeExpanded;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TabContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so the parent only supplies layout params. The view is
        // added manually below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.tab_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabContentBinding bind(View view) {
        // id always holds the last id tried, so after an early exit the code below the block
        // reports that exact id. For example, a missing tab-two collapsed view leaves id at
        // tab_content_tab_two_collapsed, and the message names it.
        int id;
        // Each null lookup breaks out of this labeled block, so reaching the return inside it
        // means all six views were found. Lookups run in tab order, and only the first missing
        // view is reported.
        missingId: {
            id = ViewIds.tab_content_tab_one_collapsed;
            TextView tabOneCollapsed = (TextView) ViewFinder.findChildViewById(view, id);
            if (tabOneCollapsed == null) {
                break missingId;
            }
            id = ViewIds.tab_content_tab_one_expanded;
            TextView tabOneExpanded = (TextView) ViewFinder.findChildViewById(view, id);
            if (tabOneExpanded == null) {
                break missingId;
            }
            id = ViewIds.tab_content_tab_two_collapsed;
            TextView tabTwoCollapsed = (TextView) ViewFinder.findChildViewById(view, id);
            if (tabTwoCollapsed == null) {
                break missingId;
            }
            id = ViewIds.tab_content_tab_two_expanded;
            TextView tabTwoExpanded = (TextView) ViewFinder.findChildViewById(view, id);
            if (tabTwoExpanded == null) {
                break missingId;
            }
            id = ViewIds.tab_content_tab_three_collapsed;
            TextView tabThreeCollapsed = (TextView) ViewFinder.findChildViewById(view, id);
            if (tabThreeCollapsed == null) {
                break missingId;
            }
            id = ViewIds.tab_content_tab_three_expanded;
            TextView tabThreeExpanded = (TextView) ViewFinder.findChildViewById(view, id);
            if (tabThreeExpanded == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another type throws ClassCastException here, after
            // every child was found.
            return new TabContentBinding((LinearLayout) view, tabOneCollapsed, tabOneExpanded, tabTwoCollapsed, tabTwoExpanded, tabThreeCollapsed, tabThreeExpanded);
        }
        // Reached only by a break, so the message names the view that was not found, using its
        // resource name rather than the raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
