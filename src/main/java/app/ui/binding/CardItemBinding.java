/*
 * Wraps an inflated card layout whose root is itself the card, and checks that its thumbnail and
 * caption children exist. inflate builds the hierarchy from LayoutIds.cardItem and passes it to
 * bind. bind either returns a binding that holds the typed views or throws, naming the first
 * missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class CardItemBinding {
  /**
   * Holds the same object as cardView, because bind passes the cast root view for both arguments.
   */
  private final MaterialCardView root;

  public final MaterialCardView cardView;

  public final TextView captionText;

  public final ImageView thumbnail;

  private CardItemBinding(MaterialCardView root, MaterialCardView cardView, ImageView thumbnail,
      TextView captionText) {
    this.root = root;
    this.cardView = cardView;
    this.thumbnail = thumbnail;
    this.captionText = captionText;
  }

  public MaterialCardView getRoot() {
    return root;
  }

  public static CardItemBinding bind(View rootView) {
    int id;

    // The root is cast before any lookup. A root that is not a MaterialCardView therefore fails
    // with ClassCastException instead of the missing-view error.
    MaterialCardView cardView = (MaterialCardView) rootView;

    missingId: {
      id = ViewIds.thumbnail;
      ImageView thumbnail = ViewFinder.findChild(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = ViewIds.caption;
      TextView captionText = ViewFinder.findChild(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      return new CardItemBinding(cardView, cardView, thumbnail, captionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.cardItem;
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
