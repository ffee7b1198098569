/*
 * Gives typed access to the order summary layout. inflate builds the tree and bind finds thirteen
 * views in a fixed order: back, the included WhatsApp layout, then eleven TextViews for the user's
 * details, the plan, the amounts and the address. The WhatsApp part is bound through
 * WhatsappBinding.bind, so callers reach its children through whatsappLayout. The first view not
 * found stops bind with a NullPointerException naming its resource; otherwise all thirteen go into
 * one holder with final fields along with the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.WhatsappBinding;
import app.util.ViewFinder;

/**
 * Order summary (FragmentHomeGuestProfile): back, the WhatsApp button, the user's details and the order's plan and amounts.
 */
public final class FragmentHomeGuestProfileBinding {
    /**
     * Kept private and exposed through getRoot, while the child views are public final fields.
     */
    private final LinearLayout rootView;
    public final TextView backButton;
    public final WhatsappBinding whatsappLayout;
    public final TextView userName;
    public final TextView phoneNumber;
    public final TextView emailId;
    public final TextView transaction;
    public final TextView planName;
    public final TextView planDuration;
    public final TextView monthlyRental;
    public final TextView totalRental;
    public final TextView securityDeposit;
    public final TextView amountPayable;
    public final TextView addressHome;

    /**
     * The constructor is private, so instances come only from inflate or bind, after every lookup
     * has succeeded.
     */
    private FragmentHomeGuestProfileBinding(LinearLayout rootView, TextView backButton, WhatsappBinding whatsappLayout, TextView userName, TextView phoneNumber, TextView emailId, TextView transaction, TextView planName, TextView planDuration, TextView monthlyRental, TextView totalRental, TextView securityDeposit, TextView amountPayable, TextView addressHome) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.whatsappLayout = whatsappLayout;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.emailId = emailId;
        this.transaction = transaction;
        this.planName = planName;
        this.planDuration = planDuration;
        this.monthlyRental = monthlyRental;
        this.totalRental = totalRental;
        this.securityDeposit = securityDeposit;
        this.amountPayable = amountPayable;
        this.addressHome = addressHome;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeGuestProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still applies the parent's layout params; addView below
        // attaches only on request and then needs a non-null parent.
        View root = inflater.inflate(LayoutIds.fragment_home_guest_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHomeGuestProfileBinding bind(View view) {
        int id;
        // Each lookup sets id first, so a break leaves id on the failing view for the message
        // below.
        missingId: {
            id = ViewIds.fragment_home_guest_profile_back_button;
            TextView backButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (backButton == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_whatsapp_layout;
            // Fetched as a plain View because it is the root of an included layout, which is then
            // wrapped in its own binding.
            View whatsappLayoutView = ViewFinder.findChildViewById(view, id);
            if (whatsappLayoutView == null) {
                break missingId;
            }
            // A failure inside WhatsappBinding.bind is not caught here and ends this bind too.
            WhatsappBinding whatsappLayout = WhatsappBinding.bind(whatsappLayoutView);
            id = ViewIds.fragment_home_guest_profile_user_name;
            TextView userName = (TextView) ViewFinder.findChildViewById(view, id);
            if (userName == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_phone_number;
            TextView phoneNumber = (TextView) ViewFinder.findChildViewById(view, id);
            if (phoneNumber == null) {
                break missingId;
            }
            // The eleven text lookups from user name down to address all follow this pattern: set
            // id, find, cast to TextView, break if null.
            id = ViewIds.fragment_home_guest_profile_email_id;
            TextView emailId = (TextView) ViewFinder.findChildViewById(view, id);
            if (emailId == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_transaction;
            TextView transaction = (TextView) ViewFinder.findChildViewById(view, id);
            if (transaction == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_plan_name;
            TextView planName = (TextView) ViewFinder.findChildViewById(view, id);
            if (planName == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_plan_duration;
            TextView planDuration = (TextView) ViewFinder.findChildViewById(view, id);
            if (planDuration == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_monthly_rental;
            TextView monthlyRental = (TextView) ViewFinder.findChildViewById(view, id);
            if (monthlyRental == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_total_rental;
            TextView totalRental = (TextView) ViewFinder.findChildViewById(view, id);
            if (totalRental == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_security_deposit;
            TextView securityDeposit = (TextView) ViewFinder.findChildViewById(view, id);
            if (securityDeposit == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_profile_amount_payable;
            TextView amountPayable = (TextView) ViewFinder.findChildViewById(view, id);
            if (amountPayable == null) {
                break missingId;
            }
            // The last lookup; reaching the return below means all thirteen views were found.
            id = ViewIds.fragment_home_guest_profile_address_home;
            TextView addressHome = (TextView) ViewFinder.findChildViewById(view, id);
            if (addressHome == null) {
                break missingId;
            }

            // Eleven of the arguments are TextViews, so their order must match the constructor's
            // parameters exactly; a swap would compile and then put text in the wrong view.
            return new FragmentHomeGuestProfileBinding((LinearLayout) view, backButton, whatsappLayout, userName, phoneNumber, emailId, transaction, planName, planDuration, monthlyRental, totalRental, securityDeposit, amountPayable, addressHome);
        }
        // getResourceName turns the numeric id of the missing view into its resource name, so the
        // message points at the layout entry to check.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
