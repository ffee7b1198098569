/*
 * Binds the progressForm layout. inflate creates it and passes the root to bind, which looks up
 * nine required children in a fixed order, wraps the one under ViewIds.constraintImage in a
 * ConstraintImageBinding, and passes them to the private constructor. Five views are also stored
 * under second names (titleLabel, subtitleLabel, nameInput, spinner, footerBinding), each holding
 * the same object as its descriptive field. A missing child ends binding with a
 * NullPointerException that names the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ProgressFormBinding2 {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView progressPageTitle;

  @NonNull
  public final EditText progressPageName;

  /**
   * Found under ViewIds.contentBox, the ID that FormPageBinding reads as
   * formClosingFaceMagnetGroove.
   */
  @NonNull
  public final RelativeLayout box;

  @NonNull
  public final TextView progressPageSubtitle;

  /**
   * A ConstraintImageBinding over the view found under ViewIds.constraintImage, not a raw view.
   * footerBinding is this same binding object.
   */
  @NonNull
  public final ConstraintImageBinding loader;

  @NonNull
  public final ProgressBar progressPageProgressBar;

  @NonNull
  public final Spinner progressPageSpinner;

  @NonNull
  public final TextView progressPageValue;

  @NonNull
  public final TextView progressPageState;

  /** The same views under the names ReportProblemFragment uses. */
  @NonNull
  public final TextView titleLabel;
  @NonNull
  public final TextView subtitleLabel;
  @NonNull
  public final EditText nameInput;
  @NonNull
  public final Spinner spinner;
  @NonNull
  public final ConstraintImageBinding footerBinding;

  /**
   * progressPageValue and progressPageState are neighbouring TextView parameters. The call in bind
   * must keep them in this order, since a swap compiles and stores each label under the other's
   * name.
   */
  private ProgressFormBinding2(@NonNull ConstraintLayout rootView,
      @NonNull TextView progressPageTitle, @NonNull EditText progressPageName,
      @NonNull RelativeLayout box, @NonNull TextView progressPageSubtitle,
      @NonNull ConstraintImageBinding loader, @NonNull ProgressBar progressPageProgressBar,
      @NonNull Spinner progressPageSpinner, @NonNull TextView progressPageValue,
      @NonNull TextView progressPageState) {
    this.root = rootView;
    this.progressPageTitle = progressPageTitle;
    this.progressPageName = progressPageName;
    this.box = box;
    this.progressPageSubtitle = progressPageSubtitle;
    this.loader = loader;
    this.progressPageProgressBar = progressPageProgressBar;
    this.progressPageSpinner = progressPageSpinner;
    this.progressPageValue = progressPageValue;
    this.progressPageState = progressPageState;
    // The second names reuse the constructor's arguments, so each always matches its descriptive
    // field. box, the progress bar, value and state get no second name.
    this.titleLabel = progressPageTitle;
    this.subtitleLabel = progressPageSubtitle;
    this.nameInput = progressPageName;
    this.spinner = progressPageSpinner;
    this.footerBinding = loader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so bind always receives the layout root. When attachment
    // is requested, it is done by addView and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.progressForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressFormBinding2 bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the view that was not found.
    int id;
    // Any missing view breaks out of this block to the error path. Reaching the return statement
    // is the only way past it.
    missingId: {
      id = ViewIds.progressPageTitle;
      TextView progressPageTitle = (TextView) ViewFinder.findView(rootView, id);
      if (progressPageTitle == null) {
        break missingId;
      }

      id = ViewIds.progressPageName;
      EditText progressPageName = (EditText) ViewFinder.findView(rootView, id);
      if (progressPageName == null) {
        break missingId;
      }

      id = ViewIds.contentBox;
      RelativeLayout box = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = ViewIds.progressPageSubtitle;
      TextView progressPageSubtitle = (TextView) ViewFinder.findView(rootView, id);
      if (progressPageSubtitle == null) {
        break missingId;
      }

      id = ViewIds.constraintImage;
      // Kept as a plain View because it is only passed on to ConstraintImageBinding.bind.
      View loader = ViewFinder.findView(rootView, id);
      if (loader == null) {
        break missingId;
      }
      ConstraintImageBinding binding_loader = ConstraintImageBinding.bind(loader);

      id = ViewIds.progressPageProgressBar;
      ProgressBar progressPageProgressBar = (ProgressBar) ViewFinder.findView(rootView, id);
      if (progressPageProgressBar == null) {
        break missingId;
      }

      id = ViewIds.progressPageSpinner;
      Spinner progressPageSpinner = (Spinner) ViewFinder.findView(rootView, id);
      if (progressPageSpinner == null) {
        break missingId;
      }

      id = ViewIds.progressPageValue;
      TextView progressPageValue = (TextView) ViewFinder.findView(rootView, id);
      if (progressPageValue == null) {
        break missingId;
      }

      id = ViewIds.progressPageState;
      TextView progressPageState = (TextView) ViewFinder.findView(rootView, id);
      if (progressPageState == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine children are found. A root of
      // another type throws ClassCastException at this point.
      return new ProgressFormBinding2((ConstraintLayout) rootView, progressPageTitle,
          progressPageName, box, progressPageSubtitle, binding_loader, progressPageProgressBar,
          progressPageSpinner, progressPageValue, progressPageState);
    }
    // getResourceName converts the ID held in id into its full resource name for the message. Only
    // the first missing view in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
