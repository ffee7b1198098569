/*
 * Binds a row whose LinearLayout root holds two text views. The root doubles as the row's content
 * container, and a missing text throws naming its id. No inflate method is present, so the row
 * must be bound from an existing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ViewIds;
import app.util.ViewFinder;

public final class PairRowBinding {
  private final LinearLayout root;

  public final LinearLayout clPlanExpiry;

  public final TextView btnRenew;

  public final TextView tvPlanExpiryMessage;

  /**
   * Fields take different names from the parameters. tvPlanExpiryMessage gets the text found under
   * ViewIds.pairTitle, clPlanExpiry gets the root, and btnRenew gets the text under
   * ViewIds.pairSubtitle.
   */
  private PairRowBinding(LinearLayout root, TextView titleText, LinearLayout contentLayout,
      TextView subtitleText) {
    this.root = root;
    this.tvPlanExpiryMessage = titleText;
    this.clPlanExpiry = contentLayout;
    this.btnRenew = subtitleText;
  }

  public static PairRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.pairTitle;
      TextView titleText = ViewFinder.findChild(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // No lookup here: the content container is the root itself, so clPlanExpiry and root hold
      // the same object.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ViewIds.pairSubtitle;
      TextView subtitleText = ViewFinder.findChild(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new PairRowBinding((LinearLayout) rootView, titleText, contentLayout, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
