/*
 * Binds the pin_code_validation screen: a ScrollView root with six single-digit inputs, a status
 * icon, location and serviceability texts, two pickup cards with radio buttons and texts, and a
 * continue control. Unlike the other bindings, all lookups happen in the constructor through the
 * generic require helper, which takes each view type from the field it is assigned to, so bind
 * only constructs. A missing view stops construction with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Relocation pincode check (PinCodeValidationFragment): six digit boxes, serviceability, pickup cards. */
public final class PinCodeValidationBinding {
    private final android.widget.ScrollView root;

    public final android.widget.ImageView ivBack;
    public final android.widget.EditText et1;
    public final android.widget.EditText et2;
    public final android.widget.EditText et3;
    public final android.widget.EditText et4;
    public final android.widget.EditText et5;
    public final android.widget.EditText et6;
    public final android.widget.ImageView ivPinStatus;
    public final android.widget.TextView tvLocation;
    public final android.widget.TextView tvNotServiceable;
    public final com.google.android.material.card.MaterialCardView cardSelfPickup;
    public final android.widget.RadioButton rbSelfPickup;
    public final android.widget.TextView tvSelfPickupTitle;
    public final com.google.android.material.card.MaterialCardView cardOtherPickup;
    public final android.widget.RadioButton rbOtherPickup;
    public final android.widget.TextView tvOtherPickupTitle;
    public final android.widget.TextView tvOtherPickupAmount;
    /**
     * Typed as TextView, so the continue control in the layout can be any TextView subclass, a
     * Button included.
     */
    public final android.widget.TextView btnContinue;

    private PinCodeValidationBinding(View root) {
        // The root is cast first, so a wrong root type fails with ClassCastException before any
        // child lookup runs.
        this.root = (android.widget.ScrollView) root;
        // Each require is a separate lookup in field order, so the first absent id ends the
        // constructor and no partly filled binding is returned.
        this.ivBack = require(root, R.id.ivBack);
        this.et1 = require(root, R.id.et1);
        this.et2 = require(root, R.id.et2);
        this.et3 = require(root, R.id.et3);
        this.et4 = require(root, R.id.et4);
        this.et5 = require(root, R.id.et5);
        this.et6 = require(root, R.id.et6);
        this.ivPinStatus = require(root, R.id.ivPinStatus);
        this.tvLocation = require(root, R.id.tvLocation);
        this.tvNotServiceable = require(root, R.id.tvNotServiceable);
        this.cardSelfPickup = require(root, R.id.cardSelfPickup);
        this.rbSelfPickup = require(root, R.id.rbSelfPickup);
        this.tvSelfPickupTitle = require(root, R.id.tvSelfPickupTitle);
        this.cardOtherPickup = require(root, R.id.cardOtherPickup);
        this.rbOtherPickup = require(root, R.id.rbOtherPickup);
        this.tvOtherPickupTitle = require(root, R.id.tvOtherPickupTitle);
        this.tvOtherPickupAmount = require(root, R.id.tvOtherPickupAmount);
        this.btnContinue = require(root, R.id.btnContinue);
    }

    public android.widget.ScrollView getRoot() {
        return root;
    }

    public static PinCodeValidationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.pin_code_validation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PinCodeValidationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PinCodeValidationBinding bind(View root) {
        return new PinCodeValidationBinding(root);
    }

    /**
     * T is inferred from the caller's assignment and erased inside this method, so the cast to the
     * field's type happens at the call site; a view of the wrong class fails there with
     * ClassCastException, not here.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/name string for the
            // message.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
