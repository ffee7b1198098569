/*
 * Gives typed access to the views of the fragment_renew_plan screen: a back image, two nested
 * bindings for included layouts, plan and price labels, coupon views, rent-to-own and autopay
 * controls, and the pay label. inflate loads the layout and passes its root to bind. bind finds
 * the views one at a time inside a labeled block, and each step first records the id it is about
 * to look up. When a lookup returns null, a break leaves the block with that id still held, so one
 * throw after the block can name it. The block returns a new instance only when every lookup
 * succeeds, so a caller never receives one with null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The plan renewal screen: plan, validity, prices, coupon, rent-to-own switch, autopay and Pay.
 */
public final class FragmentRenewPlanBinding {
    /**
     * Top-level view, exposed through getRoot. bind casts it to LinearLayout only after all child
     * lookups have passed.
     */
    private final LinearLayout rootView;
    public final ImageView ivBack;
    /**
     * Nested bindings built from the views at fragment_renew_plan_help_layout and
     * fragment_renew_plan_loader_layout. Each is created as soon as its view is found, before the
     * later lookups run.
     */
    public final HelpBarBinding helpLayout;
    public final ToolbarBinding loaderLayout;
    public final TextView tvPlanName;
    public final TextView tvValidity;
    public final TextView tvForValidity;
    public final TextView tvChangeDuration;
    public final TextView tvPricePerMonth;
    public final LinearLayout rtoLayout;
    public final TextView tvRtoDescription;
    /**
     * Declared as ConstraintLayout, so the view under fragment_renew_plan_material_switch must be
     * a ConstraintLayout for the cast in bind to succeed. imagePush is stored beside it as a
     * separate ImageView.
     */
    public final ConstraintLayout materialSwitch;
    public final ImageView imagePush;
    public final LinearLayout noRtoLayout;
    public final LinearLayout retentionCouponLayout;
    public final TextView tvRetentionCoupon;
    public final TextView tvHaveCoupon;
    public final TextView tvApplyCoupon;
    public final TextView tvCouponCode;
    public final TextView tvRemoveCoupon;
    public final TextView tvSubtotalLabel;
    public final TextView tvAmountBeforeCoupon;
    public final TextView tvCouponDiscountLabel;
    public final TextView tvCouponDiscount;
    public final TextView tvTotalRentLabel;
    public final TextView tvTotalAmount;
    public final CheckBox cbAutoPay;
    public final TextView tvAutoPay;
    public final LinearLayout autoPayInfoLayout;
    public final TextView tvPayableAmount;
    public final TextView btnPay;

    /**
     * Private, so instances come only from bind after every argument has been found non-null. The
     * parameter order must match the argument order in bind's return statement.
     */
    private FragmentRenewPlanBinding(LinearLayout rootView, ImageView ivBack, HelpBarBinding helpLayout, ToolbarBinding loaderLayout, TextView tvPlanName, TextView tvValidity, TextView tvForValidity, TextView tvChangeDuration, TextView tvPricePerMonth, LinearLayout rtoLayout, TextView tvRtoDescription, ConstraintLayout materialSwitch, ImageView imagePush, LinearLayout noRtoLayout, LinearLayout retentionCouponLayout, TextView tvRetentionCoupon, TextView tvHaveCoupon, TextView tvApplyCoupon, TextView tvCouponCode, TextView tvRemoveCoupon, TextView tvSubtotalLabel, TextView tvAmountBeforeCoupon, TextView tvCouponDiscountLabel, TextView tvCouponDiscount, TextView tvTotalRentLabel, TextView tvTotalAmount, CheckBox cbAutoPay, TextView tvAutoPay, LinearLayout autoPayInfoLayout, TextView tvPayableAmount, TextView btnPay) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.helpLayout = helpLayout;
        this.loaderLayout = loaderLayout;
        this.tvPlanName = tvPlanName;
        this.tvValidity = tvValidity;
        this.tvForValidity = tvForValidity;
        this.tvChangeDuration = tvChangeDuration;
        this.tvPricePerMonth = tvPricePerMonth;
        this.rtoLayout = rtoLayout;
        this.tvRtoDescription = tvRtoDescription;
        this.materialSwitch = materialSwitch;
        this.imagePush = imagePush;
        this.noRtoLayout = noRtoLayout;
        this.retentionCouponLayout = retentionCouponLayout;
        this.tvRetentionCoupon = tvRetentionCoupon;
        this.tvHaveCoupon = tvHaveCoupon;
        this.tvApplyCoupon = tvApplyCoupon;
        this.tvCouponCode = tvCouponCode;
        this.tvRemoveCoupon = tvRemoveCoupon;
        this.tvSubtotalLabel = tvSubtotalLabel;
        this.tvAmountBeforeCoupon = tvAmountBeforeCoupon;
        this.tvCouponDiscountLabel = tvCouponDiscountLabel;
        this.tvCouponDiscount = tvCouponDiscount;
        this.tvTotalRentLabel = tvTotalRentLabel;
        this.tvTotalAmount = tvTotalAmount;
        this.cbAutoPay = cbAutoPay;
        this.tvAutoPay = tvAutoPay;
        this.autoPayInfoLayout = autoPayInfoLayout;
        this.tvPayableAmount = tvPayableAmount;
        this.btnPay = btnPay;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRenewPlanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so bind always gets the layout's own root. The parent,
        // when given, only supplies layout parameters.
        View root = inflater.inflate(LayoutIds.fragment_renew_plan, parent, false);
        if (attachToParent) {
            // Attached by hand after inflation. attachToParent true with a null parent throws a
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRenewPlanBinding bind(View view) {
        // Holds the id of the lookup in progress. It is assigned before each findChildViewById
        // call so that, after a break, it still names the view that was not found.
        int id;
        // The labeled block lets any failed lookup jump with break missingId straight past the
        // return to the single throw below, instead of each lookup carrying its own throw.
        missingId: {
            id = ViewIds.fragment_renew_plan_iv_back;
            // A cast of null yields null, so the null test after the cast still decides. A view
            // that is found under this id but belongs to another class makes the cast throw
            // ClassCastException instead of the missing-view exception.
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_help_layout;
            View helpLayoutView = ViewFinder.findChildViewById(view, id);
            if (helpLayoutView == null) {
                break missingId;
            }
            // The nested binding is built right away. If a later lookup fails, this object is
            // simply dropped along with everything found before it.
            HelpBarBinding helpLayout = HelpBarBinding.bind(helpLayoutView);

            // Lookup order decides which id is reported. For example, if ivBack and the help
            // layout are found but both the loader layout and btnPay are absent, id stops at
            // fragment_renew_plan_loader_layout and only that name appears in the message.
            id = ViewIds.fragment_renew_plan_loader_layout;
            View loaderLayoutView = ViewFinder.findChildViewById(view, id);
            if (loaderLayoutView == null) {
                break missingId;
            }
            ToolbarBinding loaderLayout = ToolbarBinding.bind(loaderLayoutView);

            id = ViewIds.fragment_renew_plan_tv_plan_name;
            TextView tvPlanName = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvPlanName == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_validity;
            TextView tvValidity = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvValidity == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_for_validity;
            TextView tvForValidity = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvForValidity == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_change_duration;
            TextView tvChangeDuration = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvChangeDuration == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_price_per_month;
            TextView tvPricePerMonth = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvPricePerMonth == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_rto_layout;
            LinearLayout rtoLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (rtoLayout == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_rto_description;
            TextView tvRtoDescription = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvRtoDescription == null) {
                break missingId;
            }

            // The view under this id is cast to ConstraintLayout, not a switch class. Changing its
            // type in the layout requires changing this cast and the field together.
            id = ViewIds.fragment_renew_plan_material_switch;
            ConstraintLayout materialSwitch = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (materialSwitch == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_image_push;
            ImageView imagePush = (ImageView) ViewFinder.findChildViewById(view, id);
            if (imagePush == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_no_rto_layout;
            LinearLayout noRtoLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (noRtoLayout == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_retention_coupon_layout;
            LinearLayout retentionCouponLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (retentionCouponLayout == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_retention_coupon;
            TextView tvRetentionCoupon = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvRetentionCoupon == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_have_coupon;
            TextView tvHaveCoupon = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvHaveCoupon == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_apply_coupon;
            TextView tvApplyCoupon = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvApplyCoupon == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_coupon_code;
            TextView tvCouponCode = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvCouponCode == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_remove_coupon;
            TextView tvRemoveCoupon = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvRemoveCoupon == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_subtotal_label;
            TextView tvSubtotalLabel = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvSubtotalLabel == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_amount_before_coupon;
            TextView tvAmountBeforeCoupon = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvAmountBeforeCoupon == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_coupon_discount_label;
            TextView tvCouponDiscountLabel = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvCouponDiscountLabel == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_coupon_discount;
            TextView tvCouponDiscount = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvCouponDiscount == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_total_rent_label;
            TextView tvTotalRentLabel = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTotalRentLabel == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_total_amount;
            TextView tvTotalAmount = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTotalAmount == null) {
                break missingId;
            }

            // The autopay checkbox is looked up like the other views; its checked state is
            // whatever the layout sets, since bind does not touch it.
            id = ViewIds.fragment_renew_plan_cb_auto_pay;
            CheckBox cbAutoPay = (CheckBox) ViewFinder.findChildViewById(view, id);
            if (cbAutoPay == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_auto_pay;
            TextView tvAutoPay = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvAutoPay == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_auto_pay_info_layout;
            LinearLayout autoPayInfoLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (autoPayInfoLayout == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_tv_payable_amount;
            TextView tvPayableAmount = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvPayableAmount == null) {
                break missingId;
            }

            id = ViewIds.fragment_renew_plan_btn_pay;
            TextView btnPay = (TextView) ViewFinder.findChildViewById(view, id);
            if (btnPay == null) {
                break missingId;
            }

            // Reached only when every lookup has found a view. The root cast to LinearLayout comes
            // last and throws ClassCastException if the layout's top element is another type.
            return new FragmentRenewPlanBinding((LinearLayout) view, ivBack, helpLayout, loaderLayout, tvPlanName, tvValidity, tvForValidity, tvChangeDuration, tvPricePerMonth, rtoLayout, tvRtoDescription, materialSwitch, imagePush, noRtoLayout, retentionCouponLayout, tvRetentionCoupon, tvHaveCoupon, tvApplyCoupon, tvCouponCode, tvRemoveCoupon, tvSubtotalLabel, tvAmountBeforeCoupon, tvCouponDiscountLabel, tvCouponDiscount, tvTotalRentLabel, tvTotalAmount, cbAutoPay, tvAutoPay, autoPayInfoLayout, tvPayableAmount, btnPay);
        }
        // Reached only through a break, so id is the first id in lookup order whose view was not
        // found. getResourceName turns it into the full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
