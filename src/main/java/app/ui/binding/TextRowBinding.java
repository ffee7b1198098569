/*
 * Binds a single-line row: a FrameLayout root holding one TextView, which bind finds and keeps in
 * the text field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * One line of text (TextListAdapter).
 */
public final class TextRowBinding {
    private final FrameLayout rootView;
    public final TextView text;

    private TextRowBinding(FrameLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent, because the view is added with
     * parent.addView.
     */
    public static TextRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single lookup, the labeled block just routes a missing view to the shared throw,
     * whose message names the text ID. The root must be a FrameLayout for the cast.
     */
    public static TextRowBinding bind(View view) {
        int id;
        missingId: {
            id = ViewIds.text_row_text;
            TextView text = (TextView) ViewFinder.findChildViewById(view, id);
            if (text == null) {
                break missingId;
            }

            return new TextRowBinding((FrameLayout) view, text);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
