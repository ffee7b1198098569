/*
 * Wraps the plan review layout, a ScrollView holding thirty required child views. These cover the
 * product header, price lines, rent-to-own add-on, referral, coupon section, totals and actions.
 * inflate builds the layout and passes its root to bind. bind looks up the children one by one in
 * a fixed order and stops at the first absent ID with an exception naming it. Only when every
 * lookup succeeds does it pass all views, positionally, to the private constructor, which just
 * stores them in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The plan review screen (PaymentReviewFragment): product, duration, price lines, rent-to-own add-on, coupon and totals.
 */
public final class PaymentReviewBinding {
    /**
     * Root ScrollView returned by getRoot; bind casts the given view to this type, so any other
     * root class throws.
     */
    private final ScrollView rootView;
    /**
     * Every public field below is final, set once by the constructor and non-null, because bind
     * throws before construction if any lookup returns null.
     */
    public final TextView backButton;
    public final ImageView productImage;
    public final TextView productTitleText;
    public final TextView litersText;
    public final TextView durationText;
    public final TextView pricePerMonthText;
    public final TextView depositText;
    public final TextView rentDurationText;
    public final TextView totalRentText;
    public final TextView depositAmountText;
    /**
     * The rent-to-own block has two separate containers, rentToOwnLayout and
     * rentToOwnSummaryLayout, each looked up under its own ID and both required.
     */
    public final LinearLayout rentToOwnLayout;
    public final TextView addOnButton;
    public final TextView addOnInfoText;
    public final LinearLayout rentToOwnSummaryLayout;
    public final TextView rentToOwnDurationText;
    public final TextView rentToOwnAmountText;
    public final LinearLayout referralLayout;
    public final TextView referralAmountText;
    public final LinearLayout couponEntryLayout;
    /**
     * The only EditText in the binding; bind casts its lookup to EditText, so the layout must
     * declare an editable view under this ID.
     */
    public final EditText couponInput;
    public final TextView applyCouponButton;
    public final LinearLayout couponAppliedLayout;
    public final TextView appliedCouponText;
    public final TextView removeCouponButton;
    public final LinearLayout couponDiscountLayout;
    public final TextView couponDiscountText;
    public final TextView totalPayableText;
    public final TextView addressButton;
    public final TextView bottomPayableText;
    public final TextView proceedButton;

    /**
     * Takes the root plus thirty views by position. Most parameters share the TextView type, so
     * swapping two arguments still compiles but silently binds the wrong view; argument order must
     * match the call at the end of bind.
     */
    private PaymentReviewBinding(ScrollView rootView, TextView backButton, ImageView productImage, TextView productTitleText, TextView litersText, TextView durationText, TextView pricePerMonthText, TextView depositText, TextView rentDurationText, TextView totalRentText, TextView depositAmountText, LinearLayout rentToOwnLayout, TextView addOnButton, TextView addOnInfoText, LinearLayout rentToOwnSummaryLayout, TextView rentToOwnDurationText, TextView rentToOwnAmountText, LinearLayout referralLayout, TextView referralAmountText, LinearLayout couponEntryLayout, EditText couponInput, TextView applyCouponButton, LinearLayout couponAppliedLayout, TextView appliedCouponText, TextView removeCouponButton, LinearLayout couponDiscountLayout, TextView couponDiscountText, TextView totalPayableText, TextView addressButton, TextView bottomPayableText, TextView proceedButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.productImage = productImage;
        this.productTitleText = productTitleText;
        this.litersText = litersText;
        this.durationText = durationText;
        this.pricePerMonthText = pricePerMonthText;
        this.depositText = depositText;
        this.rentDurationText = rentDurationText;
        this.totalRentText = totalRentText;
        this.depositAmountText = depositAmountText;
        this.rentToOwnLayout = rentToOwnLayout;
        this.addOnButton = addOnButton;
        this.addOnInfoText = addOnInfoText;
        this.rentToOwnSummaryLayout = rentToOwnSummaryLayout;
        this.rentToOwnDurationText = rentToOwnDurationText;
        this.rentToOwnAmountText = rentToOwnAmountText;
        this.referralLayout = referralLayout;
        this.referralAmountText = referralAmountText;
        this.couponEntryLayout = couponEntryLayout;
        this.couponInput = couponInput;
        this.applyCouponButton = applyCouponButton;
        this.couponAppliedLayout = couponAppliedLayout;
        this.appliedCouponText = appliedCouponText;
        this.removeCouponButton = removeCouponButton;
        this.couponDiscountLayout = couponDiscountLayout;
        this.couponDiscountText = couponDiscountText;
        this.totalPayableText = totalPayableText;
        this.addressButton = addressButton;
        this.bottomPayableText = bottomPayableText;
        this.proceedButton = proceedButton;
    }

    /**
     * Returns the same ScrollView the binding was built with.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The inflater is told not to attach, so parent only supplies layout parameters and the
     * inflated root is what gets bound. attachToParent true with a null parent throws at addView.
     */
    public static PaymentReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.payment_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs thirty lookups in a fixed order and fails fast, so a layout missing several views
     * reports only the first one reached.
     */
    public static PaymentReviewBinding bind(View view) {
        int id;
        // The id variable is assigned before each lookup, so a break out of this labelled block
        // leaves it holding the ID that was not found; the block's only normal exit is the return
        // at its end.
        missingId: {
            id = ViewIds.payment_review_back_button;
            // Casting null succeeds, so an absent view reaches the null check; a present view of
            // another class throws ClassCastException here instead of the missing-view error.
            TextView backButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (backButton == null) {
                break missingId;
            }
            // Each step repeats the same three moves: set id, look up and cast, break on null. A
            // new required view needs all three before the constructor call, plus a matching field
            // and constructor parameter.
            id = ViewIds.payment_review_product_image;
            ImageView productImage = (ImageView) ViewFinder.findChildViewById(view, id);
            if (productImage == null) {
                break missingId;
            }
            id = ViewIds.payment_review_product_title_text;
            TextView productTitleText = (TextView) ViewFinder.findChildViewById(view, id);
            if (productTitleText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_liters_text;
            TextView litersText = (TextView) ViewFinder.findChildViewById(view, id);
            if (litersText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_duration_text;
            TextView durationText = (TextView) ViewFinder.findChildViewById(view, id);
            if (durationText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_price_per_month_text;
            TextView pricePerMonthText = (TextView) ViewFinder.findChildViewById(view, id);
            if (pricePerMonthText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_deposit_text;
            TextView depositText = (TextView) ViewFinder.findChildViewById(view, id);
            if (depositText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_rent_duration_text;
            TextView rentDurationText = (TextView) ViewFinder.findChildViewById(view, id);
            if (rentDurationText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_total_rent_text;
            TextView totalRentText = (TextView) ViewFinder.findChildViewById(view, id);
            if (totalRentText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_deposit_amount_text;
            TextView depositAmountText = (TextView) ViewFinder.findChildViewById(view, id);
            if (depositAmountText == null) {
                break missingId;
            }
            // Container views are cast to LinearLayout, so a different container class under this
            // ID throws ClassCastException rather than the missing-view error.
            id = ViewIds.payment_review_rent_to_own_layout;
            LinearLayout rentToOwnLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (rentToOwnLayout == null) {
                break missingId;
            }
            id = ViewIds.payment_review_add_on_button;
            TextView addOnButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (addOnButton == null) {
                break missingId;
            }
            id = ViewIds.payment_review_add_on_info_text;
            TextView addOnInfoText = (TextView) ViewFinder.findChildViewById(view, id);
            if (addOnInfoText == null) {
                break missingId;
            }
            // Looked up under its own ID, separate from rentToOwnLayout above; both must exist for
            // bind to succeed.
            id = ViewIds.payment_review_rent_to_own_summary_layout;
            LinearLayout rentToOwnSummaryLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (rentToOwnSummaryLayout == null) {
                break missingId;
            }
            id = ViewIds.payment_review_rent_to_own_duration_text;
            TextView rentToOwnDurationText = (TextView) ViewFinder.findChildViewById(view, id);
            if (rentToOwnDurationText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_rent_to_own_amount_text;
            TextView rentToOwnAmountText = (TextView) ViewFinder.findChildViewById(view, id);
            if (rentToOwnAmountText == null) {
                break missingId;
            }
            // Like every other view here, the referral row is required: bind has no path that
            // leaves a field null, so each of these views must exist in the layout.
            id = ViewIds.payment_review_referral_layout;
            LinearLayout referralLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (referralLayout == null) {
                break missingId;
            }
            id = ViewIds.payment_review_referral_amount_text;
            TextView referralAmountText = (TextView) ViewFinder.findChildViewById(view, id);
            if (referralAmountText == null) {
                break missingId;
            }
            // The coupon section spans three containers, entry, applied and discount, each
            // followed by its own children in that order.
            id = ViewIds.payment_review_coupon_entry_layout;
            LinearLayout couponEntryLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (couponEntryLayout == null) {
                break missingId;
            }
            id = ViewIds.payment_review_coupon_input;
            // The couponInput lookup is the twentieth; if it is missing, the nineteen before it
            // have succeeded, id holds ViewIds.payment_review_coupon_input, and the thrown message
            // names that ID.
            EditText couponInput = (EditText) ViewFinder.findChildViewById(view, id);
            if (couponInput == null) {
                break missingId;
            }
            id = ViewIds.payment_review_apply_coupon_button;
            TextView applyCouponButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (applyCouponButton == null) {
                break missingId;
            }
            id = ViewIds.payment_review_coupon_applied_layout;
            LinearLayout couponAppliedLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (couponAppliedLayout == null) {
                break missingId;
            }
            id = ViewIds.payment_review_applied_coupon_text;
            TextView appliedCouponText = (TextView) ViewFinder.findChildViewById(view, id);
            if (appliedCouponText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_remove_coupon_button;
            TextView removeCouponButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (removeCouponButton == null) {
                break missingId;
            }
            id = ViewIds.payment_review_coupon_discount_layout;
            LinearLayout couponDiscountLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (couponDiscountLayout == null) {
                break missingId;
            }
            id = ViewIds.payment_review_coupon_discount_text;
            TextView couponDiscountText = (TextView) ViewFinder.findChildViewById(view, id);
            if (couponDiscountText == null) {
                break missingId;
            }
            // totalPayableText and bottomPayableText are bound under separate ID constants, so
            // each is looked up and must exist on its own.
            id = ViewIds.payment_review_total_payable_text;
            TextView totalPayableText = (TextView) ViewFinder.findChildViewById(view, id);
            if (totalPayableText == null) {
                break missingId;
            }
            id = ViewIds.payment_review_address_button;
            TextView addressButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (addressButton == null) {
                break missingId;
            }
            id = ViewIds.payment_review_bottom_payable_text;
            TextView bottomPayableText = (TextView) ViewFinder.findChildViewById(view, id);
            if (bottomPayableText == null) {
                break missingId;
            }
            // Last lookup; only when it passes does control reach the constructor call below.
            id = ViewIds.payment_review_proceed_button;
            TextView proceedButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (proceedButton == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly; the root cast requires a
            // ScrollView.
            return new PaymentReviewBinding((ScrollView) view, backButton, productImage, productTitleText, litersText, durationText, pricePerMonthText, depositText, rentDurationText, totalRentText, depositAmountText, rentToOwnLayout, addOnButton, addOnInfoText, rentToOwnSummaryLayout, rentToOwnDurationText, rentToOwnAmountText, referralLayout, referralAmountText, couponEntryLayout, couponInput, applyCouponButton, couponAppliedLayout, appliedCouponText, removeCouponButton, couponDiscountLayout, couponDiscountText, totalPayableText, addressButton, bottomPayableText, proceedButton);
        }
        // Runs only after a break; getResourceName turns the numeric id into its resource name for
        // the message.
        String missingId = view.getResources().getResourceName(id);
        // The exception message is the fixed prefix followed by the resource name of the first
        // view that was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
