package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.LayoutIds;

/**
 * Binding of the footer include (shown or hidden as a whole by its screens): a LinearLayout root with no child looked up.
 */
public final class FooterBinding {
    private final LinearLayout rootView;

    private FooterBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FooterBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new FooterBinding((LinearLayout) view);
    }
}
