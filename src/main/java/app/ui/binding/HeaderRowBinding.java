package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.LayoutIds;

/**
 * Binding of the header_row include of the dashboard scroll layout: a LinearLayout root with no child looked up.
 */
public final class HeaderRowBinding {
    private final LinearLayout rootView;

    private HeaderRowBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.header_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderRowBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new HeaderRowBinding((LinearLayout) view);
    }
}
