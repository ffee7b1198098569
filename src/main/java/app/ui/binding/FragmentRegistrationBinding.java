/*
 * Holds typed references to every view of the fragment_registration sign-up form: text inputs,
 * their icons, per-field error labels, a checkbox, a spinner, a progress bar and a submit label.
 * inflate loads the layout and hands its root to bind, and bind may also be called directly on a
 * view inflated elsewhere. bind looks each view up through ViewFinder.findChild in field
 * declaration order and throws on the first one that is not found, so a returned instance never
 * carries a null field. The class has no behaviour beyond this lookup; reading input, showing
 * errors and toggling progress happen wherever the binding is held.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/** The older sign-up form (fragment_registration) that RegistrationFragment binds. */
public final class FragmentRegistrationBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ScrollView because bind casts
   * the root view to that type.
   */
  private final ScrollView root;

  /**
   * All public fields are final and set once by the private constructor, so a binding always
   * points at the views of the one root it was built from.
   */
  public final CheckBox chkAccept;
  public final EditText etCity;
  public final EditText etEmailId;
  public final EditText etFname;
  public final EditText etLname;
  public final EditText etPhone;
  public final EditText etRefer;
  public final EditText etState;
  public final EditText etpincode;
  public final ImageView imgCustomerRefer;
  public final ImageView ivAreadetails;
  public final ImageView ivCity;
  public final ImageView ivFname;
  public final ImageView ivLname;
  public final ImageView ivPhone;
  public final ImageView ivPinCode;
  public final ImageView ivState;
  /**
   * Required like the inputs, so a layout without a view under ViewIds.progressBar cannot be bound
   * at all.
   */
  public final ProgressBar progressBar;
  public final RelativeLayout relativeAreaDetails;
  public final RelativeLayout relativeOwner;
  public final RelativeLayout relativePhone;
  public final Spinner spinner;
  public final TextView textPrivacy;
  public final TextView tvA;
  /**
   * The per-field error TextViews, tvAreaError through tvStateError, are only stored here. Their
   * text and visibility stay as the layout declares them until a caller changes them.
   */
  public final TextView tvAreaError;
  public final TextView tvB;
  public final TextView tvCityError;
  public final TextView tvFnameError;
  public final TextView tvLnameError;
  public final TextView tvOwner;
  public final TextView tvPhoneError;
  public final TextView tvPinCodeError;
  public final TextView tvReferrError;
  public final TextView tvStateError;
  public final TextView tvSubmit;

  /**
   * Private, so instances come only from bind, which has null-checked each argument first. The
   * constructor copies the arguments into fields without further checks, and its parameter order
   * must match the argument order in bind's final call.
   */
  private FragmentRegistrationBinding(ScrollView root, CheckBox chkAccept, EditText etCity, EditText etEmailId, EditText etFname, EditText etLname, EditText etPhone, EditText etRefer, EditText etState, EditText etpincode, ImageView imgCustomerRefer, ImageView ivAreadetails, ImageView ivCity, ImageView ivFname, ImageView ivLname, ImageView ivPhone, ImageView ivPinCode, ImageView ivState, ProgressBar progressBar, RelativeLayout relativeAreaDetails, RelativeLayout relativeOwner, RelativeLayout relativePhone, Spinner spinner, TextView textPrivacy, TextView tvA, TextView tvAreaError, TextView tvB, TextView tvCityError, TextView tvFnameError, TextView tvLnameError, TextView tvOwner, TextView tvPhoneError, TextView tvPinCodeError, TextView tvReferrError, TextView tvStateError, TextView tvSubmit) {
    this.root = root;
    this.chkAccept = chkAccept;
    this.etCity = etCity;
    this.etEmailId = etEmailId;
    this.etFname = etFname;
    this.etLname = etLname;
    this.etPhone = etPhone;
    this.etRefer = etRefer;
    this.etState = etState;
    this.etpincode = etpincode;
    this.imgCustomerRefer = imgCustomerRefer;
    this.ivAreadetails = ivAreadetails;
    this.ivCity = ivCity;
    this.ivFname = ivFname;
    this.ivLname = ivLname;
    this.ivPhone = ivPhone;
    this.ivPinCode = ivPinCode;
    this.ivState = ivState;
    this.progressBar = progressBar;
    this.relativeAreaDetails = relativeAreaDetails;
    this.relativeOwner = relativeOwner;
    this.relativePhone = relativePhone;
    this.spinner = spinner;
    this.textPrivacy = textPrivacy;
    this.tvA = tvA;
    this.tvAreaError = tvAreaError;
    this.tvB = tvB;
    this.tvCityError = tvCityError;
    this.tvFnameError = tvFnameError;
    this.tvLnameError = tvLnameError;
    this.tvOwner = tvOwner;
    this.tvPhoneError = tvPhoneError;
    this.tvPinCodeError = tvPinCodeError;
    this.tvReferrError = tvReferrError;
    this.tvStateError = tvStateError;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the ScrollView that bind received, which is the same view inflate produced when the
   * binding came from inflate.
   */
  public ScrollView getRoot() {
    return root;
  }

  public static FragmentRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the result is always the layout's own root, which is
    // what bind expects. The parent, when given, only supplies layout parameters.
    View root = inflater.inflate(LayoutIds.fragment_registration, parent, false);
    if (attachToParent) {
      // Attached here, after inflation, so bind still receives the layout root rather than the
      // parent. attachToParent true with a null parent fails at this call with a
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is absent the root is already in the
    // parent when the exception is thrown.
    return bind(root);
  }

  public static FragmentRegistrationBinding inflate(LayoutInflater inflater) {
    // No parent means the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  /** Throws NullPointerException naming the first id whose view is missing. */
  public static FragmentRegistrationBinding bind(View rootView) {
    // Each lookup is followed at once by its null check, so the first failing id in this sequence
    // stops the method. For example, if both etCity and tvSubmit were absent, the exception would
    // name etCity and tvSubmit would never be searched for.
    CheckBox chkAccept = ViewFinder.findChild(rootView, ViewIds.chkAccept);
    if (chkAccept == null) throw missing(rootView, ViewIds.chkAccept);
    EditText etCity = ViewFinder.findChild(rootView, ViewIds.etCity);
    if (etCity == null) throw missing(rootView, ViewIds.etCity);
    EditText etEmailId = ViewFinder.findChild(rootView, ViewIds.etEmailId);
    if (etEmailId == null) throw missing(rootView, ViewIds.etEmailId);
    EditText etFname = ViewFinder.findChild(rootView, ViewIds.etFname);
    if (etFname == null) throw missing(rootView, ViewIds.etFname);
    EditText etLname = ViewFinder.findChild(rootView, ViewIds.etLname);
    if (etLname == null) throw missing(rootView, ViewIds.etLname);
    EditText etPhone = ViewFinder.findChild(rootView, ViewIds.etPhone);
    if (etPhone == null) throw missing(rootView, ViewIds.etPhone);
    EditText etRefer = ViewFinder.findChild(rootView, ViewIds.etRefer);
    if (etRefer == null) throw missing(rootView, ViewIds.etRefer);
    EditText etState = ViewFinder.findChild(rootView, ViewIds.etState);
    if (etState == null) throw missing(rootView, ViewIds.etState);
    EditText etpincode = ViewFinder.findChild(rootView, ViewIds.etpincode);
    if (etpincode == null) throw missing(rootView, ViewIds.etpincode);
    // From here the image, layout, spinner and text lookups follow the same find-then-check
    // pattern. Only their ids and declared types differ.
    ImageView imgCustomerRefer = ViewFinder.findChild(rootView, ViewIds.imgCustomerRefer);
    if (imgCustomerRefer == null) throw missing(rootView, ViewIds.imgCustomerRefer);
    ImageView ivAreadetails = ViewFinder.findChild(rootView, ViewIds.ivAreadetails);
    if (ivAreadetails == null) throw missing(rootView, ViewIds.ivAreadetails);
    ImageView ivCity = ViewFinder.findChild(rootView, ViewIds.ivCity);
    if (ivCity == null) throw missing(rootView, ViewIds.ivCity);
    ImageView ivFname = ViewFinder.findChild(rootView, ViewIds.ivFname);
    if (ivFname == null) throw missing(rootView, ViewIds.ivFname);
    ImageView ivLname = ViewFinder.findChild(rootView, ViewIds.ivLname);
    if (ivLname == null) throw missing(rootView, ViewIds.ivLname);
    ImageView ivPhone = ViewFinder.findChild(rootView, ViewIds.ivPhone);
    if (ivPhone == null) throw missing(rootView, ViewIds.ivPhone);
    ImageView ivPinCode = ViewFinder.findChild(rootView, ViewIds.ivPinCode);
    if (ivPinCode == null) throw missing(rootView, ViewIds.ivPinCode);
    ImageView ivState = ViewFinder.findChild(rootView, ViewIds.ivState);
    if (ivState == null) throw missing(rootView, ViewIds.ivState);
    ProgressBar progressBar = ViewFinder.findChild(rootView, ViewIds.progressBar);
    if (progressBar == null) throw missing(rootView, ViewIds.progressBar);
    RelativeLayout relativeAreaDetails = ViewFinder.findChild(rootView, ViewIds.relativeAreaDetails);
    if (relativeAreaDetails == null) throw missing(rootView, ViewIds.relativeAreaDetails);
    RelativeLayout relativeOwner = ViewFinder.findChild(rootView, ViewIds.relativeOwner);
    if (relativeOwner == null) throw missing(rootView, ViewIds.relativeOwner);
    RelativeLayout relativePhone = ViewFinder.findChild(rootView, ViewIds.relativePhone);
    if (relativePhone == null) throw missing(rootView, ViewIds.relativePhone);
    Spinner spinner = ViewFinder.findChild(rootView, ViewIds.spinner);
    if (spinner == null) throw missing(rootView, ViewIds.spinner);
    TextView textPrivacy = ViewFinder.findChild(rootView, ViewIds.textPrivacy);
    if (textPrivacy == null) throw missing(rootView, ViewIds.textPrivacy);
    TextView tvA = ViewFinder.findChild(rootView, ViewIds.tvA);
    if (tvA == null) throw missing(rootView, ViewIds.tvA);
    TextView tvAreaError = ViewFinder.findChild(rootView, ViewIds.tvAreaError);
    if (tvAreaError == null) throw missing(rootView, ViewIds.tvAreaError);
    TextView tvB = ViewFinder.findChild(rootView, ViewIds.tvB);
    if (tvB == null) throw missing(rootView, ViewIds.tvB);
    TextView tvCityError = ViewFinder.findChild(rootView, ViewIds.tvCityError);
    if (tvCityError == null) throw missing(rootView, ViewIds.tvCityError);
    TextView tvFnameError = ViewFinder.findChild(rootView, ViewIds.tvFnameError);
    if (tvFnameError == null) throw missing(rootView, ViewIds.tvFnameError);
    TextView tvLnameError = ViewFinder.findChild(rootView, ViewIds.tvLnameError);
    if (tvLnameError == null) throw missing(rootView, ViewIds.tvLnameError);
    TextView tvOwner = ViewFinder.findChild(rootView, ViewIds.tvOwner);
    if (tvOwner == null) throw missing(rootView, ViewIds.tvOwner);
    TextView tvPhoneError = ViewFinder.findChild(rootView, ViewIds.tvPhoneError);
    if (tvPhoneError == null) throw missing(rootView, ViewIds.tvPhoneError);
    TextView tvPinCodeError = ViewFinder.findChild(rootView, ViewIds.tvPinCodeError);
    if (tvPinCodeError == null) throw missing(rootView, ViewIds.tvPinCodeError);
    TextView tvReferrError = ViewFinder.findChild(rootView, ViewIds.tvReferrError);
    if (tvReferrError == null) throw missing(rootView, ViewIds.tvReferrError);
    TextView tvStateError = ViewFinder.findChild(rootView, ViewIds.tvStateError);
    if (tvStateError == null) throw missing(rootView, ViewIds.tvStateError);
    TextView tvSubmit = ViewFinder.findChild(rootView, ViewIds.tvSubmit);
    if (tvSubmit == null) throw missing(rootView, ViewIds.tvSubmit);
    // Reached only when all lookups have succeeded. The root cast comes last, so a root that is
    // not a ScrollView raises ClassCastException only after every id has been found.
    return new FragmentRegistrationBinding((ScrollView) rootView, chkAccept, etCity, etEmailId, etFname, etLname, etPhone, etRefer, etState, etpincode, imgCustomerRefer, ivAreadetails, ivCity, ivFname, ivLname, ivPhone, ivPinCode, ivState, progressBar, relativeAreaDetails, relativeOwner, relativePhone, spinner, textPrivacy, tvA, tvAreaError, tvB, tvCityError, tvFnameError, tvLnameError, tvOwner, tvPhoneError, tvPinCodeError, tvReferrError, tvStateError, tvSubmit);
  }

  /**
   * Returns the exception for the caller to throw. getResourceName resolves the int id to its full
   * resource name, and String.concat appends it to the fixed prefix.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
