/*
 * Binds the layout built from LayoutIds.summaryCard to typed fields: an icon, a title, an included
 * layout and four value texts. inflate creates the layout and calls bind. bind resolves each child
 * by ID, wraps the include with EmptyStateBinding.bind, and throws NullPointerException naming the
 * first missing ID before any instance is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class SummaryCardBinding {
    private final ConstraintLayout rootView;

    public final ImageView iconMain;
    public final TextView textTitle;
    /**
     * Binding of the included layout under ViewIds.itemInclude, created by EmptyStateBinding.bind.
     */
    public final EmptyStateBinding itemInclude;
    /**
     * textValue1 to textValue4 come from ViewIds.summaryValue1 to summaryValue4, matched by
     * number.
     */
    public final TextView textValue1;
    public final TextView textValue2;
    public final TextView textValue3;
    public final TextView textValue4;

    /**
     * Private, with positional parameters. The four value TextViews share a type, so their order
     * in the bind call decides which field gets which view.
     */
    private SummaryCardBinding(ConstraintLayout rootView, ImageView iconMain, TextView textTitle, EmptyStateBinding itemInclude,
            TextView textValue1, TextView textValue2, TextView textValue3, TextView textValue4) {
        this.rootView = rootView;
        this.iconMain = iconMain;
        this.textTitle = textTitle;
        this.itemInclude = itemInclude;
        this.textValue1 = textValue1;
        this.textValue2 = textValue2;
        this.textValue3 = textValue3;
        this.textValue4 = textValue4;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates without attaching so parent only supplies layout parameters, then adds the view
     * when attach is true. parent must be non-null in that case.
     */
    public static SummaryCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(LayoutIds.summaryCard, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    public static SummaryCardBinding bind(View root) {
        int id = ViewIds.iconMain;
        ImageView iconMain = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconMain == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The title uses the card-specific ViewIds.summaryTitle, not the shared titleText ID that
        // ListWithHeaderBinding reads.
        id = ViewIds.summaryTitle;
        TextView textTitle = (TextView) ViewFinder.findChildViewById(root, id);
        if (textTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The include is required. Its view is wrapped by EmptyStateBinding.bind, and its absence
        // throws like any other missing view.
        id = ViewIds.itemInclude;
        EmptyStateBinding itemInclude = null;
        View itemView = ViewFinder.findChildViewById(root, id);
        if (itemView != null) {
            itemInclude = EmptyStateBinding.bind(itemView);
        } else {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Value texts are checked in order 1 to 4, so the error names the lowest-numbered one that
        // is missing.
        id = ViewIds.summaryValue1;
        TextView textValue1 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue1 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.summaryValue2;
        TextView textValue2 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue2 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.summaryValue3;
        TextView textValue3 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue3 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.summaryValue4;
        TextView textValue4 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue4 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // root is cast to ConstraintLayout only after every lookup passes. The value texts are
        // passed in numeric order to match the constructor.
        return new SummaryCardBinding((ConstraintLayout) root, iconMain, textTitle, itemInclude, textValue1, textValue2,
                textValue3, textValue4);
    }
}
