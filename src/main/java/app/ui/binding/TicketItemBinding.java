/*
 * Binds the views of a ticket row: header, ID and status, created date, related problem, and a
 * rating section with five star images. It also holds rate and escalate buttons. Contact person,
 * contact number, resolved date, remark and happy code each have a LinearLayout container field
 * alongside their text, and all are required. All lookups run in the constructor through require,
 * which throws a NullPointerException naming the first missing ID. bind and both inflate methods
 * end in that constructor, so every returned binding has all twenty-five views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** One ticket row of the service request history (TicketHistoryAdapter). */
public final class TicketItemBinding {
    private final android.widget.LinearLayout root;

    public final android.widget.LinearLayout ticketHeader;
    public final android.widget.TextView ticketIdText;
    public final com.google.android.material.card.MaterialCardView statusCard;
    public final android.widget.TextView statusText;
    public final android.widget.TextView createdDateText;
    public final android.widget.TextView relatedProblemText;
    public final android.widget.LinearLayout contactPersonLayout;
    public final android.widget.TextView contactPersonText;
    public final android.widget.LinearLayout contactNumberLayout;
    public final android.widget.TextView contactNumberText;
    public final android.widget.LinearLayout resolvedOnLayout;
    public final android.widget.TextView resolvedOnText;
    public final android.widget.LinearLayout remarkLayout;
    public final android.widget.TextView remarkText;
    public final android.widget.LinearLayout happyCodeLayout;
    public final android.widget.TextView happyCodeText;
    public final android.widget.LinearLayout ratingLayout;
    public final android.widget.LinearLayout ratingStarsLayout;
    /**
     * The stars are five separate fields with IDs star1 to star5; there is no collection over
     * them.
     */
    public final android.widget.ImageView star1;
    public final android.widget.ImageView star2;
    public final android.widget.ImageView star3;
    public final android.widget.ImageView star4;
    public final android.widget.ImageView star5;
    public final android.widget.TextView rateUsButton;
    public final android.widget.TextView escalateButton;

    private TicketItemBinding(View root) {
        // The root cast comes before the lookups, so a root that is not a LinearLayout fails
        // first.
        this.root = (android.widget.LinearLayout) root;
        this.ticketHeader = require(root, R.id.ticketHeader);
        this.ticketIdText = require(root, R.id.ticketIdText);
        this.statusCard = require(root, R.id.statusCard);
        this.statusText = require(root, R.id.statusText);
        this.createdDateText = require(root, R.id.createdDateText);
        this.relatedProblemText = require(root, R.id.relatedProblemText);
        this.contactPersonLayout = require(root, R.id.contactPersonLayout);
        this.contactPersonText = require(root, R.id.contactPersonText);
        this.contactNumberLayout = require(root, R.id.contactNumberLayout);
        this.contactNumberText = require(root, R.id.contactNumberText);
        this.resolvedOnLayout = require(root, R.id.resolvedOnLayout);
        this.resolvedOnText = require(root, R.id.resolvedOnText);
        this.remarkLayout = require(root, R.id.remarkLayout);
        this.remarkText = require(root, R.id.remarkText);
        this.happyCodeLayout = require(root, R.id.happyCodeLayout);
        this.happyCodeText = require(root, R.id.happyCodeText);
        this.ratingLayout = require(root, R.id.ratingLayout);
        this.ratingStarsLayout = require(root, R.id.ratingStarsLayout);
        this.star1 = require(root, R.id.star1);
        this.star2 = require(root, R.id.star2);
        this.star3 = require(root, R.id.star3);
        this.star4 = require(root, R.id.star4);
        this.star5 = require(root, R.id.star5);
        this.rateUsButton = require(root, R.id.rateUsButton);
        this.escalateButton = require(root, R.id.escalateButton);
    }

    public android.widget.LinearLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is true the row is added with parent.addView, so parent must not be null
     * then.
     */
    public static TicketItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.ticket_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Inflates with no parent, so the row gets no parent layout parameters and stays unattached.
     */
    public static TicketItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * All checks are in the constructor; this only forwards the view.
     */
    public static TicketItemBinding bind(View root) {
        return new TicketItemBinding(root);
    }

    /**
     * The generic return lets each field assignment infer T. A view whose class differs from the
     * field type fails there with a ClassCastException, and a null fails here with the resource
     * name in the message.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
