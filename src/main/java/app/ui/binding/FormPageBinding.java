/*
 * Gives typed, named access to the views of the formPage layout. inflate creates the layout from
 * LayoutIds.formPage and hands its root to bind. bind looks up each required child by its ViewIds
 * constant in a fixed order, wraps two of them in nested bindings, and only then calls the private
 * constructor. The constructor stores each view under a descriptive name and, for most of them,
 * again under a single-letter name, so both names reach the same object. If a child is missing,
 * binding stops with a NullPointerException that names the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The class is final and its constructor private, so instances come only from bind or inflate.
 * Every field is final and is set exactly once, in the constructor.
 */
public final class FormPageBinding {
  /**
   * The root of the bound layout, exposed through getRoot. bind casts the root view to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Spinner formAttachSpinner;

  @NonNull
  public final TextView formCustomerTitle;

  @NonNull
  public final TextView formEdgePanelLabel;

  @NonNull
  public final Spinner formFindCustomerSpinner;

  @NonNull
  public final ConstraintLayout formFindCustomerBlock;

  /**
   * This is not a raw view. It holds the view found under ViewIds.imageFrame, wrapped by
   * ImageFrameBinding.bind, so the loader's own children are reached through that binding.
   */
  @NonNull
  public final ImageFrameBinding loader;

  @NonNull
  public final EditText formHardwareComboBox;

  @NonNull
  public final EditText formMinimumIntegerInput;

  @NonNull
  public final EditText formHatchProfileNumberInput;

  @NonNull
  public final EditText formSemicircularHandleInput;

  @NonNull
  public final EditText formSwitchLabelInput;

  @NonNull
  public final TextView formBacklightTestTitle;

  @NonNull
  public final EditText formRadiatorGridInput;

  @NonNull
  public final Spinner formManualEntrySpinner;

  @NonNull
  public final ImageView formHandleGlassImage;

  @NonNull
  public final ImageView formHandleGrilleImage;

  @NonNull
  public final View formPartSeparatorView;

  @NonNull
  public final ImageView formIndoorRequestImage;

  @NonNull
  public final View formIndoorRequestSeparatorView;

  @NonNull
  public final ImageView formHelperSubmitImage;

  @NonNull
  public final ImageView formHardwareImage;

  @NonNull
  public final ImageView formInstallationImage;

  @NonNull
  public final TextView formJacketLabel;

  @NonNull
  public final TextView formMidjacketLabel;

  @NonNull
  public final View formHandleSeparatorView;

  @NonNull
  public final ImageView formHandleWindowImage;

  @NonNull
  public final View formOneOrMoreSeparatorView;

  @NonNull
  public final ImageView formTrailingImage;

  @NonNull
  public final TextView formKnobThreadedPinLabel;

  @NonNull
  public final LinearLayout linearLayoutPart1;

  @NonNull
  public final RelativeLayout formAdhesiveStripRamenBorder;

  /**
   * Found under ViewIds.contentBox, the same ID that ProgressFormBinding2 reads as box. The field
   * name does not follow the ID name, so search by ID when changing the layout.
   */
  @NonNull
  public final RelativeLayout formClosingFaceMagnetGroove;

  @NonNull
  public final LinearLayout linearLayoutPart2;

  /**
   * Wraps the view found under ViewIds.constraintImage in a ConstraintImageBinding.
   * ProgressFormBinding2 binds the same ID as its loader.
   */
  @NonNull
  public final ConstraintImageBinding formIndoorUnitRowLayout;

  @NonNull
  public final LinearLayout linearLayoutPart3;

  @NonNull
  public final ConstraintLayout constraintLayoutPart1;

  @NonNull
  public final ConstraintLayout constraintLayoutPart2;

  @NonNull
  public final ConstraintLayout constraintLayoutPart3;

  @NonNull
  public final ConstraintLayout formEdgeRiseBox;

  @NonNull
  public final LinearLayout linearLayoutPart4;

  @NonNull
  public final EditText formLiquidRefrigerantNotice;

  /**
   * A separate RelativeLayout, found under ViewIds.loaderContainer. It is not the parent of loader
   * as far as this class knows, because loader is found under ViewIds.imageFrame on its own. It
   * has no short alias.
   */
  @NonNull
  public final RelativeLayout loaderContainer;

  @NonNull
  public final TextView formBacklightTestLabel;

  /**
   * Found under ViewIds.infoLabel, the ID that SummaryRowBinding reads as summaryServiceLabel.
   */
  @NonNull
  public final TextView formDoorRatingLabelLine;

  @NonNull
  public final TextView formInternalStandLabel;

  @NonNull
  public final TextView formUnitCodeField;

  @NonNull
  public final TextView formColorField;

  @NonNull
  public final TextView formAdaptedLengthField;

  @NonNull
  public final TextView formCautionNumberField;

  @NonNull
  public final TextView formPartSeparatorField;

  /** The same views under the short names UploadVelreFenKYCFragment reads (in field order). */
  @NonNull
  public final Spinner b;
  @NonNull
  public final TextView c;
  @NonNull
  public final TextView d;
  @NonNull
  public final Spinner e;
  @NonNull
  public final ConstraintLayout f;
  /**
   * g holds the same ImageFrameBinding object as loader; it is not a second binding of the view.
   */
  @NonNull
  public final ImageFrameBinding g;
  @NonNull
  public final EditText h;
  @NonNull
  public final EditText i;
  @NonNull
  public final EditText j;
  @NonNull
  public final EditText k;
  @NonNull
  public final EditText l;
  @NonNull
  public final TextView m;
  @NonNull
  public final EditText n;
  @NonNull
  public final Spinner o;
  /**
   * p is formHandleGlassImage. The next short name, u, is formHelperSubmitImage, so the grille
   * image, the part separator and the two indoor-request views between them are reachable only by
   * their long names.
   */
  @NonNull
  public final ImageView p;
  @NonNull
  public final ImageView u;
  @NonNull
  public final ImageView v;
  @NonNull
  public final ImageView w;
  /**
   * C is formTrailingImage. The jacket and midjacket labels, the handle separator, the handle
   * window image and the one-or-more separator have no short name.
   */
  @NonNull
  public final ImageView C;
  @NonNull
  public final TextView D;
  /**
   * E is linearLayoutPart1. The two RelativeLayouts and linearLayoutPart2 that follow it have no
   * short name.
   */
  @NonNull
  public final LinearLayout E;
  @NonNull
  public final ConstraintImageBinding I;
  @NonNull
  public final LinearLayout J;
  @NonNull
  public final ConstraintLayout K;
  @NonNull
  public final ConstraintLayout L;
  @NonNull
  public final ConstraintLayout M;
  @NonNull
  public final ConstraintLayout N;
  @NonNull
  public final LinearLayout O;
  /**
   * P is formLiquidRefrigerantNotice. The next short name, R, is formBacklightTestLabel, so
   * loaderContainer has only its long name.
   */
  @NonNull
  public final EditText P;
  @NonNull
  public final TextView R;
  @NonNull
  public final TextView S;
  @NonNull
  public final TextView T;
  @NonNull
  public final TextView U;
  @NonNull
  public final TextView V;
  @NonNull
  public final TextView W;
  @NonNull
  public final TextView X;
  @NonNull
  public final TextView Y;

  /**
   * Receives views that bind has already checked are non-null. Several neighbouring parameters
   * share a type, such as the five EditTexts from formHardwareComboBox on. The argument list in
   * bind must therefore match this order exactly: a swap still compiles but stores views under the
   * wrong names.
   */
  private FormPageBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner formAttachSpinner,
      @NonNull TextView formCustomerTitle, @NonNull TextView formEdgePanelLabel,
      @NonNull Spinner formFindCustomerSpinner, @NonNull ConstraintLayout formFindCustomerBlock,
      @NonNull ImageFrameBinding loader, @NonNull EditText formHardwareComboBox,
      @NonNull EditText formMinimumIntegerInput, @NonNull EditText formHatchProfileNumberInput,
      @NonNull EditText formSemicircularHandleInput, @NonNull EditText formSwitchLabelInput,
      @NonNull TextView formBacklightTestTitle, @NonNull EditText formRadiatorGridInput,
      @NonNull Spinner formManualEntrySpinner, @NonNull ImageView formHandleGlassImage,
      @NonNull ImageView formHandleGrilleImage, @NonNull View formPartSeparatorView,
      @NonNull ImageView formIndoorRequestImage, @NonNull View formIndoorRequestSeparatorView,
      @NonNull ImageView formHelperSubmitImage, @NonNull ImageView formHardwareImage,
      @NonNull ImageView formInstallationImage, @NonNull TextView formJacketLabel,
      @NonNull TextView formMidjacketLabel, @NonNull View formHandleSeparatorView,
      @NonNull ImageView formHandleWindowImage, @NonNull View formOneOrMoreSeparatorView,
      @NonNull ImageView formTrailingImage, @NonNull TextView formKnobThreadedPinLabel,
      @NonNull LinearLayout linearLayoutPart1,
      @NonNull RelativeLayout formAdhesiveStripRamenBorder,
      @NonNull RelativeLayout formClosingFaceMagnetGroove, @NonNull LinearLayout linearLayoutPart2,
      @NonNull ConstraintImageBinding formIndoorUnitRowLayout,
      @NonNull LinearLayout linearLayoutPart3, @NonNull ConstraintLayout constraintLayoutPart1,
      @NonNull ConstraintLayout constraintLayoutPart2,
      @NonNull ConstraintLayout constraintLayoutPart3,
      @NonNull ConstraintLayout formEdgeRiseBox, @NonNull LinearLayout linearLayoutPart4,
      @NonNull EditText formLiquidRefrigerantNotice, @NonNull RelativeLayout loaderContainer,
      @NonNull TextView formBacklightTestLabel, @NonNull TextView formDoorRatingLabelLine,
      @NonNull TextView formInternalStandLabel, @NonNull TextView formUnitCodeField,
      @NonNull TextView formColorField, @NonNull TextView formAdaptedLengthField,
      @NonNull TextView formCautionNumberField, @NonNull TextView formPartSeparatorField) {
    this.root = rootView;
    this.formAttachSpinner = formAttachSpinner;
    this.formCustomerTitle = formCustomerTitle;
    this.formEdgePanelLabel = formEdgePanelLabel;
    this.formFindCustomerSpinner = formFindCustomerSpinner;
    this.formFindCustomerBlock = formFindCustomerBlock;
    this.loader = loader;
    this.formHardwareComboBox = formHardwareComboBox;
    this.formMinimumIntegerInput = formMinimumIntegerInput;
    this.formHatchProfileNumberInput = formHatchProfileNumberInput;
    this.formSemicircularHandleInput = formSemicircularHandleInput;
    this.formSwitchLabelInput = formSwitchLabelInput;
    this.formBacklightTestTitle = formBacklightTestTitle;
    this.formRadiatorGridInput = formRadiatorGridInput;
    this.formManualEntrySpinner = formManualEntrySpinner;
    this.formHandleGlassImage = formHandleGlassImage;
    this.formHandleGrilleImage = formHandleGrilleImage;
    this.formPartSeparatorView = formPartSeparatorView;
    this.formIndoorRequestImage = formIndoorRequestImage;
    this.formIndoorRequestSeparatorView = formIndoorRequestSeparatorView;
    this.formHelperSubmitImage = formHelperSubmitImage;
    this.formHardwareImage = formHardwareImage;
    this.formInstallationImage = formInstallationImage;
    this.formJacketLabel = formJacketLabel;
    this.formMidjacketLabel = formMidjacketLabel;
    this.formHandleSeparatorView = formHandleSeparatorView;
    this.formHandleWindowImage = formHandleWindowImage;
    this.formOneOrMoreSeparatorView = formOneOrMoreSeparatorView;
    this.formTrailingImage = formTrailingImage;
    this.formKnobThreadedPinLabel = formKnobThreadedPinLabel;
    this.linearLayoutPart1 = linearLayoutPart1;
    this.formAdhesiveStripRamenBorder = formAdhesiveStripRamenBorder;
    this.formClosingFaceMagnetGroove = formClosingFaceMagnetGroove;
    this.linearLayoutPart2 = linearLayoutPart2;
    this.formIndoorUnitRowLayout = formIndoorUnitRowLayout;
    this.linearLayoutPart3 = linearLayoutPart3;
    this.constraintLayoutPart1 = constraintLayoutPart1;
    this.constraintLayoutPart2 = constraintLayoutPart2;
    this.constraintLayoutPart3 = constraintLayoutPart3;
    this.formEdgeRiseBox = formEdgeRiseBox;
    this.linearLayoutPart4 = linearLayoutPart4;
    this.formLiquidRefrigerantNotice = formLiquidRefrigerantNotice;
    this.loaderContainer = loaderContainer;
    this.formBacklightTestLabel = formBacklightTestLabel;
    this.formDoorRatingLabelLine = formDoorRatingLabelLine;
    this.formInternalStandLabel = formInternalStandLabel;
    this.formUnitCodeField = formUnitCodeField;
    this.formColorField = formColorField;
    this.formAdaptedLengthField = formAdaptedLengthField;
    this.formCautionNumberField = formCautionNumberField;
    this.formPartSeparatorField = formPartSeparatorField;
    // Each short alias is assigned the same constructor argument as its descriptive field, so the
    // two names of a pair always point to one view.
    this.b = formAttachSpinner;
    this.c = formCustomerTitle;
    this.d = formEdgePanelLabel;
    this.e = formFindCustomerSpinner;
    this.f = formFindCustomerBlock;
    this.g = loader;
    this.h = formHardwareComboBox;
    this.i = formMinimumIntegerInput;
    this.j = formHatchProfileNumberInput;
    this.k = formSemicircularHandleInput;
    this.l = formSwitchLabelInput;
    this.m = formBacklightTestTitle;
    this.n = formRadiatorGridInput;
    this.o = formManualEntrySpinner;
    this.p = formHandleGlassImage;
    this.u = formHelperSubmitImage;
    this.v = formHardwareImage;
    this.w = formInstallationImage;
    this.C = formTrailingImage;
    this.D = formKnobThreadedPinLabel;
    this.E = linearLayoutPart1;
    this.I = formIndoorUnitRowLayout;
    this.J = linearLayoutPart3;
    this.K = constraintLayoutPart1;
    this.L = constraintLayoutPart2;
    this.M = constraintLayoutPart3;
    this.N = formEdgeRiseBox;
    this.O = linearLayoutPart4;
    this.P = formLiquidRefrigerantNotice;
    this.R = formBacklightTestLabel;
    this.S = formDoorRatingLabelLine;
    this.T = formInternalStandLabel;
    this.U = formUnitCodeField;
    this.V = formColorField;
    this.W = formAdaptedLengthField;
    this.X = formCautionNumberField;
    this.Y = formPartSeparatorField;
  }

  /**
   * Returns the same root view that bind received, cast to ConstraintLayout. This is the object to
   * add to a parent or show.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes parent to the inflater so layout parameters can be resolved, but always with attach set
   * to false. The inflater therefore returns the layout's own root, which is what bind expects,
   * and never the parent.
   */
  @NonNull
  public static FormPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.formPage, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormPageBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Every missing view breaks out of this labeled block to the error path below. The only way to
    // skip the exception is to reach the return statement at the end of the block.
    missingId: {
      id = ViewIds.formAttachSpinner;
      // The cast assumes the view under this ID is a Spinner. A view of another type makes the
      // cast throw ClassCastException, and the missing-view message is never reached.
      Spinner formAttachSpinner = (Spinner) ViewFinder.findView(rootView, id);
      if (formAttachSpinner == null) {
        break missingId;
      }

      id = ViewIds.formCustomerTitle;
      TextView formCustomerTitle = (TextView) ViewFinder.findView(rootView, id);
      if (formCustomerTitle == null) {
        break missingId;
      }

      id = ViewIds.formEdgePanelLabel;
      TextView formEdgePanelLabel = (TextView) ViewFinder.findView(rootView, id);
      if (formEdgePanelLabel == null) {
        break missingId;
      }

      id = ViewIds.formFindCustomerSpinner;
      Spinner formFindCustomerSpinner = (Spinner) ViewFinder.findView(rootView, id);
      if (formFindCustomerSpinner == null) {
        break missingId;
      }

      id = ViewIds.formFindCustomerBlock;
      ConstraintLayout formFindCustomerBlock = (ConstraintLayout) ViewFinder.findView(rootView, id);
      if (formFindCustomerBlock == null) {
        break missingId;
      }

      id = ViewIds.imageFrame;
      // Looked up as a plain View because it is handed to ImageFrameBinding.bind. Only the
      // resulting binding is stored.
      View loader = ViewFinder.findView(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything ImageFrameBinding.bind throws appears ahead
      // of any later missing-view error.
      ImageFrameBinding binding_loader = ImageFrameBinding.bind(loader);

      id = ViewIds.formHardwareComboBox;
      EditText formHardwareComboBox = (EditText) ViewFinder.findView(rootView, id);
      if (formHardwareComboBox == null) {
        break missingId;
      }

      id = ViewIds.formMinimumIntegerInput;
      EditText formMinimumIntegerInput = (EditText) ViewFinder.findView(rootView, id);
      if (formMinimumIntegerInput == null) {
        break missingId;
      }

      id = ViewIds.formHatchProfileNumberInput;
      EditText formHatchProfileNumberInput = (EditText) ViewFinder.findView(rootView, id);
      if (formHatchProfileNumberInput == null) {
        break missingId;
      }

      id = ViewIds.formSemicircularHandleInput;
      EditText formSemicircularHandleInput = (EditText) ViewFinder.findView(rootView, id);
      if (formSemicircularHandleInput == null) {
        break missingId;
      }

      id = ViewIds.formSwitchLabelInput;
      EditText formSwitchLabelInput = (EditText) ViewFinder.findView(rootView, id);
      if (formSwitchLabelInput == null) {
        break missingId;
      }

      id = ViewIds.formBacklightTestTitle;
      TextView formBacklightTestTitle = (TextView) ViewFinder.findView(rootView, id);
      if (formBacklightTestTitle == null) {
        break missingId;
      }

      id = ViewIds.formRadiatorGridInput;
      EditText formRadiatorGridInput = (EditText) ViewFinder.findView(rootView, id);
      if (formRadiatorGridInput == null) {
        break missingId;
      }

      id = ViewIds.formManualEntrySpinner;
      Spinner formManualEntrySpinner = (Spinner) ViewFinder.findView(rootView, id);
      if (formManualEntrySpinner == null) {
        break missingId;
      }

      id = ViewIds.formHandleGlassImage;
      ImageView formHandleGlassImage = (ImageView) ViewFinder.findView(rootView, id);
      if (formHandleGlassImage == null) {
        break missingId;
      }

      id = ViewIds.formHandleGrilleImage;
      ImageView formHandleGrilleImage = (ImageView) ViewFinder.findView(rootView, id);
      if (formHandleGrilleImage == null) {
        break missingId;
      }

      id = ViewIds.formPartSeparatorView;
      // Separator views are only checked for presence, so any View subclass under this ID is
      // accepted.
      View formPartSeparatorView = ViewFinder.findView(rootView, id);
      if (formPartSeparatorView == null) {
        break missingId;
      }

      id = ViewIds.formIndoorRequestImage;
      ImageView formIndoorRequestImage = (ImageView) ViewFinder.findView(rootView, id);
      if (formIndoorRequestImage == null) {
        break missingId;
      }

      id = ViewIds.formIndoorRequestSeparatorView;
      View formIndoorRequestSeparatorView = ViewFinder.findView(rootView, id);
      if (formIndoorRequestSeparatorView == null) {
        break missingId;
      }

      id = ViewIds.formHelperSubmitImage;
      ImageView formHelperSubmitImage = (ImageView) ViewFinder.findView(rootView, id);
      if (formHelperSubmitImage == null) {
        break missingId;
      }

      id = ViewIds.formHardwareImage;
      ImageView formHardwareImage = (ImageView) ViewFinder.findView(rootView, id);
      if (formHardwareImage == null) {
        break missingId;
      }

      id = ViewIds.formInstallationImage;
      ImageView formInstallationImage = (ImageView) ViewFinder.findView(rootView, id);
      if (formInstallationImage == null) {
        break missingId;
      }

      id = ViewIds.formJacketLabel;
      TextView formJacketLabel = (TextView) ViewFinder.findView(rootView, id);
      if (formJacketLabel == null) {
        break missingId;
      }

      id = ViewIds.formMidjacketLabel;
      TextView formMidjacketLabel = (TextView) ViewFinder.findView(rootView, id);
      if (formMidjacketLabel == null) {
        break missingId;
      }

      id = ViewIds.formHandleSeparatorView;
      View formHandleSeparatorView = ViewFinder.findView(rootView, id);
      if (formHandleSeparatorView == null) {
        break missingId;
      }

      id = ViewIds.formHandleWindowImage;
      ImageView formHandleWindowImage = (ImageView) ViewFinder.findView(rootView, id);
      if (formHandleWindowImage == null) {
        break missingId;
      }

      id = ViewIds.formOneOrMoreSeparatorView;
      View formOneOrMoreSeparatorView = ViewFinder.findView(rootView, id);
      if (formOneOrMoreSeparatorView == null) {
        break missingId;
      }

      id = ViewIds.formTrailingImage;
      ImageView formTrailingImage = (ImageView) ViewFinder.findView(rootView, id);
      if (formTrailingImage == null) {
        break missingId;
      }

      id = ViewIds.formKnobThreadedPinLabel;
      TextView formKnobThreadedPinLabel = (TextView) ViewFinder.findView(rootView, id);
      if (formKnobThreadedPinLabel == null) {
        break missingId;
      }

      id = ViewIds.linearLayoutPart1;
      LinearLayout linearLayoutPart1 = (LinearLayout) ViewFinder.findView(rootView, id);
      if (linearLayoutPart1 == null) {
        break missingId;
      }

      id = ViewIds.formAdhesiveStripRamenBorder;
      RelativeLayout formAdhesiveStripRamenBorder = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (formAdhesiveStripRamenBorder == null) {
        break missingId;
      }

      id = ViewIds.contentBox;
      // Uses ViewIds.contentBox even though the field is named formClosingFaceMagnetGroove.
      RelativeLayout formClosingFaceMagnetGroove = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (formClosingFaceMagnetGroove == null) {
        break missingId;
      }

      id = ViewIds.linearLayoutPart2;
      LinearLayout linearLayoutPart2 = (LinearLayout) ViewFinder.findView(rootView, id);
      if (linearLayoutPart2 == null) {
        break missingId;
      }

      id = ViewIds.constraintImage;
      View formIndoorUnitRowLayout = ViewFinder.findView(rootView, id);
      if (formIndoorUnitRowLayout == null) {
        break missingId;
      }
      // The second nested binding. Like the loader, the stored value is the binding, not the view
      // found under ViewIds.constraintImage.
      ConstraintImageBinding binding_formIndoorUnitRowLayout = ConstraintImageBinding.bind(formIndoorUnitRowLayout);

      id = ViewIds.linearLayoutPart3;
      LinearLayout linearLayoutPart3 = (LinearLayout) ViewFinder.findView(rootView, id);
      if (linearLayoutPart3 == null) {
        break missingId;
      }

      id = ViewIds.constraintLayoutPart1;
      ConstraintLayout constraintLayoutPart1 = (ConstraintLayout) ViewFinder.findView(rootView, id);
      if (constraintLayoutPart1 == null) {
        break missingId;
      }

      id = ViewIds.constraintLayoutPart2;
      ConstraintLayout constraintLayoutPart2 = (ConstraintLayout) ViewFinder.findView(rootView, id);
      if (constraintLayoutPart2 == null) {
        break missingId;
      }

      id = ViewIds.constraintLayoutPart3;
      ConstraintLayout constraintLayoutPart3 = (ConstraintLayout) ViewFinder.findView(rootView, id);
      if (constraintLayoutPart3 == null) {
        break missingId;
      }

      id = ViewIds.formEdgeRiseBox;
      ConstraintLayout formEdgeRiseBox = (ConstraintLayout) ViewFinder.findView(rootView, id);
      if (formEdgeRiseBox == null) {
        break missingId;
      }

      id = ViewIds.linearLayoutPart4;
      LinearLayout linearLayoutPart4 = (LinearLayout) ViewFinder.findView(rootView, id);
      if (linearLayoutPart4 == null) {
        break missingId;
      }

      id = ViewIds.formLiquidRefrigerantNotice;
      EditText formLiquidRefrigerantNotice = (EditText) ViewFinder.findView(rootView, id);
      if (formLiquidRefrigerantNotice == null) {
        break missingId;
      }

      id = ViewIds.loaderContainer;
      RelativeLayout loaderContainer = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = ViewIds.formBacklightTestLabel;
      TextView formBacklightTestLabel = (TextView) ViewFinder.findView(rootView, id);
      if (formBacklightTestLabel == null) {
        break missingId;
      }

      id = ViewIds.infoLabel;
      // Uses ViewIds.infoLabel even though the field is named formDoorRatingLabelLine.
      TextView formDoorRatingLabelLine = (TextView) ViewFinder.findView(rootView, id);
      if (formDoorRatingLabelLine == null) {
        break missingId;
      }

      id = ViewIds.formInternalStandLabel;
      TextView formInternalStandLabel = (TextView) ViewFinder.findView(rootView, id);
      if (formInternalStandLabel == null) {
        break missingId;
      }

      id = ViewIds.formUnitCodeField;
      TextView formUnitCodeField = (TextView) ViewFinder.findView(rootView, id);
      if (formUnitCodeField == null) {
        break missingId;
      }

      id = ViewIds.formColorField;
      TextView formColorField = (TextView) ViewFinder.findView(rootView, id);
      if (formColorField == null) {
        break missingId;
      }

      id = ViewIds.formAdaptedLengthField;
      TextView formAdaptedLengthField = (TextView) ViewFinder.findView(rootView, id);
      if (formAdaptedLengthField == null) {
        break missingId;
      }

      id = ViewIds.formCautionNumberField;
      TextView formCautionNumberField = (TextView) ViewFinder.findView(rootView, id);
      if (formCautionNumberField == null) {
        break missingId;
      }

      id = ViewIds.formPartSeparatorField;
      TextView formPartSeparatorField = (TextView) ViewFinder.findView(rootView, id);
      if (formPartSeparatorField == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found. A root that is not a
      // ConstraintLayout still throws ClassCastException even when all the children exist.
      return new FormPageBinding((ConstraintLayout) rootView, formAttachSpinner, formCustomerTitle,
          formEdgePanelLabel, formFindCustomerSpinner, formFindCustomerBlock, binding_loader,
          formHardwareComboBox, formMinimumIntegerInput, formHatchProfileNumberInput,
          formSemicircularHandleInput, formSwitchLabelInput, formBacklightTestTitle,
          formRadiatorGridInput, formManualEntrySpinner, formHandleGlassImage,
          formHandleGrilleImage, formPartSeparatorView, formIndoorRequestImage,
          formIndoorRequestSeparatorView, formHelperSubmitImage, formHardwareImage,
          formInstallationImage, formJacketLabel, formMidjacketLabel, formHandleSeparatorView,
          formHandleWindowImage, formOneOrMoreSeparatorView, formTrailingImage,
          formKnobThreadedPinLabel, linearLayoutPart1, formAdhesiveStripRamenBorder,
          formClosingFaceMagnetGroove, linearLayoutPart2, binding_formIndoorUnitRowLayout,
          linearLayoutPart3, constraintLayoutPart1, constraintLayoutPart2, constraintLayoutPart3,
          formEdgeRiseBox, linearLayoutPart4, formLiquidRefrigerantNotice, loaderContainer,
          formBacklightTestLabel, formDoorRatingLabelLine, formInternalStandLabel,
          formUnitCodeField, formColorField, formAdaptedLengthField, formCautionNumberField,
          formPartSeparatorField);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry resource name, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported. For example, if
    // formHardwareComboBox and formColorField are both absent, id still holds formHardwareComboBox
    // when the break happens, so formColorField shows up only after the first is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
