/*
 * Binds a layout whose ConstraintLayout root holds a single FrameLayout container. With only one
 * required child, bind checks it directly and throws at once if it is missing. The inflate
 * overloads build the layout from LayoutIds.frame and pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class FrameBinding {
  private final ConstraintLayout root;

  public final FrameLayout containerFrame;

  private FrameBinding(ConstraintLayout root, FrameLayout containerFrame) {
    this.root = root;
    this.containerFrame = containerFrame;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static FrameBinding bind(View rootView) {
    int id;
    // With one lookup there is no labeled block; the failure is handled inline with the same
    // message form as the other bindings.
    id = ViewIds.containerFrame;
    FrameLayout containerFrame = ViewFinder.findChild(rootView, id);
    if (containerFrame == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the container is found.
    return new FrameBinding((ConstraintLayout) rootView, containerFrame);
  }

  /**
   * A null parent and false give a detached view with no parent-derived layout params.
   */
  public static FrameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.frame;
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
