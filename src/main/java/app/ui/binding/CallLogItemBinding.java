/*
 * Wraps one inflated call_log_item view. inflate builds the view, adds it to the parent only when
 * asked, and then binds it. bind looks up each child by id and hands the views to the private
 * constructor. A lookup that finds nothing throws NullPointerException naming the id, so no field
 * of a finished binding is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoria.safedrink.R;

import app.util.ViewFinder;

/**
 * One time slab of the day's water log (CallLogAdapter): its times, litres, the pending
 * missed/sipped buttons and the sipped/missed labels. Written from the adapter's calls; the first
 * commit has no such binding.
 */
public final class CallLogItemBinding {
    /**
     * This is the view the adapter places in its list row, returned by getRoot.
     */
    private final LinearLayout root;

    public final TextView startTime;
    public final TextView endTime;
    public final TextView litre;
    public final LinearLayout pendingLayout;
    public final Button missedButton;
    public final Button sippedButton;
    public final TextView sippedLabel;
    public final TextView missedLabel;

    private CallLogItemBinding(LinearLayout root, TextView startTime, TextView endTime, TextView litre,
            LinearLayout pendingLayout, Button missedButton, Button sippedButton, TextView sippedLabel,
            TextView missedLabel) {
        this.root = root;
        this.startTime = startTime;
        this.endTime = endTime;
        this.litre = litre;
        this.pendingLayout = pendingLayout;
        this.missedButton = missedButton;
        this.sippedButton = sippedButton;
        this.sippedLabel = sippedLabel;
        this.missedLabel = missedLabel;
    }

    public static CallLogItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached, so attaching happens only in the explicit addView below.
        View root = inflater.inflate(R.layout.call_log_item, parent, false);
        if (attachToParent) {
            // This throws if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This is the shared lookup for bind. It returns a plain View that bind casts to each field's
     * class, so a view of the wrong class throws ClassCastException there.
     */
    private static View find(View rootView, int id) {
        View v = ViewFinder.findChildViewById(rootView, id);
        if (v == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return v;
    }

    public static CallLogItemBinding bind(View rootView) {
        // Java evaluates the arguments left to right. The root cast to LinearLayout therefore
        // fails first, and after it the first missing id in this order is the one reported.
        return new CallLogItemBinding((LinearLayout) rootView,
                (TextView) find(rootView, R.id.startTime),
                (TextView) find(rootView, R.id.endTime),
                (TextView) find(rootView, R.id.litre),
                (LinearLayout) find(rootView, R.id.pendingLayout),
                (Button) find(rootView, R.id.missedButton),
                (Button) find(rootView, R.id.sippedButton),
                (TextView) find(rootView, R.id.sippedLabel),
                (TextView) find(rootView, R.id.missedLabel));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
