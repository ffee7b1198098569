/*
 * Binds one price_item2 row: a LinearLayout root containing a LinearLayout card and three texts
 * for validity, price per month and save message. bind looks these up in a fixed order inside a
 * labelled block. The first one not found breaks out to a single throw naming the id last
 * assigned; only when all four are present is the root cast and the binding created. inflate
 * reaches bind on the same path whether or not it attaches the row to its parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * A duration option row of the plan and price bottom sheets: validity, price per month, save message, on a card.
 */
public final class PriceItemBinding2 {
    private final LinearLayout rootView;
    /**
     * Obtained by its own lookup rather than copied from the root, so a row whose layout lacks
     * that id fails to bind.
     */
    public final LinearLayout card;
    public final TextView validity;
    public final TextView pricePerMonth;
    public final TextView saveMessage;

    private PriceItemBinding2(LinearLayout rootView, LinearLayout card, TextView validity, TextView pricePerMonth, TextView saveMessage) {
        this.rootView = rootView;
        this.card = card;
        this.validity = validity;
        this.pricePerMonth = pricePerMonth;
        this.saveMessage = saveMessage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PriceItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.price_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PriceItemBinding2 bind(View view) {
        int id;
        // The label lets four lookups share one failure path. For example, if card and validity
        // are found but pricePerMonth is not, id holds price_item2_price_per_month when the block
        // exits, and the message names that view.
        missingId: {
            id = ViewIds.price_item2_card;
            LinearLayout card = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.price_item2_validity;
            TextView validity = (TextView) ViewFinder.findChildViewById(view, id);
            if (validity == null) {
                break missingId;
            }

            id = ViewIds.price_item2_price_per_month;
            TextView pricePerMonth = (TextView) ViewFinder.findChildViewById(view, id);
            if (pricePerMonth == null) {
                break missingId;
            }

            id = ViewIds.price_item2_save_message;
            TextView saveMessage = (TextView) ViewFinder.findChildViewById(view, id);
            if (saveMessage == null) {
                break missingId;
            }

            return new PriceItemBinding2((LinearLayout) view, card, validity, pricePerMonth, saveMessage);
        }
        // Runs only after a break; a normal pass returns from inside the block.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
