/*
 * Holds typed references to the views of the card_detail layout so callers can reach each child
 * without repeated lookups. inflate builds the view tree from LayoutIds.card_detail, optionally
 * adds it to a parent, and hands the new root to bind. bind walks a fixed sequence of id lookups
 * under that root, and only when every lookup finds its view does it pass them all to the private
 * constructor, which keeps them in final fields. The header_bar child is wrapped in its own
 * HeaderBarBinding rather than stored as a plain view. The first lookup that yields null ends the
 * walk and becomes a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Instances come only from bind or inflate because the constructor is private. All fields are
 * final, so a binding keeps pointing at the same views for its whole life and has to be rebuilt if
 * the layout is inflated again.
 */
public final class CardDetailBinding {
    /**
     * The layout's top view, which bind casts to ConstraintLayout. It is private and read through
     * getRoot, unlike the public child fields.
     */
    private final ConstraintLayout root;

    /**
     * Public child views, each filled by one lookup in bind. Field names and the ids they are
     * looked up under differ in several places, so search bind by id rather than by field name
     * when changing the layout.
     */
    public final Barrier barrier;
    public final ImageView overlay;
    public final LinearLayout actions;
    public final ImageView avatar;
    public final ImageView badge;
    public final TextView hint;
    public final ImageView photo;
    public final ImageView thumbnail;
    public final ImageView check;

    public final ConstraintLayout details;
    public final ConstraintLayout summaryPanel;
    public final ConstraintLayout topRow;
    public final ConstraintLayout bottomRow;

    public final MaterialCardView priceCard;
    public final TextView price;
    public final TextView oldPrice;
    public final TextView rating;
    public final TextView reviewCount;
    public final TextView brand;
    public final TextView sku;
    /**
     * stock is filled from ViewIds.label, not from an id named after stock, so removing or
     * renaming the label id in the layout breaks this field.
     */
    public final TextView stock;

    public final TextView discount;
    public final TextView shipping;

    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;

    public final TextView title;
    public final RelativeLayout header;

    /**
     * Wraps the included header_bar layout. The included layout's own child views are reached
     * through this nested object, not through fields of this class.
     */
    public final HeaderBarBinding includedPanel;

    public final TextView delivery;
    public final TextView note;
    /**
     * divider is typed as plain View, so any view class placed under its id satisfies it. It is
     * the last lookup in bind.
     */
    public final View divider;

    /**
     * Arguments are stored by position and many share a type: thirteen TextViews, six ImageViews
     * and several ConstraintLayouts. Swapping two of them in the call at the end of bind still
     * compiles but binds the wrong views. The parameter order here also differs from the lookup
     * order in bind; for instance, discount comes before shipping here, while bind finds shipping
     * first.
     */
    private CardDetailBinding(
            ConstraintLayout root,
            Barrier barrier,
            ImageView overlay,
            LinearLayout actions,
            ImageView avatar,
            ImageView badge,
            TextView hint,
            ImageView photo,
            ImageView thumbnail,
            ImageView check,
            ConstraintLayout details,
            ConstraintLayout summaryPanel,
            ConstraintLayout topRow,
            ConstraintLayout bottomRow,
            MaterialCardView priceCard,
            TextView price,
            TextView oldPrice,
            TextView rating,
            TextView reviewCount,
            TextView brand,
            TextView sku,
            TextView stock,
            TextView discount,
            TextView shipping,
            LinearLayout leftColumn,
            LinearLayout rightColumn,
            TextView title,
            RelativeLayout header,
            HeaderBarBinding includedPanel,
            TextView delivery,
            TextView note,
            View divider
    ) {
        // Plain stores with no checks, because bind has already rejected every null lookup before
        // calling the constructor.
        this.root = root;
        this.barrier = barrier;
        this.overlay = overlay;
        this.actions = actions;
        this.avatar = avatar;
        this.badge = badge;
        this.hint = hint;
        this.photo = photo;
        this.thumbnail = thumbnail;
        this.check = check;
        this.details = details;
        this.summaryPanel = summaryPanel;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.priceCard = priceCard;
        this.price = price;
        this.oldPrice = oldPrice;
        this.rating = rating;
        this.reviewCount = reviewCount;
        this.brand = brand;
        this.sku = sku;
        this.stock = stock;
        this.discount = discount;
        this.shipping = shipping;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.title = title;
        this.header = header;
        this.includedPanel = includedPanel;
        this.delivery = delivery;
        this.note = note;
        this.divider = divider;
    }

    /**
     * Resolves every required child under rootView in a fixed order. Each step writes the id it is
     * about to try into id before the lookup, so when a lookup returns null, control falls out of
     * the nested ifs with id still holding the missing id. Example: if detail_title and header are
     * found but header_bar is absent, the walk stops at the third check, id equals
     * ViewIds.header_bar, and the exception names that resource.
     */
    public static CardDetailBinding bind(View rootView) {
        int id = ViewIds.detail_title;
        // ViewBindings.findChildViewById searches the descendants of rootView, never rootView
        // itself, and returns null when rootView is not a ViewGroup. Its result is generic, so a
        // view of a different class under this id fails with ClassCastException at the assignment
        // instead of reaching the null check.
        TextView title = ViewBindings.findChildViewById(rootView, id);
        // Every else branch is empty, so any null result simply drops through to the code after
        // the whole nested block.
        if (title != null) {
            id = ViewIds.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                id = ViewIds.header_bar;
                // Fetched as a plain View because it is handed to HeaderBarBinding.bind, which
                // treats it as that binding's root.
                View includedPanelView = ViewBindings.findChildViewById(rootView, id);
                if (includedPanelView != null) {
                    // The nested binding is built as soon as the included view is found, before
                    // the remaining lookups run. Anything HeaderBarBinding.bind throws therefore
                    // surfaces ahead of a missing later view in this layout.
                    HeaderBarBinding includedPanel = HeaderBarBinding.bind(includedPanelView);
                    id = ViewIds.photo;
                    ImageView photo = ViewBindings.findChildViewById(rootView, id);
                    if (photo != null) {
                        // The thumbnail field is filled from the preview id, and the next lookup
                        // fills avatar from the thumbnail id, so these two ids map to differently
                        // named fields.
                        id = ViewIds.preview;
                        ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
                        if (thumbnail != null) {
                            id = ViewIds.thumbnail;
                            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
                            if (avatar != null) {
                                id = ViewIds.badge;
                                ImageView badge = ViewBindings.findChildViewById(rootView, id);
                                if (badge != null) {
                                    id = ViewIds.overlay;
                                    ImageView overlay = ViewBindings.findChildViewById(rootView, id);
                                    if (overlay != null) {
                                        id = ViewIds.check;
                                        ImageView check = ViewBindings.findChildViewById(rootView, id);
                                        if (check != null) {
                                            id = ViewIds.barrier;
                                            // The Barrier helper is required like any visible
                                            // view; removing it from the layout makes every bind
                                            // of this layout throw.
                                            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
                                            if (barrier != null) {
                                                id = ViewIds.action_row;
                                                // actions is read from the action_row id.
                                                LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
                                                if (actions != null) {
                                                    id = ViewIds.hint;
                                                    TextView hint = ViewBindings.findChildViewById(rootView, id);
                                                    if (hint != null) {
                                                        id = ViewIds.details;
                                                        ConstraintLayout details = ViewBindings.findChildViewById(rootView, id);
                                                        if (details != null) {
                                                            id = ViewIds.summary_panel;
                                                            ConstraintLayout summaryPanel = ViewBindings.findChildViewById(rootView, id);
                                                            if (summaryPanel != null) {
                                                                id = ViewIds.left_column;
                                                                LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
                                                                if (leftColumn != null) {
                                                                    id = ViewIds.right_column;
                                                                    LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
                                                                    if (rightColumn != null) {
                                                                        id = ViewIds.top_row;
                                                                        ConstraintLayout topRow = ViewBindings.findChildViewById(rootView, id);
                                                                        if (topRow != null) {
                                                                            id = ViewIds.bottom_row;
                                                                            ConstraintLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
                                                                            if (bottomRow != null) {
                                                                                id = ViewIds.price_card;
                                                                                // priceCard is looked up as a MaterialCardView, a
                                                                                // class from the Material components library rather
                                                                                // than the platform.
                                                                                MaterialCardView priceCard = ViewBindings.findChildViewById(rootView, id);
                                                                                if (priceCard != null) {
                                                                                    id = ViewIds.price;
                                                                                    TextView price = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (price != null) {
                                                                                        id = ViewIds.old_price;
                                                                                        TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (oldPrice != null) {
                                                                                            id = ViewIds.rating;
                                                                                            TextView rating = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (rating != null) {
                                                                                                id = ViewIds.review_count;
                                                                                                TextView reviewCount = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (reviewCount != null) {
                                                                                                    id = ViewIds.brand;
                                                                                                    TextView brand = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (brand != null) {
                                                                                                        id = ViewIds.sku;
                                                                                                        TextView sku = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (sku != null) {
                                                                                                            id = ViewIds.label;
                                                                                                            TextView stock = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (stock != null) {
                                                                                                                id = ViewIds.shipping;
                                                                                                                // shipping is looked up before discount, the reverse
                                                                                                                // of their order in the field list and the
                                                                                                                // constructor. For a layout missing both, the
                                                                                                                // exception therefore names shipping.
                                                                                                                TextView shipping = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (shipping != null) {
                                                                                                                    id = ViewIds.discount;
                                                                                                                    TextView discount = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (discount != null) {
                                                                                                                        id = ViewIds.delivery;
                                                                                                                        TextView delivery = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (delivery != null) {
                                                                                                                            id = ViewIds.note;
                                                                                                                            TextView note = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (note != null) {
                                                                                                                                id = ViewIds.divider;
                                                                                                                                // The last required lookup; control reaches the
                                                                                                                                // constructor call only when divider is also
                                                                                                                                // present.
                                                                                                                                View divider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (divider != null) {
                                                                                                                                    // The root is cast to ConstraintLayout only here,
                                                                                                                                    // after all lookups have succeeded. A root of
                                                                                                                                    // another class passes every lookup and then fails
                                                                                                                                    // here with ClassCastException instead of the
                                                                                                                                    // missing-view exception.
                                                                                                                                    return new CardDetailBinding(
                                                                                                                                            (ConstraintLayout) rootView,
                                                                                                                                            barrier,
                                                                                                                                            overlay,
                                                                                                                                            actions,
                                                                                                                                            avatar,
                                                                                                                                            badge,
                                                                                                                                            hint,
                                                                                                                                            photo,
                                                                                                                                            thumbnail,
                                                                                                                                            check,
                                                                                                                                            details,
                                                                                                                                            summaryPanel,
                                                                                                                                            topRow,
                                                                                                                                            bottomRow,
                                                                                                                                            priceCard,
                                                                                                                                            price,
                                                                                                                                            oldPrice,
                                                                                                                                            rating,
                                                                                                                                            reviewCount,
                                                                                                                                            brand,
                                                                                                                                            sku,
                                                                                                                                            stock,
                                                                                                                                            discount,
                                                                                                                                            shipping,
                                                                                                                                            leftColumn,
                                                                                                                                            rightColumn,
                                                                                                                                            title,
                                                                                                                                            header,
                                                                                                                                            includedPanel,
                                                                                                                                            delivery,
                                                                                                                                            note,
                                                                                                                                            divider
                                                                                                                                    );
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id left
        // in id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException whose message is the fixed prefix
        // followed by the name getResourceName returned, for example the detail_title entry when
        // the title view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates LayoutIds.card_detail with attachToRoot false, so the inflater returns the new
     * layout root rather than the parent. Attaching, when requested, is done separately with
     * addView, so bind always receives the new root. parent must be non-null when attachToParent
     * is true, since addView is called on it.
     */
    public static CardDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Even with attachToRoot false, a non-null parent is still used by the inflater to build
        // the root's LayoutParams.
        View root = inflater.inflate(LayoutIds.card_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if it throws for a missing view, the root has already been
        // added to parent.
        return bind(root);
    }

    /**
     * Returns the same object bind received as rootView, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
