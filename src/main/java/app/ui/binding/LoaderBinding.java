/*
 * Binds the loader_view layout: a FrameLayout root with one required ImageView under the id
 * viewMethodCalledBinding. Unlike the sibling bindings, it takes its layout and view ids straight
 * from R rather than from the LayoutIds and ViewIds holders.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** A loader image the referral screen includes. */
public final class LoaderBinding {
    private final FrameLayout root;

    public final ImageView viewMethodCalledBinding;

    private LoaderBinding(FrameLayout root, ImageView viewMethodCalledBinding) {
        this.root = root;
        this.viewMethodCalledBinding = viewMethodCalledBinding;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static LoaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.loader_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LoaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoaderBinding bind(View root) {
        // The lookup uses the same id that the exception message later resolves, so a missing
        // image is named by its resource entry.
        ImageView viewMethodCalledBinding = ViewFinder.findChildViewById(root, R.id.viewMethodCalledBinding);
        if (viewMethodCalledBinding == null) throw missing(root, R.id.viewMethodCalledBinding);
        // The root cast assumes a FrameLayout; a different root type throws ClassCastException
        // only after the image was found.
        return new LoaderBinding((FrameLayout) root, viewMethodCalledBinding);
    }

    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
