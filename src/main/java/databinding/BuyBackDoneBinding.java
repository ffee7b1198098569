/*
 * Gives typed access to the buy-back done layout. inflate builds the view tree and passes it to
 * bind, which finds the Done button and wraps it together with the LinearLayout root. If the
 * button is missing, a NullPointerException naming its resource is thrown.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The buy-back done screen: a message and Done.
 */
public final class BuyBackDoneBinding {
    private final LinearLayout rootView;
    public final TextView doneButton;

    private BuyBackDoneBinding(LinearLayout rootView, TextView doneButton) {
        this.rootView = rootView;
        this.doneButton = doneButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BuyBackDoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still applies the parent's layout params; the view is
        // attached below only on request, and then parent must not be null.
        View root = inflater.inflate(LayoutIds.buy_back_done, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BuyBackDoneBinding bind(View view) {
        int id;
        // A break from this block falls through to the throw, with id still holding the lookup
        // that failed.
        missingId: {
            id = ViewIds.buy_back_done_done_button;
            TextView doneButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (doneButton == null) {
                break missingId;
            }

            return new BuyBackDoneBinding((LinearLayout) view, doneButton);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
