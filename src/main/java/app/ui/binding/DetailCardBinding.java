/*
 * Binds a detail-card layout rooted in a ConstraintLayout, collecting twenty required child views
 * plus one nested binding for an included sub-layout. bind finds each child by id in a fixed order
 * and throws through missing at the first absent one. The included view is found like any other
 * child and then handed to ConstraintImageBinding.bind, so that sub-layout is bound partway
 * through this same call. inflate creates the layout and routes its root through bind, and every
 * field is final, set once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class DetailCardBinding {
    private final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView captionText;

    public final TextView detailText;

    public final TextView noteText;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final MaterialCardView firstCard;

    public final ImageView fourthImage;

    public final LinearLayout actionLayout;

    public final TextView actionText;

    /**
     * Binding for the included sub-layout found under includedContent; its children are reached
     * through this object rather than through fields here.
     */
    public final ConstraintImageBinding contentBinding;

    public final View dividerView;

    public final ConstraintLayout footerLayout;

    public final ImageView badgeImage;

    public final TextView valueText;

    public final TextView priceText;

    public final TextView dateText;

    public final TextView countText;

    /**
     * Held under the countItem id, which CardItemBinding3 casts to a TextView in its own layout.
     */
    public final MaterialCardView secondCard;

    /**
     * Private so that instances come only from bind, after every lookup has produced a non-null
     * view.
     */
    private DetailCardBinding(ConstraintLayout rootLayout, TextView titleText, TextView subtitleText,
                              TextView captionText, TextView detailText, TextView noteText, ImageView firstImage,
                              ImageView secondImage, ImageView thirdImage, MaterialCardView firstCard,
                              ImageView fourthImage, LinearLayout actionLayout, TextView actionText,
                              ConstraintImageBinding contentBinding,
                              View dividerView, ConstraintLayout footerLayout, ImageView badgeImage,
                              TextView valueText, TextView priceText, TextView dateText, TextView countText,
                              MaterialCardView secondCard) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.detailText = detailText;
        this.noteText = noteText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.firstCard = firstCard;
        this.fourthImage = fourthImage;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.contentBinding = contentBinding;
        this.dividerView = dividerView;
        this.footerLayout = footerLayout;
        this.badgeImage = badgeImage;
        this.valueText = valueText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.countText = countText;
        this.secondCard = secondCard;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Precondition: view is a ConstraintLayout, since it is cast at the end, and every id below
     * exists in it with the field's view type; otherwise a ClassCastException or the
     * NullPointerException from missing ends the call. Lookups run top to bottom, so only the
     * first absent id is ever reported.
     */
    public static DetailCardBinding bind(View view) {
        int id = ViewIds.detailTitle;
        TextView titleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (titleText == null) return missing(view, id);
        id = ViewIds.detailSubtitle;
        TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (subtitleText == null) return missing(view, id);
        id = ViewIds.detailCaption;
        TextView captionText = (TextView) ViewFinder.findChildViewById(view, id);
        if (captionText == null) return missing(view, id);
        id = ViewIds.detailInfo;
        TextView detailText = (TextView) ViewFinder.findChildViewById(view, id);
        if (detailText == null) return missing(view, id);
        id = ViewIds.detailNote;
        TextView noteText = (TextView) ViewFinder.findChildViewById(view, id);
        if (noteText == null) return missing(view, id);
        id = ViewIds.detailFirstImage;
        ImageView firstImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (firstImage == null) return missing(view, id);
        id = ViewIds.detailSecondImage;
        ImageView secondImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (secondImage == null) return missing(view, id);
        id = ViewIds.detailThirdImage;
        ImageView thirdImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (thirdImage == null) return missing(view, id);
        id = ViewIds.detailFirstCard;
        MaterialCardView firstCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
        if (firstCard == null) return missing(view, id);
        id = ViewIds.detailFourthImage;
        ImageView fourthImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (fourthImage == null) return missing(view, id);
        id = ViewIds.detailActionLayout;
        LinearLayout actionLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (actionLayout == null) return missing(view, id);
        // actionText uses the shared primaryItem id; ProfileFormBinding casts the same id to a
        // MaterialCardView and RecyclerItemBinding to a TextView, so each cast is correct only for
        // its own layout.
        id = ViewIds.primaryItem;
        TextView actionText = (TextView) ViewFinder.findChildViewById(view, id);
        if (actionText == null) return missing(view, id);
        id = ViewIds.includedContent;
        // Found as a plain View because the included sub-layout's root type is left to
        // ConstraintImageBinding.
        View contentView = ViewFinder.findChildViewById(view, id);
        if (contentView == null) return missing(view, id);
        // The nested bind runs before the lookups below, so anything it throws propagates and
        // stops this bind before the divider, footer and remaining views are checked.
        ConstraintImageBinding contentBinding = ConstraintImageBinding.bind(contentView);
        id = ViewIds.detailDivider;
        // Kept as a plain View with no cast, so any view class is accepted for the divider.
        View dividerView = ViewFinder.findChildViewById(view, id);
        if (dividerView == null) return missing(view, id);
        id = ViewIds.detailFooter;
        ConstraintLayout footerLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
        if (footerLayout == null) return missing(view, id);
        id = ViewIds.detailBadge;
        ImageView badgeImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (badgeImage == null) return missing(view, id);
        id = ViewIds.detailValue;
        TextView valueText = (TextView) ViewFinder.findChildViewById(view, id);
        if (valueText == null) return missing(view, id);
        id = ViewIds.detailPrice;
        TextView priceText = (TextView) ViewFinder.findChildViewById(view, id);
        if (priceText == null) return missing(view, id);
        id = ViewIds.detailDate;
        TextView dateText = (TextView) ViewFinder.findChildViewById(view, id);
        if (dateText == null) return missing(view, id);
        id = ViewIds.detailCount;
        TextView countText = (TextView) ViewFinder.findChildViewById(view, id);
        if (countText == null) return missing(view, id);
        // Looked up last, so its absence is reported only when every earlier id was found.
        id = ViewIds.countItem;
        MaterialCardView secondCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
        if (secondCard == null) return missing(view, id);
        // Argument order must match the constructor's parameters; several are the same type, so a
        // swap would still compile and only show up as views assigned to the wrong fields.
        return new DetailCardBinding((ConstraintLayout) view, titleText, subtitleText, captionText, detailText,
                noteText, firstImage, secondImage, thirdImage, firstCard, fourthImage, actionLayout, actionText,
                contentBinding, dividerView, footerLayout, badgeImage,
                valueText, priceText, dateText, countText, secondCard);
    }

    /**
     * Never returns normally; the return type only lets bind end with return missing(...). The
     * message carries the resource name from getResourceName instead of the raw integer id.
     */
    private static DetailCardBinding missing(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    /**
     * Inflates without attaching so the returned view is the layout's own root, then attaches by
     * hand when asked; parent must be non-null if attachToParent is true.
     */
    public static DetailCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.detailCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
