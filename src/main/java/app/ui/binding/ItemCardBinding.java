/*
 * Binds the item_card layout, a LinearLayout root holding text fields, radio buttons, images and
 * two Material cards. inflate builds the tree from LayoutIds.item_card and passes its root to
 * bind. bind looks up each required child in a fixed order and constructs the binding only when
 * all of them are present. A missing child stops the sequence at that point and raises a
 * NullPointerException carrying the resource name of the id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.google.android.material.card.MaterialCardView;

/**
 * Construction is private, so callers get instances from bind or inflate, and each field keeps the
 * view found at bind time.
 */
public final class ItemCardBinding {
    /**
     * The LinearLayout that bind received, exposed only through getRoot.
     */
    private final LinearLayout root;

    public final ImageView avatar;
    public final ImageView badge;
    public final RadioButton radioNo;
    public final RadioButton radioYes;
    public final TextView subtitle;
    public final TextView title;
    public final ImageView thumbnail;

    /**
     * Each of these inputs is required by bind, so a layout variant lacking any one of them cannot
     * be bound at all.
     */
    public final EditText addressInput;
    public final EditText cityInput;
    public final EditText emailInput;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final EditText zipInput;

    /**
     * leftPanel is read from ViewIds.start_view, the id ListItemBinding reads as an ImageView. The
     * generic lookup takes its type from this assignment, so within item_card the view under that
     * id must be a LinearLayout.
     */
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;

    /**
     * card is required second, right after title, so a missing card is reported before any input
     * field is checked.
     */
    public final MaterialCardView card;
    public final MaterialCardView detailCard;

    public final TextView caption;
    public final TextView footer;
    public final TextView value;

    /**
     * Parameters are assigned by position, and six EditTexts and five TextViews share types, so a
     * swapped argument still compiles. The call at the end of bind passes radioNo before radioYes
     * and footer before value to match this list, which differs from the lookup order.
     */
    private ItemCardBinding(
            LinearLayout root,
            ImageView avatar,
            ImageView badge,
            RadioButton radioNo,
            RadioButton radioYes,
            TextView subtitle,
            TextView title,
            ImageView thumbnail,
            EditText addressInput,
            EditText cityInput,
            EditText emailInput,
            EditText nameInput,
            EditText phoneInput,
            EditText zipInput,
            LinearLayout leftPanel,
            LinearLayout rightPanel,
            MaterialCardView card,
            MaterialCardView detailCard,
            TextView caption,
            TextView footer,
            TextView value
    ) {
        // Plain stores; nulls never arrive here because bind checks every lookup first.
        this.root = root;
        this.avatar = avatar;
        this.badge = badge;
        this.radioNo = radioNo;
        this.radioYes = radioYes;
        this.subtitle = subtitle;
        this.title = title;
        this.thumbnail = thumbnail;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.emailInput = emailInput;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.zipInput = zipInput;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.card = card;
        this.detailCard = detailCard;
        this.caption = caption;
        this.footer = footer;
        this.value = value;
    }

    /**
     * Works as a chain of guards: each step sets id, looks the view up, and goes deeper only on a
     * non-null result. Example: with title, card and name_input present but email_input absent,
     * the fourth check fails and id is left at ViewIds.email_input. The message names that id even
     * if later views such as phone_input are also missing.
     */
    public static ItemCardBinding bind(View rootView) {
        int id = ViewIds.title;
        // findChildViewById searches only beneath rootView, so an id set on the root LinearLayout
        // itself is never matched here.
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = ViewIds.card;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card != null) {
                id = ViewIds.name_input;
                EditText nameInput = ViewBindings.findChildViewById(rootView, id);
                if (nameInput != null) {
                    id = ViewIds.email_input;
                    EditText emailInput = ViewBindings.findChildViewById(rootView, id);
                    if (emailInput != null) {
                        id = ViewIds.phone_input;
                        EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
                        if (phoneInput != null) {
                            id = ViewIds.address_input;
                            EditText addressInput = ViewBindings.findChildViewById(rootView, id);
                            if (addressInput != null) {
                                id = ViewIds.city_input;
                                EditText cityInput = ViewBindings.findChildViewById(rootView, id);
                                if (cityInput != null) {
                                    id = ViewIds.zip_input;
                                    EditText zipInput = ViewBindings.findChildViewById(rootView, id);
                                    if (zipInput != null) {
                                        id = ViewIds.avatar;
                                        ImageView avatar = ViewBindings.findChildViewById(rootView, id);
                                        if (avatar != null) {
                                            id = ViewIds.thumbnail;
                                            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
                                            if (thumbnail != null) {
                                                id = ViewIds.badge;
                                                ImageView badge = ViewBindings.findChildViewById(rootView, id);
                                                if (badge != null) {
                                                    id = ViewIds.start_view;
                                                    LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
                                                    if (leftPanel != null) {
                                                        id = ViewIds.right_panel;
                                                        LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
                                                        if (rightPanel != null) {
                                                            id = ViewIds.subtitle;
                                                            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                                                            if (subtitle != null) {
                                                                // radio_yes is checked before radio_no, so a layout
                                                                // missing both buttons reports radio_yes.
                                                                id = ViewIds.radio_yes;
                                                                RadioButton radioYes = ViewBindings.findChildViewById(rootView, id);
                                                                if (radioYes != null) {
                                                                    id = ViewIds.radio_no;
                                                                    RadioButton radioNo = ViewBindings.findChildViewById(rootView, id);
                                                                    if (radioNo != null) {
                                                                        id = ViewIds.detail_card;
                                                                        MaterialCardView detailCard = ViewBindings.findChildViewById(rootView, id);
                                                                        if (detailCard != null) {
                                                                            id = ViewIds.caption;
                                                                            TextView caption = ViewBindings.findChildViewById(rootView, id);
                                                                            if (caption != null) {
                                                                                id = ViewIds.value;
                                                                                TextView value = ViewBindings.findChildViewById(rootView, id);
                                                                                // value is looked up before footer, though the
                                                                                // constructor takes footer first.
                                                                                if (value != null) {
                                                                                    id = ViewIds.footer;
                                                                                    TextView footer = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (footer != null) {
                                                                                        // The root is cast only after every lookup succeeds.
                                                                                        // If item_card's root is not a LinearLayout, bind
                                                                                        // fails here with ClassCastException rather than a
                                                                                        // missing-view message.
                                                                                        return new ItemCardBinding(
                                                                                                (LinearLayout) rootView,
                                                                                                avatar,
                                                                                                badge,
                                                                                                radioNo,
                                                                                                radioYes,
                                                                                                subtitle,
                                                                                                title,
                                                                                                thumbnail,
                                                                                                addressInput,
                                                                                                cityInput,
                                                                                                emailInput,
                                                                                                nameInput,
                                                                                                phoneInput,
                                                                                                zipInput,
                                                                                                leftPanel,
                                                                                                rightPanel,
                                                                                                card,
                                                                                                detailCard,
                                                                                                caption,
                                                                                                footer,
                                                                                                value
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
        // id holds the first id whose lookup returned null; getResourceName converts it to the
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without attaching, so the returned view is the item_card root. addView then
     * attaches it when requested, which needs a non-null parent.
     */
    public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root that was requested to be attached has already been added to
        // parent.
        return bind(root);
    }

    /**
     * Returns the root LinearLayout that was passed to bind.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
