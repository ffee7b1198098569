/*
 * Binds the twelve child views of the item_detail layout, rooted at a LinearLayout, to final
 * fields. inflate creates the tree from LayoutIds.item_detail, optionally attaches it, and calls
 * bind. bind looks up the title, icon, container, the eight item_detail_label text views and the
 * divider in that order, and throws a NullPointerException naming the first ID it cannot find.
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

public final class ItemDetailBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final ImageView icon;
    public final LinearLayout container;
    /**
     * Read from ViewIds.item_detail_label1; the next five fields map in order to
     * item_detail_label2 through item_detail_label6, so the field names and ID names differ.
     */
    public final TextView amountText;
    public final TextView paymentDateText;
    public final TextView planTypeText;
    public final TextView planNameText;
    public final TextView transactionIdText;
    public final TextView chargesText;
    public final TextView label7;
    public final TextView label8;
    /**
     * Kept as a plain View because bind applies no cast to it; a view of any type with this ID is
     * accepted.
     */
    public final View divider;
    /**
     * Private; bind calls it only after checking that none of the thirteen arguments is null.
     */
    private ItemDetailBinding(LinearLayout rootView, TextView title, ImageView icon, LinearLayout container, TextView amountText, TextView paymentDateText, TextView planTypeText, TextView planNameText, TextView transactionIdText, TextView chargesText, TextView label7, TextView label8, View divider) {
        this.rootView = rootView;
        this.title = title;
        this.icon = icon;
        this.container = container;
        this.amountText = amountText;
        this.paymentDateText = paymentDateText;
        this.planTypeText = planTypeText;
        this.planNameText = planNameText;
        this.transactionIdText = transactionIdText;
        this.chargesText = chargesText;
        this.label7 = label7;
        this.label8 = label8;
        this.divider = divider;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent supplies layout parameters during inflation but is attached only when
     * attachToParent is true, and in that case it must be non-null.
     */
    public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * view must be an item_detail root, because the return casts it to LinearLayout after all
     * children are found.
     */
    public static ItemDetailBinding bind(View view) {
        int id;
        // Any break skips the return and lands on the error path with id still set to the failed
        // lookup. For example, with title and icon present and container absent, the message names
        // item_detail_container.
        missingId: {
            id = ViewIds.item_detail_title;
            TextView title = (TextView) ViewFinder.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.item_detail_icon;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.item_detail_container;
            LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.item_detail_label1;
            // The cast accepts null, so absence is caught by the check below; a wrong widget type
            // throws ClassCastException here.
            TextView amountText = (TextView) ViewFinder.findChildViewById(view, id);
            if (amountText == null) {
                break missingId;
            }

            id = ViewIds.item_detail_label2;
            TextView paymentDateText = (TextView) ViewFinder.findChildViewById(view, id);
            if (paymentDateText == null) {
                break missingId;
            }

            id = ViewIds.item_detail_label3;
            TextView planTypeText = (TextView) ViewFinder.findChildViewById(view, id);
            if (planTypeText == null) {
                break missingId;
            }

            id = ViewIds.item_detail_label4;
            TextView planNameText = (TextView) ViewFinder.findChildViewById(view, id);
            if (planNameText == null) {
                break missingId;
            }

            id = ViewIds.item_detail_label5;
            TextView transactionIdText = (TextView) ViewFinder.findChildViewById(view, id);
            if (transactionIdText == null) {
                break missingId;
            }

            id = ViewIds.item_detail_label6;
            TextView chargesText = (TextView) ViewFinder.findChildViewById(view, id);
            if (chargesText == null) {
                break missingId;
            }

            id = ViewIds.item_detail_label7;
            TextView label7 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label7 == null) {
                break missingId;
            }

            id = ViewIds.item_detail_label8;
            TextView label8 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label8 == null) {
                break missingId;
            }

            id = ViewIds.item_detail_divider;
            View divider = ViewFinder.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            // The argument order follows the constructor, which pairs each label ID with the field
            // named above it.
            return new ItemDetailBinding((LinearLayout) view, title, icon, container, amountText, paymentDateText, planTypeText, planNameText, transactionIdText, chargesText, label7, label8, divider);
        }
        // getResourceName turns the failed ID into a readable name for the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
