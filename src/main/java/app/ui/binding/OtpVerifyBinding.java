/*
 * Binds the otp_verify screen: a ScrollView root with four single-character inputs, verify and
 * navigation controls, status texts and a nested loader overlay. bind performs one lookup per
 * required view in field order and turns each null into a NullPointerException built by missing.
 * The loader include is found by its id in this layout and then bound through
 * LayoutLoaderBinding.bind. Both inflate overloads pass the new tree to bind, so no binding exists
 * with an unchecked child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/** The OTP screen (otp_verify): four one-digit boxes, resend and verify. */
public final class OtpVerifyBinding {
  private final ScrollView root;

  public final Button btnVerify;
  public final EditText editOtp1;
  public final EditText editOtp2;
  public final EditText editOtp3;
  public final EditText editOtp4;
  public final ImageView ivBack;
  public final ImageView ivClose;
  /**
   * Nested binding whose ivLoader is the overlay's image, built from the view under the
   * layoutLoader id.
   */
  public final LayoutLoaderBinding layoutLoader;
  public final TextView tvOtpError;
  public final TextView tvPhoneNumber;
  public final TextView tvResendOtp;
  public final TextView tvTimerLabel;

  private OtpVerifyBinding(ScrollView root, Button btnVerify, EditText editOtp1, EditText editOtp2, EditText editOtp3, EditText editOtp4, ImageView ivBack, ImageView ivClose, LayoutLoaderBinding layoutLoader, TextView tvOtpError, TextView tvPhoneNumber, TextView tvResendOtp, TextView tvTimerLabel) {
    this.root = root;
    this.btnVerify = btnVerify;
    this.editOtp1 = editOtp1;
    this.editOtp2 = editOtp2;
    this.editOtp3 = editOtp3;
    this.editOtp4 = editOtp4;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.layoutLoader = layoutLoader;
    this.tvOtpError = tvOtpError;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvResendOtp = tvResendOtp;
    this.tvTimerLabel = tvTimerLabel;
  }

  public ScrollView getRoot() {
    return root;
  }

  /**
   * Inflating with attach false and adding afterwards means the same root reaches bind whether or
   * not it was attached.
   */
  public static OtpVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.otp_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no parent, the XML root's layout_ attributes are not applied against a container; the
   * caller must attach the returned root itself.
   */
  public static OtpVerifyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Throws NullPointerException naming the first id whose view is missing. */
  public static OtpVerifyBinding bind(View rootView) {
    // Lookups run top to bottom, so when several views are missing only the first in this order is
    // reported. For example, with editOtp3 and tvTimerLabel both missing, the message names
    // editOtp3.
    Button btnVerify = ViewFinder.findChild(rootView, ViewIds.btnVerify);
    if (btnVerify == null) throw missing(rootView, ViewIds.btnVerify);
    EditText editOtp1 = ViewFinder.findChild(rootView, ViewIds.editOtp1);
    if (editOtp1 == null) throw missing(rootView, ViewIds.editOtp1);
    EditText editOtp2 = ViewFinder.findChild(rootView, ViewIds.editOtp2);
    if (editOtp2 == null) throw missing(rootView, ViewIds.editOtp2);
    EditText editOtp3 = ViewFinder.findChild(rootView, ViewIds.editOtp3);
    if (editOtp3 == null) throw missing(rootView, ViewIds.editOtp3);
    EditText editOtp4 = ViewFinder.findChild(rootView, ViewIds.editOtp4);
    if (editOtp4 == null) throw missing(rootView, ViewIds.editOtp4);
    ImageView ivBack = ViewFinder.findChild(rootView, ViewIds.ivBack);
    if (ivBack == null) throw missing(rootView, ViewIds.ivBack);
    ImageView ivClose = ViewFinder.findChild(rootView, ViewIds.ivClose);
    if (ivClose == null) throw missing(rootView, ViewIds.ivClose);
    // Found as a plain View because LayoutLoaderBinding.bind casts the include's root to
    // FrameLayout and requires its ivLoader.
    View layoutLoaderView = ViewFinder.findChild(rootView, ViewIds.layoutLoader);
    if (layoutLoaderView == null) throw missing(rootView, ViewIds.layoutLoader);
    // A missing ivLoader inside the include throws from this nested call, naming ivLoader rather
    // than layoutLoader.
    LayoutLoaderBinding layoutLoader = LayoutLoaderBinding.bind(layoutLoaderView);
    TextView tvOtpError = ViewFinder.findChild(rootView, ViewIds.tvOtpError);
    if (tvOtpError == null) throw missing(rootView, ViewIds.tvOtpError);
    TextView tvPhoneNumber = ViewFinder.findChild(rootView, ViewIds.tvPhoneNumber);
    if (tvPhoneNumber == null) throw missing(rootView, ViewIds.tvPhoneNumber);
    TextView tvResendOtp = ViewFinder.findChild(rootView, ViewIds.tvResendOtp);
    if (tvResendOtp == null) throw missing(rootView, ViewIds.tvResendOtp);
    TextView tvTimerLabel = ViewFinder.findChild(rootView, ViewIds.tvTimerLabel);
    if (tvTimerLabel == null) throw missing(rootView, ViewIds.tvTimerLabel);
    // The root cast runs after all lookups succeed; a root that is not a ScrollView fails here
    // with ClassCastException.
    return new OtpVerifyBinding((ScrollView) rootView, btnVerify, editOtp1, editOtp2, editOtp3, editOtp4, ivBack, ivClose, layoutLoader, tvOtpError, tvPhoneNumber, tvResendOtp, tvTimerLabel);
  }

  /**
   * Returns the exception rather than throwing it, so call sites read throw missing(...) and the
   * compiler sees that each failed check ends its branch.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
