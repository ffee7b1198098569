/*
 * Binds one price_item row: a LinearLayout root with two required texts for validity and the save
 * message. bind checks them in that order inside a labelled block, so either failed lookup jumps
 * to one shared throw. That throw resolves the id being tried at that moment into its resource
 * name.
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
 * One duration option of the duration sheet: validity and the saving message.
 */
public final class PriceItemBinding {
    private final LinearLayout rootView;
    public final TextView validityText;
    public final TextView saveMessageText;

    private PriceItemBinding(LinearLayout rootView, TextView validityText, TextView saveMessageText) {
        this.rootView = rootView;
        this.validityText = validityText;
        this.saveMessageText = saveMessageText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PriceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.price_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PriceItemBinding bind(View view) {
        int id;
        missingId: {
            // id is set before each lookup and left unchanged on failure. For example, if the
            // validity text exists but the save message does not, the block exits with id equal to
            // price_item_save_message_text.
            id = ViewIds.price_item_validity_text;
            TextView validityText = (TextView) ViewFinder.findChildViewById(view, id);
            if (validityText == null) {
                break missingId;
            }
            id = ViewIds.price_item_save_message_text;
            TextView saveMessageText = (TextView) ViewFinder.findChildViewById(view, id);
            if (saveMessageText == null) {
                break missingId;
            }

            // Reached only after both lookups succeed; the root cast happens last.
            return new PriceItemBinding((LinearLayout) view, validityText, saveMessageText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
