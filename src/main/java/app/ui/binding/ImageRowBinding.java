/*
 * Binds a list-row layout rooted at a LinearLayout. It holds a thumbnail, a content container, a
 * badge container, primary and secondary texts and a separator. bind looks each one up in a fixed
 * order and throws naming the first missing id. inflate builds the row from LayoutIds.imageRow and
 * passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ImageRowBinding {
  private final LinearLayout root;

  public final LinearLayout contentLayout;

  public final RelativeLayout badgeLayout;

  public final TextView primaryText;

  public final TextView secondaryText;

  public final ImageView thumbImage;

  public final View separatorView;

  /**
   * The argument order, thumbImage first, follows the lookup order in bind rather than the field
   * order above.
   */
  private ImageRowBinding(LinearLayout root, ImageView thumbImage, LinearLayout contentLayout,
      RelativeLayout badgeLayout, TextView primaryText, TextView secondaryText, View separatorView) {
    this.root = root;
    this.thumbImage = thumbImage;
    this.contentLayout = contentLayout;
    this.badgeLayout = badgeLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.separatorView = separatorView;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ImageRowBinding bind(View rootView) {
    int id;
    missingId: {
      // The thumbnail is checked first, so a row missing both it and the texts reports
      // ViewIds.thumb.
      id = ViewIds.thumb;
      ImageView thumbImage = ViewFinder.findChild(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = ViewIds.rowContent;
      LinearLayout contentLayout = ViewFinder.findChild(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.badge;
      RelativeLayout badgeLayout = ViewFinder.findChild(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = ViewIds.primaryText;
      TextView primaryText = ViewFinder.findChild(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondaryText;
      TextView secondaryText = ViewFinder.findChild(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The separator uses ViewIds.divider, the same id DetailBinding uses, and is accepted as a
      // plain View.
      id = ViewIds.divider;
      View separatorView = ViewFinder.findChild(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all six lookups succeed. A root of another type fails
      // here with ClassCastException, not with the missing-view message.
      return new ImageRowBinding((LinearLayout) rootView, thumbImage, contentLayout, badgeLayout, primaryText, secondaryText, separatorView);
    }
    // id still holds the last id tried, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.imageRow;
    // The parent, when given, supplies only layout params. Attaching requires a non-null parent.
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
