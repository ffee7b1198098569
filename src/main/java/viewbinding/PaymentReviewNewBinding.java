/*
 * Holds typed references to the payment review layout's views. bind looks up each required child
 * by its id in a fixed order, stops at the first one it cannot find, and throws with that id's
 * resource name. inflate inflates the layout, attaches it if asked, and then runs bind on it. The
 * toolbar is bound through HelpBarBinding, so that nested layout's own children must be present as
 * well. Every field is final and set once in the private constructor, so a binding can only come
 * from inflate or bind.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.HelpBarBinding;
import app.util.ViewFinder;

/**
 * The plan payment review screen: plan, duration, prices, coupon box, autopay switch and Pay.
 */
public final class PaymentReviewNewBinding {
    /**
     * The view handed to bind, cast to LinearLayout. Callers reach it only through getRoot.
     */
    private final LinearLayout rootView;
    public final ImageView ivBack;
    /**
     * A nested binding rather than a view. Its children are reached through its own fields.
     */
    public final HelpBarBinding toolbar;
    public final TextView tvPlanName;
    public final TextView tvPlanDuration;
    public final TextView tvPlanPrice;
    public final TextView tvSubtotal;
    /**
     * The coupon entry row, the applied-coupon row and the discount row are separate containers.
     * Nothing here changes their visibility.
     */
    public final LinearLayout layoutApplyCoupon;
    public final EditText etCouponCode;
    public final TextView btnApplyCoupon;
    public final LinearLayout layoutCouponApplied;
    public final TextView tvAppliedCoupon;
    public final TextView btnRemoveCoupon;
    public final LinearLayout layoutDiscount;
    public final TextView tvDiscount;
    public final TextView tvTotalAmount;
    public final SwitchCompat switchAutoPay;
    public final TextView btnPay;

    /**
     * Assigns each argument with no null checks, because bind constructs the binding only after
     * every lookup has returned a view.
     */
    private PaymentReviewNewBinding(LinearLayout rootView, ImageView ivBack, HelpBarBinding toolbar, TextView tvPlanName, TextView tvPlanDuration, TextView tvPlanPrice, TextView tvSubtotal, LinearLayout layoutApplyCoupon, EditText etCouponCode, TextView btnApplyCoupon, LinearLayout layoutCouponApplied, TextView tvAppliedCoupon, TextView btnRemoveCoupon, LinearLayout layoutDiscount, TextView tvDiscount, TextView tvTotalAmount, SwitchCompat switchAutoPay, TextView btnPay) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.toolbar = toolbar;
        this.tvPlanName = tvPlanName;
        this.tvPlanDuration = tvPlanDuration;
        this.tvPlanPrice = tvPlanPrice;
        this.tvSubtotal = tvSubtotal;
        this.layoutApplyCoupon = layoutApplyCoupon;
        this.etCouponCode = etCouponCode;
        this.btnApplyCoupon = btnApplyCoupon;
        this.layoutCouponApplied = layoutCouponApplied;
        this.tvAppliedCoupon = tvAppliedCoupon;
        this.btnRemoveCoupon = btnRemoveCoupon;
        this.layoutDiscount = layoutDiscount;
        this.tvDiscount = tvDiscount;
        this.tvTotalAmount = tvTotalAmount;
        this.switchAutoPay = switchAutoPay;
        this.btnPay = btnPay;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false and adds the root afterwards. parent still supplies the
     * root's layout params. parent must not be null when attachToParent is true, or addView
     * throws.
     */
    public static PaymentReviewNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.payment_review_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root is added, so a missing view throws with the root already
        // attached to parent.
        return bind(root);
    }

    public static PaymentReviewNewBinding bind(View view) {
        // Holds the id of the latest lookup, so after a break it names the view that was not
        // found.
        int id;
        // Each break leaves this labelled block and skips the return, landing on the throw below.
        missingId: {
            id = ViewIds.payment_review_new_iv_back;
            // If a view with this id exists but has another type, the cast throws
            // ClassCastException instead of the missing-view error.
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_toolbar;
            // The toolbar is fetched as a plain View and then wrapped. HelpBarBinding.bind can
            // throw on its own missing children.
            View toolbarView = ViewFinder.findChildViewById(view, id);
            if (toolbarView == null) {
                break missingId;
            }
            HelpBarBinding toolbar = HelpBarBinding.bind(toolbarView);

            id = ViewIds.payment_review_new_tv_plan_name;
            TextView tvPlanName = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvPlanName == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_tv_plan_duration;
            TextView tvPlanDuration = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvPlanDuration == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_tv_plan_price;
            TextView tvPlanPrice = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvPlanPrice == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_tv_subtotal;
            TextView tvSubtotal = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvSubtotal == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_layout_apply_coupon;
            LinearLayout layoutApplyCoupon = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (layoutApplyCoupon == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_et_coupon_code;
            EditText etCouponCode = (EditText) ViewFinder.findChildViewById(view, id);
            if (etCouponCode == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_btn_apply_coupon;
            TextView btnApplyCoupon = (TextView) ViewFinder.findChildViewById(view, id);
            if (btnApplyCoupon == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_layout_coupon_applied;
            LinearLayout layoutCouponApplied = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (layoutCouponApplied == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_tv_applied_coupon;
            TextView tvAppliedCoupon = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvAppliedCoupon == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_btn_remove_coupon;
            TextView btnRemoveCoupon = (TextView) ViewFinder.findChildViewById(view, id);
            if (btnRemoveCoupon == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_layout_discount;
            LinearLayout layoutDiscount = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (layoutDiscount == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_tv_discount;
            TextView tvDiscount = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvDiscount == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_tv_total_amount;
            TextView tvTotalAmount = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTotalAmount == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_switch_auto_pay;
            SwitchCompat switchAutoPay = (SwitchCompat) ViewFinder.findChildViewById(view, id);
            if (switchAutoPay == null) {
                break missingId;
            }

            id = ViewIds.payment_review_new_btn_pay;
            TextView btnPay = (TextView) ViewFinder.findChildViewById(view, id);
            if (btnPay == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeed. The root cast throws if the
            // layout's root is not a LinearLayout.
            return new PaymentReviewNewBinding((LinearLayout) view, ivBack, toolbar, tvPlanName, tvPlanDuration, tvPlanPrice, tvSubtotal, layoutApplyCoupon, etCouponCode, btnApplyCoupon, layoutCouponApplied, tvAppliedCoupon, btnRemoveCoupon, layoutDiscount, tvDiscount, tvTotalAmount, switchAutoPay, btnPay);
        }
        // Example: if tv_subtotal is missing, the four lookups before it pass, id is then set to
        // payment_review_new_tv_subtotal, and the null result breaks here. The message names that
        // id as package:type/entry.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
