/*
 * Wraps an inflated item header layout, exposing its two icons, two sections and three texts as
 * final fields. inflate builds the tree from LayoutIds.itemHeader, attaches it if asked, and
 * passes the root to bind. bind checks seven child ids in order and throws a NullPointerException
 * naming the first one missing. The root itself must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
  * View binding for the {@link LayoutIds#itemHeader} layout.
  */
public final class ItemHeaderBinding2 {
  private final ConstraintLayout rootView;

  /**
   * Found under ViewIds.firstIcon. InputFormBinding resolves the same id into actionIconOne, and
   * ViewIds.secondIcon into actionIconFour.
   */
  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ConstraintLayout firstSection;

  public final ConstraintLayout secondSection;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  private ItemHeaderBinding2(ConstraintLayout rootView, ImageView firstIcon,
      ImageView secondIcon, ConstraintLayout firstSection,
      ConstraintLayout secondSection, TextView firstText, TextView secondText,
      TextView thirdText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated detached and added by hand, so bind always receives the header's own
   * root rather than parent. parent must be non-null when attachToParent is true.
   */
  public static ItemHeaderBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.itemHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHeaderBinding2 bind(View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. If headerFirstSection is absent, both
      // icons have already been found, but the error names headerFirstSection and the texts are
      // never looked up.
      id = ViewIds.firstIcon;
      ImageView firstIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.secondIcon;
      ImageView secondIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.headerFirstSection;
      ConstraintLayout firstSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = ViewIds.headerSecondSection;
      ConstraintLayout secondSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = ViewIds.headerFirstText;
      TextView firstText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.headerSecondText;
      TextView secondText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.headerThirdText;
      TextView thirdText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root cast to ConstraintLayout happens
      // last and throws ClassCastException for any other root class.
      return new ItemHeaderBinding2((ConstraintLayout) rootView, firstIcon, secondIcon,
          firstSection, secondSection, firstText, secondText, thirdText);
    }
    // id holds the lookup that broke out of the block; getResourceName turns it into the readable
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
