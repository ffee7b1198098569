/*
 * Binds one option_item row: a LinearLayout root with a single required title text. inflate
 * creates the row detached, adds it to the parent only when asked and always ends in bind. bind
 * returns the binding or throws a NullPointerException naming the missing title id.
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
 * One option of a question (OptionsAdapter): its title, tapped to select it.
 */
public final class OptionItemBinding {
    private final LinearLayout rootView;
    public final TextView title;

    private OptionItemBinding(LinearLayout rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static OptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.option_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OptionItemBinding bind(View view) {
        int id;
        // The labelled block gives one exit for a failed lookup; id is set before the lookup, so
        // the shared throw after the block always names the id that failed.
        missingId: {
            id = ViewIds.option_item_title;
            TextView title = (TextView) ViewFinder.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            return new OptionItemBinding((LinearLayout) view, title);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
