/*
 * Binds a form layout with a label, an included header bar, six text inputs, an avatar and a hint.
 * bind looks these up in a fixed order, wraps the header bar in its own binding, and throws naming
 * the first missing id. inflate creates the layout from LayoutIds.editForm and passes it to bind.
 * The six inputs are also exposed under a second set of field names that point at the same
 * objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class EditFormBinding {
  private final ConstraintLayout root;

  public final ImageView avatarImage;

  public final TextView hintText;

  public final EditText detailInputA;

  public final EditText detailInputB;

  public final HeaderBarBinding memberBinding;

  public final EditText detailInputD;

  public final TextView labelText;

  public final EditText detailInputF;

  public final EditText detailInputE;

  public final EditText detailInputC;

  /** The six PIN boxes under the names PinCodeFragment reads (et1 = detailInputA ... et6 = detailInputF). */
  public final EditText et1, et2, et3, et4, et5, et6;

  /**
   * Each etN field is assigned from the same parameter as its detailInput counterpart, so both
   * names always refer to one EditText. Changing which argument is passed here changes both names
   * at once.
   */
  private EditFormBinding(ConstraintLayout root, TextView labelText, HeaderBarBinding memberBinding,
      EditText detailInputA, EditText detailInputB, EditText detailInputC, EditText detailInputD,
      EditText detailInputE, EditText detailInputF, ImageView avatarImage, TextView hintText) {
    this.root = root;
    this.labelText = labelText;
    this.memberBinding = memberBinding;
    this.detailInputA = detailInputA;
    this.detailInputB = detailInputB;
    this.detailInputC = detailInputC;
    this.detailInputD = detailInputD;
    this.detailInputE = detailInputE;
    this.detailInputF = detailInputF;
    this.et1 = detailInputA;
    this.et2 = detailInputB;
    this.et3 = detailInputC;
    this.et4 = detailInputD;
    this.et5 = detailInputE;
    this.et6 = detailInputF;
    this.avatarImage = avatarImage;
    this.hintText = hintText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static EditFormBinding bind(View rootView) {
    int id;
    missingId: {
      // The label is checked first, so a layout missing several views reports the label's id
      // before any other.
      id = ViewIds.label;
      TextView labelText = ViewFinder.findChild(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The header bar comes from ViewIds.formHeaderBar, not the ViewIds.header id the other
      // bindings use. The found view is handed to HeaderBarBinding.bind.
      id = ViewIds.formHeaderBar;
      HeaderBarBinding memberBinding;
      View view = ViewFinder.findChild(rootView, id);
      if (view != null) {
        memberBinding = HeaderBarBinding.bind(view);
      } else {
        break missingId;
      }

      // The inputs are checked from A to F. If detailInputD is absent, A to C have already been
      // found and the message names detailInputD.
      id = ViewIds.detailInputA;
      EditText detailInputA = ViewFinder.findChild(rootView, id);
      if (detailInputA == null) {
        break missingId;
      }

      id = ViewIds.detailInputB;
      EditText detailInputB = ViewFinder.findChild(rootView, id);
      if (detailInputB == null) {
        break missingId;
      }

      id = ViewIds.detailInputC;
      EditText detailInputC = ViewFinder.findChild(rootView, id);
      if (detailInputC == null) {
        break missingId;
      }

      id = ViewIds.detailInputD;
      EditText detailInputD = ViewFinder.findChild(rootView, id);
      if (detailInputD == null) {
        break missingId;
      }

      id = ViewIds.detailInputE;
      EditText detailInputE = ViewFinder.findChild(rootView, id);
      if (detailInputE == null) {
        break missingId;
      }

      id = ViewIds.detailInputF;
      EditText detailInputF = ViewFinder.findChild(rootView, id);
      if (detailInputF == null) {
        break missingId;
      }

      id = ViewIds.avatar;
      ImageView avatarImage = ViewFinder.findChild(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.hint;
      TextView hintText = ViewFinder.findChild(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has passed.
      return new EditFormBinding((ConstraintLayout) rootView, labelText, memberBinding, detailInputA, detailInputB, detailInputC, detailInputD, detailInputE, detailInputF, avatarImage, hintText);
    }
    // Reached only through a break. id then holds the id of the failed lookup, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.editForm;
    // Inflated detached. addView attaches it only when asked, and parent must then be non-null.
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
