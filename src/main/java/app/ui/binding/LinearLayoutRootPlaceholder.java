/*
 * Wraps the detail_row layout without looking up any child view, so the binding carries only its
 * LinearLayout root. inflate attaches optionally and then passes the root to bind, which checks it
 * for null and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.LayoutIds;

/**
 * Binding of the detail_row include of the dashboard scroll layout: a LinearLayout root with no child looked up.
 */
public final class LinearLayoutRootPlaceholder {
    private final LinearLayout rootView;

    private LinearLayoutRootPlaceholder(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearLayoutRootPlaceholder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.detail_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearLayoutRootPlaceholder bind(View view) {
        // Casting null succeeds in Java, so without this check bind would return a binding whose
        // getRoot yields null.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new LinearLayoutRootPlaceholder((LinearLayout) view);
    }
}
