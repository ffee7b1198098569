/*
 * Wraps the layout_loader overlay: inflate creates the FrameLayout detached, optionally adds it to
 * the parent and hands it to bind. bind fetches the single required image and fails fast if it is
 * absent.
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

/** The loader overlay (layout_loader): one image the screens animate while a request runs. */
public final class LayoutLoaderBinding {
  private final FrameLayout root;

  public final ImageView ivLoader;

  private LayoutLoaderBinding(FrameLayout root, ImageView ivLoader) {
    this.root = root;
    this.ivLoader = ivLoader;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static LayoutLoaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Convenience form with no parent: the root is never added anywhere, and the layout_ attributes
   * of its XML root are not applied against a container.
   */
  public static LayoutLoaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Throws NullPointerException naming the first id whose view is missing. */
  public static LayoutLoaderBinding bind(View rootView) {
    ImageView ivLoader = ViewFinder.findChild(rootView, ViewIds.ivLoader);
    if (ivLoader == null) throw missing(rootView, ViewIds.ivLoader);
    // The cast happens after the lookup, so a missing image is reported before a wrong root type
    // would be.
    return new LayoutLoaderBinding((FrameLayout) rootView, ivLoader);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
