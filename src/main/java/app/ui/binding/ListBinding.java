/*
 * Binds a list screen rooted at a LinearLayout. It holds a heading, an included header section, a
 * body container and a RecyclerView. bind checks the four ids in order and throws naming the first
 * absent one. inflate builds LayoutIds.list and hands the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ListBinding {
  private final LinearLayout root;

  public final LinearLayout bodyLayout;

  public final ConstraintImageBinding headerBinding;

  public final TextView headingText;

  public final RecyclerView entryList;

  private ListBinding(LinearLayout root, TextView headingText,
      ConstraintImageBinding headerBinding, LinearLayout bodyLayout, RecyclerView entryList) {
    this.root = root;
    this.headingText = headingText;
    this.headerBinding = headerBinding;
    this.bodyLayout = bodyLayout;
    this.entryList = entryList;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ListBinding bind(View rootView) {
    int id;
    missingId: {
      // The heading is found under ViewIds.title and checked before the header, so it is reported
      // first if both are missing.
      id = ViewIds.title;
      TextView headingText = ViewFinder.findChild(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = ViewIds.header;
      ConstraintImageBinding headerBinding;
      // The header view is looked up raw and wrapped by ConstraintImageBinding.bind. Its absence
      // breaks out with ViewIds.header as the reported id.
      View view = ViewFinder.findChild(rootView, id);
      if (view != null) {
        headerBinding = ConstraintImageBinding.bind(view);
      } else {
        break missingId;
      }

      id = ViewIds.body;
      LinearLayout bodyLayout = ViewFinder.findChild(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = ViewIds.entryList;
      RecyclerView entryList = ViewFinder.findChild(rootView, id);
      if (entryList == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass.
      return new ListBinding((LinearLayout) rootView, headingText, headerBinding, bodyLayout, entryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.list;
    // Inflated detached and attached only through addView, which requires a non-null parent.
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
