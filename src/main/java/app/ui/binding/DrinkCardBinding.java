/*
 * Binds the drink-card layout's views to typed public fields. inflate creates the layout from
 * LayoutIds.drinkCard and hands it to bind. bind resolves each child by ID, starting with the
 * included header, which it wraps through ToolbarBinding.bind, and throws NullPointerException
 * naming the first ID it cannot find. Only after all lookups succeed does it cast the root to
 * ConstraintLayout and call the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

import com.google.android.material.card.MaterialCardView;

public final class DrinkCardBinding {
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included header, so header views are reached through this object
     * rather than as fields of this class.
     */
    public final ToolbarBinding headerInclude;
    public final ImageView iconTop;
    /**
     * Filled from ViewIds.cardIconSecond. contentLayout below likewise comes from
     * ViewIds.cardContentLayout, IDs specific to this card rather than the shared ones used by
     * other bindings.
     */
    public final ImageView iconSecond;
    public final ConstraintLayout contentLayout;
    /**
     * The card container. bind casts to MaterialCardView, so a plain CardView under this ID fails
     * with ClassCastException.
     */
    public final MaterialCardView cardView;
    public final ImageView iconCard;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;

    /**
     * Private, so instances come only from bind. Parameters are positional, and several share
     * ImageView or TextView types, so swapping two compiles but misassigns fields.
     */
    private DrinkCardBinding(ConstraintLayout rootView, ToolbarBinding headerInclude, ImageView iconTop, ImageView iconSecond,
            ConstraintLayout contentLayout, MaterialCardView cardView, ImageView iconCard, TextView textFirst,
            TextView textSecond, TextView textThird) {
        this.rootView = rootView;
        this.headerInclude = headerInclude;
        this.iconTop = iconTop;
        this.iconSecond = iconSecond;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.iconCard = iconCard;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates without attaching so parent only supplies layout parameters, then adds the view
     * once if attach is true. parent must be non-null in that case.
     */
    public static DrinkCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(LayoutIds.drinkCard, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    public static DrinkCardBinding bind(View root) {
        // The header include is the first lookup here, so a layout without it fails before any
        // other view is checked.
        int id = ViewIds.headerInclude;
        ToolbarBinding headerInclude = null;
        View headerView = ViewFinder.findChildViewById(root, id);
        if (headerView != null) {
            headerInclude = ToolbarBinding.bind(headerView);
        } else {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconTop;
        ImageView iconTop = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconTop == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // id is reused so each failure message names the lookup that just missed, here the
        // card-specific second icon.
        id = ViewIds.cardIconSecond;
        ImageView iconSecond = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconSecond == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.cardContentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(root, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // cardView and iconCard are resolved from the whole root by their IDs. Their nesting
        // inside the card does not change the lookup.
        id = ViewIds.cardView;
        MaterialCardView cardView = (MaterialCardView) ViewFinder.findChildViewById(root, id);
        if (cardView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconCard;
        ImageView iconCard = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconCard == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The three text views are the final lookups. Each must exist, or bind throws with its
        // resource name.
        id = ViewIds.textFirst;
        TextView textFirst = (TextView) ViewFinder.findChildViewById(root, id);
        if (textFirst == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.textSecond;
        TextView textSecond = (TextView) ViewFinder.findChildViewById(root, id);
        if (textSecond == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.textThird;
        TextView textThird = (TextView) ViewFinder.findChildViewById(root, id);
        if (textThird == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Argument order must match the constructor. textFirst, textSecond and textThird share a
        // type, so swapping them in this call compiles silently.
        return new DrinkCardBinding((ConstraintLayout) root, headerInclude, iconTop, iconSecond, contentLayout, cardView,
                iconCard, textFirst, textSecond, textThird);
    }
}
