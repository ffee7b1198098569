/*
 * Binds the summaryRow layout: a LinearLayout root with four required TextViews. inflate creates
 * it, bind finds the labels in order, and the constructor stores each under a descriptive name and
 * again as labelOne to labelFour. A missing label ends binding with a NullPointerException that
 * names its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class SummaryRowBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView summaryServiceLabel;

  @NonNull
  public final TextView summaryPhoneLabel;

  @NonNull
  public final TextView summaryPurchaseLabel;

  @NonNull
  public final TextView summaryStatusLabel;

  /** The same four labels under the names ReferralAdapter uses for them. */
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;
  public final TextView labelFour;

  private SummaryRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView summaryServiceLabel, @NonNull TextView summaryPhoneLabel,
      @NonNull TextView summaryPurchaseLabel, @NonNull TextView summaryStatusLabel) {
    this.root = rootView;
    this.summaryServiceLabel = summaryServiceLabel;
    this.summaryPhoneLabel = summaryPhoneLabel;
    this.summaryPurchaseLabel = summaryPurchaseLabel;
    this.summaryStatusLabel = summaryStatusLabel;
    // The numbered names follow the constructor's parameter order: One is the service label, Two
    // the phone, Three the purchase and Four the status. Each holds the same object as its
    // descriptive field.
    this.labelOne = summaryServiceLabel;
    this.labelTwo = summaryPhoneLabel;
    this.labelThree = summaryPurchaseLabel;
    this.labelFour = summaryStatusLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SummaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the LinearLayout root. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(LayoutIds.summaryRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The service label is found under ViewIds.infoLabel, which FormPageBinding also reads as
      // formDoorRatingLabelLine. Here the ID name does not match the field name.
      id = ViewIds.infoLabel;
      TextView summaryServiceLabel = (TextView) ViewFinder.findView(rootView, id);
      if (summaryServiceLabel == null) {
        break missingId;
      }

      id = ViewIds.summaryPhoneLabel;
      TextView summaryPhoneLabel = (TextView) ViewFinder.findView(rootView, id);
      if (summaryPhoneLabel == null) {
        break missingId;
      }

      id = ViewIds.summaryPurchaseLabel;
      TextView summaryPurchaseLabel = (TextView) ViewFinder.findView(rootView, id);
      if (summaryPurchaseLabel == null) {
        break missingId;
      }

      id = ViewIds.summaryStatusLabel;
      TextView summaryStatusLabel = (TextView) ViewFinder.findView(rootView, id);
      if (summaryStatusLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four labels are found. A root of another
      // type throws ClassCastException here.
      return new SummaryRowBinding((LinearLayout) rootView, summaryServiceLabel, summaryPhoneLabel,
          summaryPurchaseLabel, summaryStatusLabel);
    }
    // Reached only through a break. id still holds the first label that was not found, and
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
