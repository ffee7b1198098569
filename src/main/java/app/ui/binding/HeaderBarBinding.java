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
 * Binding of the header_bar include: a FrameLayout holding the loading image that the screens
 * show while a request is pending (they start a rotation animator on it). The screens read that
 * one image under several names; each field below is the same view.
 */
public final class HeaderBarBinding {
    private final FrameLayout rootView;

    public final ImageView loader;
    public final ImageView loaderImage;
    public final ImageView loaderView;
    public final ImageView loadingOverlay;
    public final ImageView loadingView;
    public final ImageView panelView;
    public final ImageView progressBar;

    private HeaderBarBinding(FrameLayout rootView, ImageView loader) {
        this.rootView = rootView;
        this.loader = loader;
        this.loaderImage = loader;
        this.loaderView = loader;
        this.loadingOverlay = loader;
        this.loadingView = loader;
        this.panelView = loader;
        this.progressBar = loader;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static HeaderBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.header_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderBarBinding bind(View view) {
        int id = ViewIds.header_bar_loader;
        ImageView loader = ViewFinder.findChildViewById(view, id);
        if (loader == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new HeaderBarBinding((FrameLayout) view, loader);
    }
}
