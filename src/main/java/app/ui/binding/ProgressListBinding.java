/*
 * Binds a screen with an included toolbar section, a progress bar and a result list under a
 * ConstraintLayout root. bind checks the three ids in order and throws naming the first one that
 * is absent. inflate creates LayoutIds.progressList and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ProgressListBinding {
  private final ConstraintLayout root;

  public final ProgressBar loadingBar;

  public final RecyclerView resultList;

  public final ConstraintImageBinding toolbarBinding;

  private ProgressListBinding(ConstraintLayout root, ConstraintImageBinding toolbarBinding,
      ProgressBar loadingBar, RecyclerView resultList) {
    this.root = root;
    this.toolbarBinding = toolbarBinding;
    this.loadingBar = loadingBar;
    this.resultList = resultList;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ProgressListBinding bind(View rootView) {
    int id;
    missingId: {
      // The toolbar section is found under ViewIds.header and wrapped by
      // ConstraintImageBinding.bind. Anything that call throws is not caught here.
      id = ViewIds.header;
      ConstraintImageBinding toolbarBinding;
      View view = ViewFinder.findChild(rootView, id);
      if (view != null) {
        toolbarBinding = ConstraintImageBinding.bind(view);
      } else {
        break missingId;
      }

      id = ViewIds.loadingBar;
      ProgressBar loadingBar = ViewFinder.findChild(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.resultList;
      RecyclerView resultList = ViewFinder.findChild(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // The root is cast after the three lookups, so a wrong root type fails with
      // ClassCastException.
      return new ProgressListBinding((ConstraintLayout) rootView, toolbarBinding, loadingBar, resultList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * No parent: the view is returned detached, without layout params derived from a parent.
   */
  public static ProgressListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProgressListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.progressList;
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
