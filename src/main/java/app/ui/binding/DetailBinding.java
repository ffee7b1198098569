/*
 * Binds a detail screen rooted at a ConstraintLayout. It holds a name, title and subtitle, an info
 * row and an action row with icons, six value texts, a divider and an included header section.
 * bind runs sixteen lookups in a fixed order and throws at the first missing id, so only one
 * absent view is ever reported. inflate creates the layout from LayoutIds.detail and delegates to
 * bind. The root is cast only after every child is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class DetailBinding {
  private final ConstraintLayout root;

  public final ImageView actionIcon;

  public final MaterialCardView cardView;

  public final ConstraintImageBinding headerBinding;

  public final RelativeLayout actionRow;

  public final RelativeLayout infoRow;

  public final ImageView iconImage;

  public final TextView nameText;

  public final TextView subtitleText;

  public final TextView titleText;

  public final View dividerView;

  public final TextView valueTextA;

  public final TextView valueTextB;

  public final TextView valueTextC;

  public final TextView valueTextD;

  public final TextView valueTextE;

  public final TextView valueTextF;

  /**
   * Nine of these parameters are TextViews, so swapping two of them at the call in bind still
   * compiles but wires the wrong views. The argument order must match this list, which differs
   * from the field order above.
   */
  private DetailBinding(ConstraintLayout root, TextView nameText, MaterialCardView cardView,
      RelativeLayout infoRow, ImageView iconImage, TextView titleText,
      ConstraintImageBinding headerBinding, TextView subtitleText, RelativeLayout actionRow,
      ImageView actionIcon, TextView valueTextA, TextView valueTextB, TextView valueTextC,
      TextView valueTextD, TextView valueTextE, TextView valueTextF, View dividerView) {
    this.root = root;
    this.nameText = nameText;
    this.cardView = cardView;
    this.infoRow = infoRow;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.headerBinding = headerBinding;
    this.subtitleText = subtitleText;
    this.actionRow = actionRow;
    this.actionIcon = actionIcon;
    this.valueTextA = valueTextA;
    this.valueTextB = valueTextB;
    this.valueTextC = valueTextC;
    this.valueTextD = valueTextD;
    this.valueTextE = valueTextE;
    this.valueTextF = valueTextF;
    this.dividerView = dividerView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static DetailBinding bind(View rootView) {
    int id;
    missingId: {
      // Each step sets id before the lookup, so the error path below can name the view being
      // sought when the break fired.
      id = ViewIds.name;
      TextView nameText = ViewFinder.findChild(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.detailCard;
      MaterialCardView cardView = ViewFinder.findChild(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.infoRow;
      RelativeLayout infoRow = ViewFinder.findChild(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = ViewIds.icon;
      ImageView iconImage = ViewFinder.findChild(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Titles are found under ViewIds.title, the same id CardListBinding uses for its card view.
      id = ViewIds.title;
      TextView titleText = ViewFinder.findChild(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.header;
      ConstraintImageBinding headerBinding;
      // The header is fetched as a plain view and wrapped by ConstraintImageBinding.bind. If the
      // view is absent, the break reports ViewIds.header.
      View view = ViewFinder.findChild(rootView, id);
      if (view != null) {
        headerBinding = ConstraintImageBinding.bind(view);
      } else {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitleText = ViewFinder.findChild(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.actionRow;
      RelativeLayout actionRow = ViewFinder.findChild(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = ViewIds.actionIcon;
      ImageView actionIcon = ViewFinder.findChild(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // The six value texts are checked from A to F. If valueC and valueE are both missing, the
      // break happens at valueC, so only that id appears in the message.
      id = ViewIds.valueA;
      TextView valueTextA = ViewFinder.findChild(rootView, id);
      if (valueTextA == null) {
        break missingId;
      }

      id = ViewIds.valueB;
      TextView valueTextB = ViewFinder.findChild(rootView, id);
      if (valueTextB == null) {
        break missingId;
      }

      id = ViewIds.valueC;
      TextView valueTextC = ViewFinder.findChild(rootView, id);
      if (valueTextC == null) {
        break missingId;
      }

      id = ViewIds.valueD;
      TextView valueTextD = ViewFinder.findChild(rootView, id);
      if (valueTextD == null) {
        break missingId;
      }

      id = ViewIds.valueE;
      TextView valueTextE = ViewFinder.findChild(rootView, id);
      if (valueTextE == null) {
        break missingId;
      }

      id = ViewIds.valueF;
      TextView valueTextF = ViewFinder.findChild(rootView, id);
      if (valueTextF == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // Looked up as a plain View, so no narrower widget type is required for the divider.
      View dividerView = ViewFinder.findChild(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all sixteen lookups succeed. A root of another
      // type with every child present therefore fails here with ClassCastException.
      return new DetailBinding((ConstraintLayout) rootView, nameText, cardView, infoRow, iconImage, titleText, headerBinding, subtitleText, actionRow, actionIcon, valueTextA, valueTextB, valueTextC, valueTextD, valueTextE, valueTextF, dividerView);
    }
    // getResourceName yields the package:type/entry form of the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.detail;
    // The parent is passed only for layout params; attaching is done by addView, and a null parent
    // with attachToParent true fails there.
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
