/*
 * Binds a list screen layout whose root is a LinearLayout, exposing texts, an image, five
 * sections, a container, a RecyclerView and a nested ConstraintImageBinding as final fields.
 * inflate creates the tree from LayoutIds.listScreen and passes its root to bind, which may also
 * receive a tree inflated elsewhere. bind looks up twenty-one child ids in a fixed order and wraps
 * the image container view in its own binding as soon as it is found. The instance is built only
 * when no lookup returns null. Otherwise a NullPointerException names the resource of the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
  * View binding for the {@link LayoutIds#listScreen} layout.
  */
public final class ListScreenBinding2 {
  /**
   * The root is a LinearLayout here, unlike the ConstraintLayout roots of the other bindings; bind
   * casts the passed root to that type.
   */
  private final LinearLayout rootView;

  public final TextView firstText;

  public final ImageView image;

  /**
   * Found under ViewIds.summary and cast to TextView. SelectableItemBinding casts its view with
   * the same id to MaterialCardView, so each layout sets its own view class for that id.
   */
  public final TextView summaryText;

  public final ConstraintLayout firstSection;

  public final ConstraintLayout secondSection;

  public final ConstraintLayout thirdSection;

  public final ConstraintLayout fourthSection;

  /**
   * A nested binding rather than a raw view: ConstraintImageBinding.bind receives the view found
   * under ViewIds.imageContainer.
   */
  public final ConstraintImageBinding imageContainer;

  public final LinearLayout container;

  public final ConstraintLayout fifthSection;

  public final RecyclerView recyclerView;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  /**
   * Holds the TextView found under ViewIds.detail, the same id SelectableItemBinding stores as its
   * ninthText field.
   */
  public final TextView fifthText;

  public final TextView sixthText;

  public final TextView seventhText;

  public final TextView eighthText;

  public final TextView ninthText;

  public final TextView tenthText;

  public final TextView eleventhText;

  /**
   * Only bind calls this, after all lookups succeed. Fourteen of the parameters are TextView or
   * ConstraintLayout values in long runs, so argument order alone decides which view each field
   * holds.
   */
  private ListScreenBinding2(LinearLayout rootView, TextView firstText,
      ImageView image, TextView summaryText, ConstraintLayout firstSection,
      ConstraintLayout secondSection, ConstraintLayout thirdSection,
      ConstraintLayout fourthSection, ConstraintImageBinding imageContainer,
      LinearLayout container, ConstraintLayout fifthSection,
      RecyclerView recyclerView, TextView secondText, TextView thirdText,
      TextView fourthText, TextView fifthText, TextView sixthText,
      TextView seventhText, TextView eighthText, TextView ninthText,
      TextView tenthText, TextView eleventhText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.image = image;
    this.summaryText = summaryText;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.fourthSection = fourthSection;
    this.imageContainer = imageContainer;
    this.container = container;
    this.fifthSection = fifthSection;
    this.recyclerView = recyclerView;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and adds to parent only when attachToParent is true, so bind always gets the
   * layout's own root. parent must then be non-null, since addView is called on it.
   */
  public static ListScreenBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding2 bind(View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.listFirstText;
      TextView firstText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.listImage;
      ImageView image = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // ViewIds.summary is cast to TextView here; a layout whose summary view is another class
      // fails with ClassCastException instead of the missing-view exception.
      id = ViewIds.summary;
      TextView summaryText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ViewIds.listFirstSection;
      ConstraintLayout firstSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = ViewIds.listSecondSection;
      ConstraintLayout secondSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = ViewIds.listThirdSection;
      ConstraintLayout thirdSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }

      id = ViewIds.listFourthSection;
      ConstraintLayout fourthSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (fourthSection == null) {
        break missingId;
      }

      // The included view is fetched as a plain View and null-checked before
      // ConstraintImageBinding.bind sees it, so that nested bind is never handed null from here.
      id = ViewIds.imageContainer;
      View imageContainerView = ViewFinder.findChildViewById(rootView, id);
      if (imageContainerView == null) {
        break missingId;
      }
      // The sub-binding is built right away, before the remaining lookups, so it still runs when a
      // later id turns out to be missing and the whole call throws. Any exception it raises
      // propagates out of this method.
      ConstraintImageBinding imageContainer = ConstraintImageBinding.bind(imageContainerView);

      id = ViewIds.listContainer;
      LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.listFifthSection;
      ConstraintLayout fifthSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (fifthSection == null) {
        break missingId;
      }

      id = ViewIds.listRecycler;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.listSecondText;
      TextView secondText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.listThirdText;
      TextView thirdText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.listFourthText;
      TextView fourthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Uses ViewIds.detail rather than a list-prefixed id; the result becomes the fifthText
      // field.
      id = ViewIds.detail;
      TextView fifthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ViewIds.listSixthText;
      TextView sixthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ViewIds.listSeventhText;
      TextView seventhText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = ViewIds.listEighthText;
      TextView eighthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = ViewIds.listNinthText;
      TextView ninthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = ViewIds.listTenthText;
      TextView tenthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = ViewIds.listEleventhText;
      TextView eleventhText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups have succeeded. The root cast to LinearLayout
      // happens last.
      return new ListScreenBinding2((LinearLayout) rootView, firstText, image, summaryText,
          firstSection, secondSection, thirdSection, fourthSection, imageContainer, container,
          fifthSection, recyclerView, secondText, thirdText, fourthText, fifthText, sixthText,
          seventhText, eighthText, ninthText, tenthText, eleventhText);
    }
    // id still holds the lookup that failed; if, for example, listRecycler is absent, the message
    // names that resource and the nine text lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
