/*
 * Binds a form screen rooted at a ConstraintLayout. It holds two text inputs, a dropdown inside a
 * TextInputLayout, a status text, a progress bar, a list inside a scroll container and a footer
 * text. bind checks the nine ids in a fixed order and throws naming the first missing one. The
 * single-argument inflate delegates to the three-argument form with no parent. The three-argument
 * form inflates LayoutIds.formScreen and passes the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class FormScreenBinding {
  private final ConstraintLayout root;

  public final AutoCompleteTextView dropdown;

  public final EditText firstInput;

  public final TextInputLayout inputLayout;

  /** The same input layout under the name FragmentRaiseServiceRequest uses for it. */
  public final TextInputLayout dropdownLayout;

  public final RecyclerView itemList;

  public final TextView footerText;

  public final EditText secondInput;

  public final ProgressBar progressBar;

  public final NestedScrollView scrollContainer;

  public final TextView statusText;

  /**
   * Only inputLayout is stored twice: dropdownLayout is set from the same parameter, so the two
   * fields always refer to one object.
   */
  private FormScreenBinding(ConstraintLayout root, EditText firstInput, EditText secondInput,
      AutoCompleteTextView dropdown, TextInputLayout inputLayout, TextView statusText,
      ProgressBar progressBar, RecyclerView itemList, NestedScrollView scrollContainer,
      TextView footerText) {
    this.root = root;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.dropdown = dropdown;
    this.inputLayout = inputLayout;
    this.dropdownLayout = inputLayout;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.itemList = itemList;
    this.scrollContainer = scrollContainer;
    this.footerText = footerText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static FormScreenBinding bind(View rootView) {
    int id;
    missingId: {
      // The two inputs are checked before the dropdown. When several views are missing, the
      // earliest of firstInput, secondInput, dropdown and so on is the one reported.
      id = ViewIds.firstInput;
      EditText firstInput = ViewFinder.findChild(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ViewIds.secondInput;
      EditText secondInput = ViewFinder.findChild(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.dropdown;
      AutoCompleteTextView dropdown = ViewFinder.findChild(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      TextInputLayout inputLayout = ViewFinder.findChild(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The status text is found under ViewIds.title.
      id = ViewIds.title;
      TextView statusText = ViewFinder.findChild(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewFinder.findChild(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.itemList;
      RecyclerView itemList = ViewFinder.findChild(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The list and its scroll container are separate lookups. Finding itemList does not imply
      // the container exists, and each absence is reported under its own id.
      id = ViewIds.scrollContainer;
      NestedScrollView scrollContainer = ViewFinder.findChild(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = ViewFinder.findChild(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after all nine children are found, so a wrong root
      // type surfaces only as ClassCastException.
      return new FormScreenBinding((ConstraintLayout) rootView, firstInput, secondInput, dropdown, inputLayout, statusText, progressBar, itemList, scrollContainer, footerText);
    }
    // Converts the id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent and false, so the view comes back detached and the inflater has no parent
   * to take layout params from.
   */
  public static FormScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FormScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.formScreen;
    // Always inflates detached and attaches separately. attachToParent true therefore needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
