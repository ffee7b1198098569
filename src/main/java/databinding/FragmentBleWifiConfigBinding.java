/*
 * Holds typed references to six child views of the BLE Wi-Fi config layout. inflate builds the
 * tree and passes it to bind, which looks up image, card, title, actions, subtitle and label in
 * that order. The first view not found stops the search with a NullPointerException naming it;
 * otherwise the LinearLayout root and the six views go into one holder with final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;
import com.google.android.material.card.MaterialCardView;

/**
 * Written for this build (the binding was not in the tree): BleWiFiConfigFragment's screen, the
 * purifier card with Connect/Reset, and under it the reset and Wi-Fi set-up actions.
 */
public final class FragmentBleWifiConfigBinding {
    private final LinearLayout rootView;
    public final ImageView image;
    public final MaterialCardView cardPrimary;
    public final TextView title;
    public final LinearLayout actions;
    public final TextView subtitle;
    public final TextView label;

    private FragmentBleWifiConfigBinding(LinearLayout rootView, ImageView image, MaterialCardView cardPrimary,
            TextView title, LinearLayout actions, TextView subtitle, TextView label) {
        this.rootView = rootView;
        this.image = image;
        this.cardPrimary = cardPrimary;
        this.title = title;
        this.actions = actions;
        this.subtitle = subtitle;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing false here applies the parent's layout params without attaching; addView runs only
     * when attachToParent is true, which needs a non-null parent.
     */
    public static FragmentBleWifiConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_ble_wifi_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBleWifiConfigBinding bind(View view) {
        int id;
        // id is reassigned before each lookup, so when a break fires, the message below names
        // exactly the view that was missing.
        missingId: {
            id = ViewIds.image;
            ImageView image = (ImageView) ViewFinder.findChildViewById(view, id);
            if (image == null) break missingId;
            id = ViewIds.card_primary;
            // The result is cast straight to MaterialCardView, so a view of another type under
            // this id throws ClassCastException rather than reaching the null check.
            MaterialCardView cardPrimary = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (cardPrimary == null) break missingId;
            id = ViewIds.title;
            TextView title = (TextView) ViewFinder.findChildViewById(view, id);
            if (title == null) break missingId;
            id = ViewIds.actions;
            LinearLayout actions = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (actions == null) break missingId;
            id = ViewIds.subtitle;
            TextView subtitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (subtitle == null) break missingId;
            id = ViewIds.label;
            TextView label = (TextView) ViewFinder.findChildViewById(view, id);
            if (label == null) break missingId;
            // Reached only after all six lookups succeed; the root cast requires the inflated
            // layout's top view to be a LinearLayout.
            return new FragmentBleWifiConfigBinding((LinearLayout) view, image, cardPrimary, title, actions, subtitle, label);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
