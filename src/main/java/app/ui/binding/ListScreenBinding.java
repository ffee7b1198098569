/*
 * Binds the list_screen layout: a title, an included content area bound through
 * ConstraintImageBinding, a progress bar and a RecyclerView under a ConstraintLayout root. inflate
 * creates the layout from LayoutIds.list_screen and passes it to bind, which checks the children
 * in that order and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ListScreenBinding {
    private final ConstraintLayout root;

    public final TextView title;
    public final ProgressBar progress;
    public final RecyclerView list;

    /**
     * Nested binding for the included content_include view; that view's own children are reached
     * through it.
     */
    public final ConstraintImageBinding contentInclude;

    /**
     * The parameter order (title, contentInclude, progress, list) differs from the field
     * declaration order, and bind passes its arguments in this parameter order.
     */
    private ListScreenBinding(
            ConstraintLayout root,
            TextView title,
            ConstraintImageBinding contentInclude,
            ProgressBar progress,
            RecyclerView list
    ) {
        this.root = root;
        this.title = title;
        this.contentInclude = contentInclude;
        this.progress = progress;
        this.list = list;
    }

    public static ListScreenBinding bind(View rootView) {
        int id = ViewIds.list_title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = ViewIds.content_include;
            View contentIncludeView = ViewBindings.findChildViewById(rootView, id);
            if (contentIncludeView != null) {
                // The nested bind runs as soon as the include is found, before progress and list
                // are checked.
                ConstraintImageBinding contentInclude = ConstraintImageBinding.bind(contentIncludeView);
                id = ViewIds.progress;
                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    id = ViewIds.list;
                    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
                    if (list != null) {
                        return new ListScreenBinding(
                                (ConstraintLayout) rootView,
                                title,
                                contentInclude,
                                progress,
                                list
                        );
                    }
                }
            }
        }
        // The message names the id left in id, which is the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.list_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
