/*
 * Holds typed references to the views of the fragment_service_request support layout: a login
 * prompt and button, a ticket card and history, relocation and eKYC sections, an FAQ video list
 * and contact buttons. Here bind only calls the private constructor, and the constructor assigns
 * every field through require in declaration order. require throws on the first id it cannot find,
 * so construction either finishes with every field set or fails without producing an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Support home (FragmentServiceRequest). */
public final class FragmentServiceRequestBinding {
    /**
     * Typed as ScrollView because the constructor casts the passed root to that type before doing
     * any lookup.
     */
    private final android.widget.ScrollView root;

    public final android.widget.TextView loginPrompt;
    public final android.widget.TextView loginButton;
    public final android.widget.TextView serviceButton;
    public final android.widget.TextView ticketHistoryButton;
    public final com.google.android.material.card.MaterialCardView ticketCard;
    public final android.widget.TextView statusText;
    public final android.widget.TextView dateText;
    public final android.widget.TextView problemText;
    public final android.widget.LinearLayout ticketSection;
    public final android.widget.TextView ticketSectionTitle;
    public final android.widget.LinearLayout relocationLayout;
    public final android.widget.TextView relocationTitle;
    public final android.widget.LinearLayout relocationHint;
    public final android.widget.TextView relocationHintText;
    public final android.widget.LinearLayout relocationOptions;
    public final android.widget.TextView ekycButton;
    public final android.widget.TextView reinstallButton;
    public final android.widget.LinearLayout ekycSection;
    public final android.widget.TextView ekycSectionText;
    public final android.widget.LinearLayout faqSection;
    public final android.widget.TextView faqTitle;
    public final androidx.recyclerview.widget.RecyclerView supportVideosRecycler;
    public final android.widget.LinearLayout contactSection;
    public final android.widget.TextView callUsButton;
    public final android.widget.TextView chatButton;
    public final android.widget.TextView dialButton;
    public final android.widget.TextView emailButton;
    public final android.widget.TextView playStoreButton;

    /**
     * Casts the root first, so a root of another type fails with ClassCastException before any id
     * is checked. Each require call then fills one final field, and the first absent id aborts
     * construction.
     */
    private FragmentServiceRequestBinding(View root) {
        this.root = (android.widget.ScrollView) root;
        // require's type parameter is inferred from the field being assigned, so no explicit cast
        // is written. A view found under the id but of a different class fails at this assignment
        // with ClassCastException rather than the missing-view exception.
        this.loginPrompt = require(root, R.id.loginPrompt);
        this.loginButton = require(root, R.id.loginButton);
        this.serviceButton = require(root, R.id.serviceButton);
        this.ticketHistoryButton = require(root, R.id.ticketHistoryButton);
        this.ticketCard = require(root, R.id.ticketCard);
        this.statusText = require(root, R.id.statusText);
        this.dateText = require(root, R.id.dateText);
        this.problemText = require(root, R.id.problemText);
        this.ticketSection = require(root, R.id.ticketSection);
        this.ticketSectionTitle = require(root, R.id.ticketSectionTitle);
        this.relocationLayout = require(root, R.id.relocationLayout);
        this.relocationTitle = require(root, R.id.relocationTitle);
        this.relocationHint = require(root, R.id.relocationHint);
        this.relocationHintText = require(root, R.id.relocationHintText);
        this.relocationOptions = require(root, R.id.relocationOptions);
        this.ekycButton = require(root, R.id.ekycButton);
        this.reinstallButton = require(root, R.id.reinstallButton);
        this.ekycSection = require(root, R.id.ekycSection);
        this.ekycSectionText = require(root, R.id.ekycSectionText);
        this.faqSection = require(root, R.id.faqSection);
        this.faqTitle = require(root, R.id.faqTitle);
        // The RecyclerView is only located here; no adapter or layout manager is set by the
        // binding.
        this.supportVideosRecycler = require(root, R.id.supportVideosRecycler);
        this.contactSection = require(root, R.id.contactSection);
        this.callUsButton = require(root, R.id.callUsButton);
        this.chatButton = require(root, R.id.chatButton);
        this.dialButton = require(root, R.id.dialButton);
        this.emailButton = require(root, R.id.emailButton);
        this.playStoreButton = require(root, R.id.playStoreButton);
    }

    public android.widget.ScrollView getRoot() {
        return root;
    }

    public static FragmentServiceRequestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the constructor receives the layout's own root. The
        // parent, when given, only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_service_request, parent, false);
        if (attachToParent) {
            // Attached after inflation. attachToParent true with a null parent throws a
            // NullPointerException at this call.
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentServiceRequestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A static entry point matching the other bindings, while all checking is done by the
     * constructor it calls.
     */
    public static FragmentServiceRequestBinding bind(View root) {
        return new FragmentServiceRequestBinding(root);
    }

    /**
     * Returns the found view as the caller's T. A null result means the id was not found under
     * root, and it becomes a NullPointerException carrying the resource name that getResourceName
     * resolves from the int id.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
