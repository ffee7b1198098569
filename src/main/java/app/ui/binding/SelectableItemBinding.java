/*
 * Binds a selectable item layout to final fields: two check boxes, an included header bar and
 * image container each wrapped in its own binding, a card, three sections, four plain separator
 * views and seventeen text views. inflate creates the tree from LayoutIds.selectableItem and
 * passes the root to bind, which resolves twenty-nine child ids in a fixed order. The two included
 * layouts are bound as soon as their views are found. The instance is built only after every
 * lookup returns non-null. A null lookup ends the search and throws a NullPointerException naming
 * that id's resource, and the root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

import com.google.android.material.card.MaterialCardView;

/**
  * View binding for the {@link LayoutIds#selectableItem} layout.
  */
public final class SelectableItemBinding {
  private final ConstraintLayout rootView;

  public final CheckBox firstCheckBox;

  public final CheckBox secondCheckBox;

  /**
   * Built by HeaderBarBinding.bind from the view under ViewIds.itemHeaderBar; the constructor
   * receives it as headerBar.
   */
  public final HeaderBarBinding includedHeader;

  /**
   * Found under ViewIds.summary and cast to MaterialCardView, whereas ListScreenBinding2 casts its
   * view with that id to TextView.
   */
  public final MaterialCardView summaryCard;

  public final ConstraintLayout firstSection;

  public final ConstraintLayout secondSection;

  public final ConstraintLayout thirdSection;

  public final ConstraintImageBinding imageContainer;

  /**
   * This field and the three line fields are plain View, so bind applies no cast to them and
   * accepts any view class with those ids.
   */
  public final View divider;

  /**
   * subtitleText through hintText are filled from the constructor's firstText through eighthText,
   * which bind looks up under ViewIds.itemFirstText through itemEighthText in that order. For
   * example, labelText holds the view found under itemFourthText.
   */
  public final TextView subtitleText;

  public final TextView summaryText;

  public final TextView valueText;

  public final TextView labelText;

  public final TextView noteText;

  public final TextView captionText;

  public final TextView countText;

  public final TextView hintText;

  /**
   * Comes from ViewIds.detail, not an item-prefixed id; ListScreenBinding2 stores the view with
   * that id as fifthText.
   */
  public final TextView ninthText;

  public final TextView tenthText;

  public final TextView eleventhText;

  public final TextView twelfthText;

  public final TextView thirteenthText;

  public final TextView fourteenthText;

  public final TextView fifteenthText;

  public final TextView sixteenthText;

  public final TextView seventeenthText;

  public final View firstLine;

  public final View secondLine;

  public final View thirdLine;

  /**
   * Several parameter names differ from field names: firstText is assigned to subtitleText, and so
   * on up to eighthText to hintText. Because all seventeen text arguments share the type TextView,
   * reordering them in bind would swap which view a field holds without a compile error.
   */
  private SelectableItemBinding(ConstraintLayout rootView,
      CheckBox firstCheckBox,
      CheckBox secondCheckBox,
      HeaderBarBinding headerBar,
      MaterialCardView summaryCard,
      ConstraintLayout firstSection,
      ConstraintLayout secondSection,
      ConstraintLayout thirdSection,
      ConstraintImageBinding imageContainer,
      View divider,
      TextView firstText,
      TextView secondText,
      TextView thirdText,
      TextView fourthText,
      TextView fifthText,
      TextView sixthText,
      TextView seventhText,
      TextView eighthText,
      TextView ninthText,
      TextView tenthText,
      TextView eleventhText,
      TextView twelfthText,
      TextView thirteenthText,
      TextView fourteenthText,
      TextView fifteenthText,
      TextView sixteenthText,
      TextView seventeenthText,
      View firstLine,
      View secondLine,
      View thirdLine) {
    this.rootView = rootView;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.includedHeader = headerBar;
    this.summaryCard = summaryCard;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.imageContainer = imageContainer;
    this.divider = divider;
    this.subtitleText = firstText;
    this.summaryText = secondText;
    this.valueText = thirdText;
    this.labelText = fourthText;
    this.noteText = fifthText;
    this.captionText = sixthText;
    this.countText = seventhText;
    this.hintText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.twelfthText = twelfthText;
    this.thirteenthText = thirteenthText;
    this.fourteenthText = fourteenthText;
    this.fifteenthText = fifteenthText;
    this.sixteenthText = sixteenthText;
    this.seventeenthText = seventeenthText;
    this.firstLine = firstLine;
    this.secondLine = secondLine;
    this.thirdLine = thirdLine;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated detached and added to parent by hand, so bind receives the item's own
   * root rather than the parent. parent must be non-null when attachToParent is true.
   */
  public static SelectableItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.selectableItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectableItemBinding bind(View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.itemFirstCheckBox;
      CheckBox firstCheckBox = (CheckBox) ViewFinder.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = ViewIds.itemSecondCheckBox;
      CheckBox secondCheckBox = (CheckBox) ViewFinder.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      // The header bar is fetched as a plain View and null-checked, then wrapped by
      // HeaderBarBinding.bind. That binding is created before the later lookups and is dropped if
      // any of them fails.
      id = ViewIds.itemHeaderBar;
      View headerBarView = ViewFinder.findChildViewById(rootView, id);
      if (headerBarView == null) {
        break missingId;
      }
      HeaderBarBinding headerBar = HeaderBarBinding.bind(headerBarView);

      id = ViewIds.summary;
      MaterialCardView summaryCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = ViewIds.itemFirstSection;
      ConstraintLayout firstSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = ViewIds.itemSecondSection;
      ConstraintLayout secondSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = ViewIds.itemThirdSection;
      ConstraintLayout thirdSection = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }

      // Same pattern as the header bar: the null check comes first, so ConstraintImageBinding.bind
      // is never handed null from here.
      id = ViewIds.imageContainer;
      View imageContainerView = ViewFinder.findChildViewById(rootView, id);
      if (imageContainerView == null) {
        break missingId;
      }
      ConstraintImageBinding imageContainer = ConstraintImageBinding.bind(imageContainerView);

      // No cast here; a null result is the only way this step can fail.
      id = ViewIds.itemDivider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.itemFirstText;
      TextView firstText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.itemSecondText;
      TextView secondText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.itemThirdText;
      TextView thirdText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.itemFourthText;
      TextView fourthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ViewIds.itemFifthText;
      TextView fifthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ViewIds.itemSixthText;
      TextView sixthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ViewIds.itemSeventhText;
      TextView seventhText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = ViewIds.itemEighthText;
      TextView eighthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      // ViewIds.detail is cast to TextView here too, matching its use in ListScreenBinding2; the
      // result becomes the ninthText field.
      id = ViewIds.detail;
      TextView ninthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = ViewIds.itemTenthText;
      TextView tenthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = ViewIds.itemEleventhText;
      TextView eleventhText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      id = ViewIds.itemTwelfthText;
      TextView twelfthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (twelfthText == null) {
        break missingId;
      }

      id = ViewIds.itemThirteenthText;
      TextView thirteenthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thirteenthText == null) {
        break missingId;
      }

      id = ViewIds.itemFourteenthText;
      TextView fourteenthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fourteenthText == null) {
        break missingId;
      }

      id = ViewIds.itemFifteenthText;
      TextView fifteenthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fifteenthText == null) {
        break missingId;
      }

      id = ViewIds.itemSixteenthText;
      TextView sixteenthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (sixteenthText == null) {
        break missingId;
      }

      id = ViewIds.itemSeventeenthText;
      TextView seventeenthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (seventeenthText == null) {
        break missingId;
      }

      // The three line views, like the divider, are looked up without a cast and are the last
      // three checks, so they are reached only after all seventeen text views exist.
      id = ViewIds.itemFirstLine;
      View firstLine = ViewFinder.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = ViewIds.itemSecondLine;
      View secondLine = ViewFinder.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = ViewIds.itemThirdLine;
      View thirdLine = ViewFinder.findChildViewById(rootView, id);
      if (thirdLine == null) {
        break missingId;
      }

      // Reached only after all twenty-nine lookups succeed. The root cast to ConstraintLayout
      // happens last and throws ClassCastException for any other root class.
      return new SelectableItemBinding((ConstraintLayout) rootView, firstCheckBox, secondCheckBox,
          headerBar, summaryCard, firstSection, secondSection, thirdSection, imageContainer,
          divider, firstText, secondText, thirdText, fourthText, fifthText, sixthText,
          seventhText, eighthText, ninthText, tenthText, eleventhText, twelfthText,
          thirteenthText, fourteenthText, fifteenthText, sixteenthText, seventeenthText,
          firstLine, secondLine, thirdLine);
    }
    // id holds the lookup that broke out of the block. If itemFirstCheckBox is absent, for
    // example, nothing else is looked up and neither nested binding is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
