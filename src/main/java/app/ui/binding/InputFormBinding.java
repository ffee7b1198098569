/*
 * Builds a typed holder for one inflated form layout, so callers reach its image, text-input, card
 * and text views through final fields instead of repeated lookups. inflate creates the view tree
 * from LayoutIds.inputForm, adds it to a parent if asked, and passes the root to bind. bind can
 * also be called directly on a tree inflated elsewhere. bind resolves nineteen child ids in a
 * fixed order and casts each result to its field's type. It calls the private constructor only
 * after all of them are non-null; otherwise it throws a NullPointerException naming the first id
 * that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
  * View binding for the {@link LayoutIds#inputForm} layout.
  */
public final class InputFormBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed root to ConstraintLayout, so
   * the layout's top element must be one or a ClassCastException follows.
   */
  private final ConstraintLayout rootView;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final TextInputEditText inputField;

  /**
   * Holds the view bind finds under ViewIds.firstIcon, the same id ItemHeaderBinding2 resolves
   * into its own firstIcon field.
   */
  public final ImageView actionIconOne;

  public final ImageView fourthImage;

  public final ImageView fifthImage;

  /**
   * Filled from the constructor's secondIcon argument, which bind looks up under
   * ViewIds.secondIcon.
   */
  public final ImageView actionIconFour;

  public final ImageView sixthImage;

  public final TextInputLayout inputLayout;

  public final LinearLayout container;

  public final MaterialCardView cardOne;

  public final MaterialCardView cardTwo;

  public final MaterialCardView cardThree;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  /**
   * Only bind calls this, after checking every argument for null. The arguments are stored without
   * further checks, so their order must match the order bind passes them in.
   */
  private InputFormBinding(ConstraintLayout rootView, ImageView firstImage,
      ImageView secondImage, ImageView thirdImage, TextInputEditText input,
      ImageView firstIcon, ImageView fourthImage, ImageView fifthImage,
      ImageView secondIcon, ImageView sixthImage, TextInputLayout inputLayout,
      LinearLayout container, MaterialCardView firstCard,
      MaterialCardView secondCard, MaterialCardView thirdCard,
      TextView firstText, TextView secondText, TextView thirdText,
      TextView fourthText, TextView fifthText) {
    this.rootView = rootView;
    this.iconOne = firstImage;
    this.iconTwo = secondImage;
    this.iconThree = thirdImage;
    this.inputField = input;
    this.actionIconOne = firstIcon;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.actionIconFour = secondIcon;
    this.sixthImage = sixthImage;
    this.inputLayout = inputLayout;
    this.container = container;
    this.cardOne = firstCard;
    this.cardTwo = secondCard;
    this.cardThree = thirdCard;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated detached and then added by hand, so the returned root is always the
   * layout's own top view, which bind then casts. When attachToParent is true, parent must be
   * non-null because addView is called on it; with false, parent is used only by the inflater.
   */
  public static InputFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.inputForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InputFormBinding bind(View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.formFirstImage;
      // The cast comes before the null check; casting null is legal in Java, so a missing view
      // still reaches the break instead of failing the cast.
      ImageView firstImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.formSecondImage;
      ImageView secondImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.formThirdImage;
      ImageView thirdImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ViewIds.formInput;
      TextInputEditText input = (TextInputEditText) ViewFinder.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.firstIcon;
      ImageView firstIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.formFourthImage;
      ImageView fourthImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = ViewIds.formFifthImage;
      ImageView fifthImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = ViewIds.secondIcon;
      ImageView secondIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.formSixthImage;
      ImageView sixthImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = ViewIds.formInputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.formContainer;
      LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.formFirstCard;
      MaterialCardView firstCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = ViewIds.formSecondCard;
      MaterialCardView secondCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = ViewIds.formThirdCard;
      MaterialCardView thirdCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = ViewIds.formFirstText;
      TextView firstText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.formSecondText;
      TextView secondText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.formThirdText;
      TextView thirdText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.formFourthText;
      TextView fourthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ViewIds.formFifthText;
      TextView fifthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups have succeeded. rootView is cast only here, so a
      // root that is not a ConstraintLayout fails after every child was already found.
      return new InputFormBinding((ConstraintLayout) rootView, firstImage, secondImage,
          thirdImage, input, firstIcon, fourthImage, fifthImage, secondIcon, sixthImage,
          inputLayout, container, firstCard, secondCard, thirdCard, firstText, secondText,
          thirdText, fourthText, fifthText);
    }
    // Reached only by a break, with id still holding the lookup that failed; for example, if
    // ViewIds.firstIcon is absent, the message names that resource and the later ids are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
