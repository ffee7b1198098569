/*
 * Binds the toolbar layout: a FrameLayout root with one required ImageView, found once in bind and
 * exposed under three field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Binding of the toolbar include of the water-consumption screens: a FrameLayout holding the
 * loading image. The screens read it as loader, loadingView or progressBar; all are the same view.
 */
public final class ToolbarBinding {
    private final FrameLayout rootView;

    public final ImageView loader;
    public final ImageView loadingView;
    public final ImageView progressBar;

    /**
     * All three fields are assigned the same loader view, so any change made through one of them
     * is seen through the other two.
     */
    private ToolbarBinding(FrameLayout rootView, ImageView loader) {
        this.rootView = rootView;
        this.loader = loader;
        this.loadingView = loader;
        this.progressBar = loader;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing loader ID throws a NullPointerException naming it; the root must be a FrameLayout
     * for the final cast.
     */
    public static ToolbarBinding bind(View view) {
        int id = ViewIds.toolbar_loader;
        ImageView loader = ViewFinder.findChildViewById(view, id);
        if (loader == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new ToolbarBinding((FrameLayout) view, loader);
    }
}
