/*
 * Wraps the guest home layout in typed fields. inflate builds the views and bind looks up the
 * loader, the delivery text, the order-confirm list and the Refer button in that order. The loader
 * is an included layout, so bind hands it to HeaderBarBinding.bind and keeps that binding instead
 * of the raw view. The first missing view ends the search with a NullPointerException naming its
 * resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.HeaderBarBinding;
import app.util.ViewFinder;

/**
 * Guest home (FragmentHomeGuest): the loader, the estimated delivery date, the "refer now" cards and the Refer button.
 */
public final class FragmentHomeGuestBinding {
    private final LinearLayout rootView;
    public final HeaderBarBinding loaderLayout;
    public final TextView estimatedDelivery;
    public final RecyclerView orderConfirmRecycler;
    public final TextView referButton;

    private FragmentHomeGuestBinding(LinearLayout rootView, HeaderBarBinding loaderLayout, TextView estimatedDelivery, RecyclerView orderConfirmRecycler, TextView referButton) {
        this.rootView = rootView;
        this.loaderLayout = loaderLayout;
        this.estimatedDelivery = estimatedDelivery;
        this.orderConfirmRecycler = orderConfirmRecycler;
        this.referButton = referButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeGuestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent's layout params are used; attaching happens
        // only when requested and then needs a non-null parent.
        View root = inflater.inflate(LayoutIds.fragment_home_guest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHomeGuestBinding bind(View view) {
        int id;
        missingId: {
            id = ViewIds.fragment_home_guest_loader_layout;
            // Looked up as a plain View because it is the root of an included layout, not a widget
            // of its own.
            View loaderLayoutView = ViewFinder.findChildViewById(view, id);
            if (loaderLayoutView == null) {
                break missingId;
            }
            // Binding the included layout here makes its own children available through
            // loaderLayout.
            HeaderBarBinding loaderLayout = HeaderBarBinding.bind(loaderLayoutView);
            id = ViewIds.fragment_home_guest_estimated_delivery;
            TextView estimatedDelivery = (TextView) ViewFinder.findChildViewById(view, id);
            if (estimatedDelivery == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_order_confirm_recycler;
            // Only found and stored here; its adapter and layout manager are not set by this
            // class.
            RecyclerView orderConfirmRecycler = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (orderConfirmRecycler == null) {
                break missingId;
            }
            id = ViewIds.fragment_home_guest_refer_button;
            TextView referButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (referButton == null) {
                break missingId;
            }

            // The constructor arguments must stay in the order of the fields they fill, since
            // several share the type TextView and a swap would still compile.
            return new FragmentHomeGuestBinding((LinearLayout) view, loaderLayout, estimatedDelivery, orderConfirmRecycler, referButton);
        }
        // id holds the last lookup attempted, which is the one that failed, so the message names
        // that view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
