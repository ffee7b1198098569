/*
 * Binds one product_card item: a LinearLayout root with a card container, an image, a title, a
 * property text and a price text. bind looks up the five children in that order inside a labelled
 * block and records each id before its lookup, so the first absent view exits to one shared throw
 * whose message names it. The binding is built only when all five are present, and inflate always
 * routes through bind whether or not it attaches the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * One product card of the catalogue: image, title, property and monthly price; the card is the tap target.
 */
public final class ProductCardBinding {
    private final LinearLayout rootView;
    /**
     * Found by its own lookup inside the item rather than taken from the root, so the layout must
     * carry this id for bind to succeed.
     */
    public final LinearLayout card;
    public final ImageView image;
    public final TextView title;
    public final TextView property;
    public final TextView price;

    private ProductCardBinding(LinearLayout rootView, LinearLayout card, ImageView image, TextView title, TextView property, TextView price) {
        this.rootView = rootView;
        this.card = card;
        this.image = image;
        this.title = title;
        this.property = property;
        this.price = price;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ProductCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.product_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProductCardBinding bind(View view) {
        int id;
        missingId: {
            // Order decides the reported id: with both image and price missing, the exception
            // names product_card_image because that lookup runs first and breaks out.
            id = ViewIds.product_card_card;
            LinearLayout card = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (card == null) {
                break missingId;
            }
            id = ViewIds.product_card_image;
            ImageView image = (ImageView) ViewFinder.findChildViewById(view, id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.product_card_title;
            TextView title = (TextView) ViewFinder.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }
            id = ViewIds.product_card_property;
            TextView property = (TextView) ViewFinder.findChildViewById(view, id);
            if (property == null) {
                break missingId;
            }
            id = ViewIds.product_card_price;
            TextView price = (TextView) ViewFinder.findChildViewById(view, id);
            if (price == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only here, after every child was found; any
            // other root type throws ClassCastException.
            return new ProductCardBinding((LinearLayout) view, card, image, title, property, price);
        }
        // getResourceName turns the numeric id into its package:type/name string.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
