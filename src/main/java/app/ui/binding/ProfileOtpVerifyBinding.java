/*
 * Holds typed references to every view of the profile OTP verify layout, so a screen can read and
 * update them without repeated lookups. A caller either inflates the layout through one of the
 * inflate methods, which hand the new view to bind, or passes an existing view straight to bind.
 * bind looks up each child in a fixed order and throws a NullPointerException naming the first one
 * that is absent. It builds the instance only after every lookup passes, so a returned binding
 * never holds a null view. The nested header section is bound by HeaderBarBinding from its own
 * container view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** The OTP screens of a phone or email change (FragmentProfileOtpVerify, ProfileOtpVerify): four boxes, verify and resend. */
public final class ProfileOtpVerifyBinding {
    /**
     * Root of the layout, kept private and exposed through getRoot. bind casts it to ScrollView,
     * so a layout with another root type fails there with a ClassCastException.
     */
    private final ScrollView root;

    public final ImageView backButton;
    public final ImageView closeButton;
    /**
     * Nested binding built from the view with ID otpLoadingLayout; the field name differs from the
     * ID it is bound from.
     */
    public final HeaderBarBinding loadingLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView contactText;
    public final TextView emailText;
    public final TextView stepText;
    public final TextView helpText;
    /**
     * One EditText per code box; the layout must define all four IDs or bind throws.
     */
    public final EditText editOtp1;
    public final EditText editOtp2;
    public final EditText editOtp3;
    public final EditText editOtp4;
    public final TextView errorText;
    public final Button verifyButton;
    public final TextView resendButton;
    public final ProgressBar resendProgress;
    public final TextView countdownView;

    /**
     * Only bind calls this, after checking each argument for null, so every final field is
     * non-null.
     */
    private ProfileOtpVerifyBinding(ScrollView root, ImageView backButton, ImageView closeButton, HeaderBarBinding loadingLayout, TextView titleText, TextView subtitleText, TextView contactText, TextView emailText, TextView stepText, TextView helpText, EditText editOtp1, EditText editOtp2, EditText editOtp3, EditText editOtp4, TextView errorText, Button verifyButton, TextView resendButton, ProgressBar resendProgress, TextView countdownView) {
        this.root = root;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.loadingLayout = loadingLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contactText = contactText;
        this.emailText = emailText;
        this.stepText = stepText;
        this.helpText = helpText;
        this.editOtp1 = editOtp1;
        this.editOtp2 = editOtp2;
        this.editOtp3 = editOtp3;
        this.editOtp4 = editOtp4;
        this.errorText = errorText;
        this.verifyButton = verifyButton;
        this.resendButton = resendButton;
        this.resendProgress = resendProgress;
        this.countdownView = countdownView;
    }

    /**
     * Returns the top-level view that an inflate method created or that bind received.
     */
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false, so the view takes layout parameters from parent but is not
     * added yet. It is added by hand only when attachToParent is true, which then needs a non-null
     * parent. Either way the new view is bound and returned.
     */
    public static ProfileOtpVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.profile_otp_verify, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Shortcut for a view with no parent, so the root gets no parent layout parameters and stays
     * unattached.
     */
    public static ProfileOtpVerifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds an already inflated view and throws on the first missing ID in the order listed. For
     * example, with both backButton and titleText absent, the message names backButton.
     */
    public static ProfileOtpVerifyBinding bind(View root) {
        ImageView backButton = ViewFinder.findChildViewById(root, R.id.backButton);
        if (backButton == null) throw missing(root, R.id.backButton);
        ImageView closeButton = ViewFinder.findChildViewById(root, R.id.closeButton);
        if (closeButton == null) throw missing(root, R.id.closeButton);
        // The header include is fetched as a plain View and then bound by HeaderBarBinding, whose
        // own checks run before the remaining lookups here.
        View loadingLayoutView = ViewFinder.findChildViewById(root, R.id.otpLoadingLayout);
        if (loadingLayoutView == null) throw missing(root, R.id.otpLoadingLayout);
        HeaderBarBinding loadingLayout = HeaderBarBinding.bind(loadingLayoutView);
        TextView titleText = ViewFinder.findChildViewById(root, R.id.titleText);
        if (titleText == null) throw missing(root, R.id.titleText);
        TextView subtitleText = ViewFinder.findChildViewById(root, R.id.subtitleText);
        if (subtitleText == null) throw missing(root, R.id.subtitleText);
        TextView contactText = ViewFinder.findChildViewById(root, R.id.contactText);
        if (contactText == null) throw missing(root, R.id.contactText);
        TextView emailText = ViewFinder.findChildViewById(root, R.id.emailText);
        if (emailText == null) throw missing(root, R.id.emailText);
        TextView stepText = ViewFinder.findChildViewById(root, R.id.stepText);
        if (stepText == null) throw missing(root, R.id.stepText);
        TextView helpText = ViewFinder.findChildViewById(root, R.id.helpText);
        if (helpText == null) throw missing(root, R.id.helpText);
        EditText editOtp1 = ViewFinder.findChildViewById(root, R.id.editOtp1);
        if (editOtp1 == null) throw missing(root, R.id.editOtp1);
        EditText editOtp2 = ViewFinder.findChildViewById(root, R.id.editOtp2);
        if (editOtp2 == null) throw missing(root, R.id.editOtp2);
        EditText editOtp3 = ViewFinder.findChildViewById(root, R.id.editOtp3);
        if (editOtp3 == null) throw missing(root, R.id.editOtp3);
        EditText editOtp4 = ViewFinder.findChildViewById(root, R.id.editOtp4);
        if (editOtp4 == null) throw missing(root, R.id.editOtp4);
        TextView errorText = ViewFinder.findChildViewById(root, R.id.errorText);
        if (errorText == null) throw missing(root, R.id.errorText);
        Button verifyButton = ViewFinder.findChildViewById(root, R.id.verifyButton);
        if (verifyButton == null) throw missing(root, R.id.verifyButton);
        TextView resendButton = ViewFinder.findChildViewById(root, R.id.resendButton);
        if (resendButton == null) throw missing(root, R.id.resendButton);
        ProgressBar resendProgress = ViewFinder.findChildViewById(root, R.id.resendProgress);
        if (resendProgress == null) throw missing(root, R.id.resendProgress);
        TextView countdownView = ViewFinder.findChildViewById(root, R.id.countdownView);
        if (countdownView == null) throw missing(root, R.id.countdownView);
        // The root cast comes last, after every child lookup has passed.
        return new ProfileOtpVerifyBinding((ScrollView) root, backButton, closeButton, loadingLayout, titleText, subtitleText, contactText, emailText, stepText, helpText, editOtp1, editOtp2, editOtp3, editOtp4, errorText, verifyButton, resendButton, resendProgress, countdownView);
    }

    /**
     * Builds the exception rather than throwing it, so each lookup line can write throw
     * missing(...). The message uses the full resource name from getResourceName.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
