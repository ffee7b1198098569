/*
 * Binds the customer-care screen, a LinearLayout root holding one required TextView used as the
 * call button. inflate inflates unattached, adds to parent only when attachToParent is true, and
 * always finishes through bind. bind looks the view up below the root and throws, naming the
 * resource, if the layout lacks it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The rent flow's customer-care screen: the call button.
 */
public final class FragmentCustomerCareBinding {
    private final LinearLayout rootView;
    public final TextView callButton;

    private FragmentCustomerCareBinding(LinearLayout rootView, TextView callButton) {
        this.rootView = rootView;
        this.callButton = callButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent is allowed only when attachToParent is false.
     */
    public static FragmentCustomerCareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_customer_care, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCustomerCareBinding bind(View view) {
        int id = ViewIds.callButton;
        TextView callButton = (TextView) ViewFinder.findChildViewById(view, id);
        if (callButton == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new FragmentCustomerCareBinding((LinearLayout) view, callButton);
    }
}
