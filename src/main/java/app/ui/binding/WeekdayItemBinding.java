/*
 * Binds one weekday cell: a FrameLayout root holding a required TextView found by R.id.label.
 * inflate inflates without attaching, adds the view to parent only on request, and defers to bind.
 * bind throws a NullPointerException naming the missing id, so a layout without the label fails at
 * inflation, not later when the adapter sets text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnoria.safedrink.R;

import app.util.ViewFinder;

/**
 * One weekday cell of the water-reminder day row (SelectableItemAdapter): its label. Written from
 * the adapter's calls; the first commit has no such binding.
 */
public final class WeekdayItemBinding {
    private final FrameLayout root;

    public final TextView label;

    private WeekdayItemBinding(FrameLayout root, TextView label) {
        this.root = root;
        this.label = label;
    }

    public static WeekdayItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weekday_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeekdayItemBinding bind(View rootView) {
        int id = R.id.label;
        // The search covers only the root's children and their subtrees, so an id set on the root
        // itself would not match.
        TextView label = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new WeekdayItemBinding((FrameLayout) rootView, label);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
