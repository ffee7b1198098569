/*
 * Wraps a card-item layout whose root is a LinearLayout, keeping direct references to its thirteen
 * required child views so callers never repeat the lookups. A binding is made either by inflate,
 * which inflates the layout and then hands the root to bind, or by calling bind on a view tree
 * that already exists. bind looks up each child by id in a fixed order and ends at the first one
 * not found by throwing through missing. All references are final and set once in the private
 * constructor, so a binding always describes the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class CardItemBinding3 {
    /**
     * The view passed to bind, kept private and exposed only through getRoot.
     */
    private final LinearLayout rootLayout;

    public final ImageView leftImage;

    public final ImageView rightImage;

    public final LinearLayout bodyLayout;

    public final RelativeLayout footerLayout;

    public final TextView titleText;

    public final CardView cardView;

    public final TextView subtitleText;

    public final TextView detailText;

    public final TextView priceText;

    public final TextView statusText;

    public final TextView dateText;

    public final TextView countText;

    public final View dividerView;

    /**
     * Private so that instances come only from bind, which calls it only after every lookup has
     * returned a non-null view.
     */
    private CardItemBinding3(LinearLayout rootLayout, ImageView leftImage, ImageView rightImage,
                             LinearLayout bodyLayout, RelativeLayout footerLayout, TextView titleText, CardView cardView,
                             TextView subtitleText, TextView detailText, TextView priceText, TextView statusText,
                             TextView dateText, TextView countText, View dividerView) {
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.cardView = cardView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.priceText = priceText;
        this.statusText = statusText;
        this.dateText = dateText;
        this.countText = countText;
        this.dividerView = dividerView;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Precondition: view must be the root of this layout and must be a LinearLayout, because it is
     * cast at the end; any other root type gives a ClassCastException only after all lookups have
     * passed. Each child is also cast to its field's type, so a view with a matching id but
     * another class fails the same way.
     */
    public static CardItemBinding3 bind(View view) {
        // id is overwritten before each lookup so that, when a lookup fails, the value handed to
        // missing is exactly the id that was not found.
        int id = ViewIds.cardItemLeftImage;
        ImageView leftImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (leftImage == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemRightImage;
        ImageView rightImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (rightImage == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemBody;
        LinearLayout bodyLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (bodyLayout == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemFooter;
        RelativeLayout footerLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (footerLayout == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemTitle;
        TextView titleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (titleText == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemCard;
        CardView cardView = (CardView) ViewFinder.findChildViewById(view, id);
        if (cardView == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemSubtitle;
        TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (subtitleText == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemDetail;
        TextView detailText = (TextView) ViewFinder.findChildViewById(view, id);
        if (detailText == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemPrice;
        TextView priceText = (TextView) ViewFinder.findChildViewById(view, id);
        if (priceText == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemStatus;
        TextView statusText = (TextView) ViewFinder.findChildViewById(view, id);
        if (statusText == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemDate;
        TextView dateText = (TextView) ViewFinder.findChildViewById(view, id);
        if (dateText == null) {
            return missing(view, id);
        }
        // countText uses the shared countItem id, which DetailCardBinding casts to a
        // MaterialCardView, so each cast holds only within its own layout.
        id = ViewIds.countItem;
        TextView countText = (TextView) ViewFinder.findChildViewById(view, id);
        if (countText == null) {
            return missing(view, id);
        }
        id = ViewIds.cardItemDivider;
        // Kept as a plain View with no cast, so any view class is accepted for the divider.
        View dividerView = ViewFinder.findChildViewById(view, id);
        if (dividerView == null) {
            return missing(view, id);
        }
        // Reached only when all thirteen lookups succeeded.
        return new CardItemBinding3((LinearLayout) view, leftImage, rightImage, bodyLayout, footerLayout,
                titleText, cardView, subtitleText, detailText, priceText, statusText, dateText, countText,
                dividerView);
    }

    /**
     * Never returns normally; the return type exists only so bind can end with return
     * missing(...). getResourceName turns the numeric id into its package:type/entry name for the
     * message, and throws its own exception if the id is not a known resource.
     */
    private static CardItemBinding3 missing(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    /**
     * Inflating with attach set to false makes the inflater return the layout's own root rather
     * than parent, which is what bind needs, while a non-null parent still supplies layout params.
     * When attachToParent is true the root is added by hand afterwards, so parent must not be null
     * in that case.
     */
    public static CardItemBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.cardItem3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
