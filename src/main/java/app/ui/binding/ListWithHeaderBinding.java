/*
 * Binds the layout built from LayoutIds.listWithHeader: a title, an included layout wrapped by
 * EmptyStateBinding.bind, and a RecyclerView. bind checks each child in turn and throws
 * NullPointerException naming the first missing ID. inflate and bind share that single path.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ListWithHeaderBinding {
    private final ConstraintLayout rootView;

    public final TextView textTitle;
    /**
     * Binding of the included layout, built by EmptyStateBinding.bind from the view under
     * ViewIds.itemInclude.
     */
    public final EmptyStateBinding itemInclude;
    public final RecyclerView recyclerList;

    private ListWithHeaderBinding(ConstraintLayout rootView, TextView textTitle, EmptyStateBinding itemInclude,
            RecyclerView recyclerList) {
        this.rootView = rootView;
        this.textTitle = textTitle;
        this.itemInclude = itemInclude;
        this.recyclerList = recyclerList;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * parent gives layout parameters without attaching, and addView attaches once when attach is
     * true. parent must be non-null then.
     */
    public static ListWithHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(LayoutIds.listWithHeader, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    public static ListWithHeaderBinding bind(View root) {
        // The title is found under the shared ViewIds.titleText and stored in the field textTitle.
        int id = ViewIds.titleText;
        TextView textTitle = (TextView) ViewFinder.findChildViewById(root, id);
        if (textTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.itemInclude;
        EmptyStateBinding itemInclude = null;
        View itemView = ViewFinder.findChildViewById(root, id);
        if (itemView != null) {
            itemInclude = EmptyStateBinding.bind(itemView);
        } else {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.recyclerList;
        RecyclerView recyclerList = (RecyclerView) ViewFinder.findChildViewById(root, id);
        if (recyclerList == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // root is cast to ConstraintLayout after all three lookups succeed.
        return new ListWithHeaderBinding((ConstraintLayout) root, textTitle, itemInclude, recyclerList);
    }
}
