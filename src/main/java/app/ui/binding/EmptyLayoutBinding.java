/*
 * Wraps the inflated empty layout, whose root must be a ConstraintLayout, and exposes it through
 * getRoot. Both inflate overloads end in bind, and the binding holds no child views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;

public final class EmptyLayoutBinding {
    private final ConstraintLayout rootView;

    private EmptyLayoutBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public static EmptyLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EmptyLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root itself, with the parent only
        // supplying layout params. Attaching is done by hand below, which needs a non-null parent.
        View view = inflater.inflate(LayoutIds.emptyLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static EmptyLayoutBinding bind(View view) {
        if (view == null) {
            // A null view fails here with the message "rootView". A non-null root of another type
            // fails at the cast below with ClassCastException.
            throw new NullPointerException("rootView");
        }
        return new EmptyLayoutBinding((ConstraintLayout) view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
