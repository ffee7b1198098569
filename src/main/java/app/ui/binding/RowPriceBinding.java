/*
 * Binds one price row layout. It holds a best-value tag, a single-month section with a monthly
 * price, and a multi-month section with save message, per-month price, plan amount, duration and
 * total texts. All nine views are required together, so a layout lacking either section fails to
 * bind. inflate creates the row and passes it to bind. bind checks the children in declaration
 * order and throws a NullPointerException naming the first absent one; otherwise it returns a
 * binding with no null fields.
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
 * A price row of the plans screen: a single-month layout or a multi-month layout with its saving.
 */
public final class RowPriceBinding {
    private final LinearLayout rootView;
    public final TextView bestValueTag;
    /**
     * singleMonthLayout and multiMonthLayout are separate containers, and both are looked up.
     * Nothing here chooses which one shows.
     */
    public final LinearLayout singleMonthLayout;
    public final TextView monthlyPriceText;
    public final LinearLayout multiMonthLayout;
    public final TextView saveMessageText;
    public final TextView pricePerMonthText;
    public final TextView planAmountText;
    public final TextView durationText;
    public final TextView totalAmountText;

    private RowPriceBinding(LinearLayout rootView, TextView bestValueTag, LinearLayout singleMonthLayout, TextView monthlyPriceText, LinearLayout multiMonthLayout, TextView saveMessageText, TextView pricePerMonthText, TextView planAmountText, TextView durationText, TextView totalAmountText) {
        this.rootView = rootView;
        this.bestValueTag = bestValueTag;
        this.singleMonthLayout = singleMonthLayout;
        this.monthlyPriceText = monthlyPriceText;
        this.multiMonthLayout = multiMonthLayout;
        this.saveMessageText = saveMessageText;
        this.pricePerMonthText = pricePerMonthText;
        this.planAmountText = planAmountText;
        this.durationText = durationText;
        this.totalAmountText = totalAmountText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is added with parent.addView only when attachToParent is true, and then parent must
     * be non-null.
     */
    public static RowPriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.row_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup inside the labeled block, so a break leaves it naming
     * the failing view. For example, if only durationText is missing, the first seven lookups
     * succeed and the message names the duration ID.
     */
    public static RowPriceBinding bind(View view) {
        int id;
        missingId: {
            id = ViewIds.row_price_best_value_tag;
            TextView bestValueTag = (TextView) ViewFinder.findChildViewById(view, id);
            if (bestValueTag == null) {
                break missingId;
            }

            id = ViewIds.row_price_single_month_layout;
            LinearLayout singleMonthLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (singleMonthLayout == null) {
                break missingId;
            }

            id = ViewIds.row_price_monthly_price_text;
            TextView monthlyPriceText = (TextView) ViewFinder.findChildViewById(view, id);
            if (monthlyPriceText == null) {
                break missingId;
            }

            id = ViewIds.row_price_multi_month_layout;
            LinearLayout multiMonthLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (multiMonthLayout == null) {
                break missingId;
            }

            id = ViewIds.row_price_save_message_text;
            TextView saveMessageText = (TextView) ViewFinder.findChildViewById(view, id);
            if (saveMessageText == null) {
                break missingId;
            }

            id = ViewIds.row_price_price_per_month_text;
            TextView pricePerMonthText = (TextView) ViewFinder.findChildViewById(view, id);
            if (pricePerMonthText == null) {
                break missingId;
            }

            id = ViewIds.row_price_plan_amount_text;
            TextView planAmountText = (TextView) ViewFinder.findChildViewById(view, id);
            if (planAmountText == null) {
                break missingId;
            }

            id = ViewIds.row_price_duration_text;
            TextView durationText = (TextView) ViewFinder.findChildViewById(view, id);
            if (durationText == null) {
                break missingId;
            }

            id = ViewIds.row_price_total_amount_text;
            TextView totalAmountText = (TextView) ViewFinder.findChildViewById(view, id);
            if (totalAmountText == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null; the root must be a
            // LinearLayout or this cast throws.
            return new RowPriceBinding((LinearLayout) view, bestValueTag, singleMonthLayout, monthlyPriceText, multiMonthLayout, saveMessageText, pricePerMonthText, planAmountText, durationText, totalAmountText);
        }
        // getResourceName gives the full name of the ID. An ID unknown to the resources would
        // throw Resources.NotFoundException here instead.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
