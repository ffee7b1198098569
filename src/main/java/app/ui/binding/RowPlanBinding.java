/*
 * Binds one plan row layout, holding its plan container and its name, litres and price texts in
 * final fields. inflate creates the row, adds it to parent only when asked, and hands it to bind.
 * bind returns a complete binding or throws a NullPointerException naming the first missing view.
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
 * A plan row of the change-plan list: name, litres and price.
 */
public final class RowPlanBinding {
    private final LinearLayout rootView;
    public final LinearLayout planLayout;
    public final TextView planNameText;
    public final TextView litersText;
    public final TextView priceText;

    private RowPlanBinding(LinearLayout rootView, LinearLayout planLayout, TextView planNameText, TextView litersText, TextView priceText) {
        this.rootView = rootView;
        this.planLayout = planLayout;
        this.planNameText = planNameText;
        this.litersText = litersText;
        this.priceText = priceText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater never attaches the view itself. When attachToParent is true the view is added
     * by hand, so parent must then be non-null.
     */
    public static RowPlanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.row_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labeled block keeps id in step with the current lookup, so breaking out on a null
     * reports that view. For example, with litersText and priceText both missing, only the litres
     * ID is named, because the price lookup never runs.
     */
    public static RowPlanBinding bind(View view) {
        int id;
        missingId: {
            id = ViewIds.row_plan_plan_layout;
            LinearLayout planLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (planLayout == null) {
                break missingId;
            }

            id = ViewIds.row_plan_plan_name_text;
            TextView planNameText = (TextView) ViewFinder.findChildViewById(view, id);
            if (planNameText == null) {
                break missingId;
            }

            id = ViewIds.row_plan_liters_text;
            TextView litersText = (TextView) ViewFinder.findChildViewById(view, id);
            if (litersText == null) {
                break missingId;
            }

            id = ViewIds.row_plan_price_text;
            TextView priceText = (TextView) ViewFinder.findChildViewById(view, id);
            if (priceText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; this cast runs only after all four children are
            // found.
            return new RowPlanBinding((LinearLayout) view, planLayout, planNameText, litersText, priceText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
