/*
 * Binds the views of the relocation address layout: contact texts, address fields, area and option
 * dropdowns, two pickup cards with radio buttons, a delivery date field, and cancel and submit
 * buttons. All lookups happen in the constructor through the generic require helper, and bind only
 * calls the constructor. Each field's declared type fixes what require returns. A view of the
 * wrong class therefore fails with a ClassCastException, while a missing one fails with a
 * NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Relocation new address (RelocationAddressFragment): address, area, pickup cards, delivery date. */
public final class RelocationAddressBinding {
    private final android.widget.ScrollView root;

    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvMobile;
    public final android.widget.TextView tvAddress;
    public final android.widget.EditText etFlat;
    public final android.widget.EditText etStreet;
    public final android.widget.EditText etLandmark;
    public final android.widget.AutoCompleteTextView actvArea;
    public final com.google.android.material.card.MaterialCardView cardSelfPickup;
    public final android.widget.RadioButton rbSelfPickup;
    public final android.widget.TextView tvFirstPickupTitle;
    public final com.google.android.material.card.MaterialCardView cardCompanyPickup;
    public final android.widget.RadioButton rbCompanyPickup;
    public final android.widget.TextView tvSecondPickupTitle;
    public final android.widget.TextView tvSecondPickupAmount;
    public final android.widget.EditText etDeliveryDate;
    public final android.widget.LinearLayout extraLayout;
    public final android.widget.AutoCompleteTextView actvOption;
    public final android.widget.TextView btnCancel;
    public final android.widget.TextView btnSubmit;

    private RelocationAddressBinding(View root) {
        // The root cast runs first, so a root that is not a ScrollView fails before any child
        // lookup.
        this.root = (android.widget.ScrollView) root;
        this.ivBack = require(root, R.id.ivBack);
        this.tvName = require(root, R.id.tvName);
        this.tvMobile = require(root, R.id.tvMobile);
        this.tvAddress = require(root, R.id.tvAddress);
        this.etFlat = require(root, R.id.etFlat);
        this.etStreet = require(root, R.id.etStreet);
        this.etLandmark = require(root, R.id.etLandmark);
        this.actvArea = require(root, R.id.actvArea);
        this.cardSelfPickup = require(root, R.id.cardSelfPickup);
        this.rbSelfPickup = require(root, R.id.rbSelfPickup);
        this.tvFirstPickupTitle = require(root, R.id.tvFirstPickupTitle);
        this.cardCompanyPickup = require(root, R.id.cardCompanyPickup);
        this.rbCompanyPickup = require(root, R.id.rbCompanyPickup);
        this.tvSecondPickupTitle = require(root, R.id.tvSecondPickupTitle);
        this.tvSecondPickupAmount = require(root, R.id.tvSecondPickupAmount);
        this.etDeliveryDate = require(root, R.id.etDeliveryDate);
        this.extraLayout = require(root, R.id.extraLayout);
        this.actvOption = require(root, R.id.actvOption);
        this.btnCancel = require(root, R.id.btnCancel);
        this.btnSubmit = require(root, R.id.btnSubmit);
    }

    public android.widget.ScrollView getRoot() {
        return root;
    }

    public static RelocationAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.relocation_address, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RelocationAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * All checks live in the constructor, so binding an existing view and inflating a new one go
     * through the same path.
     */
    public static RelocationAddressBinding bind(View root) {
        return new RelocationAddressBinding(root);
    }

    /**
     * T is inferred from the field being assigned, so no call site needs a cast. The null check
     * stops construction at the first missing ID in field order, leaving earlier fields set on an
     * object that is never returned.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
