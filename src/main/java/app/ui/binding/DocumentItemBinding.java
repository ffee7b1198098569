/*
 * Binds one document_item row, a LinearLayout holding a card with two texts and a thumbnail.
 * inflate inflates detached, adds the view to the parent when asked, and then calls bind. bind
 * looks up the four children in a fixed order and stops at the first one that is missing, throwing
 * the exception that missing builds. The no-parent inflate gives a view with no container layout
 * params.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** A document row of the document history. */
public final class DocumentItemBinding {
    private final LinearLayout root;

    public final LinearLayout card;
    public final TextView proofTypeText;
    public final TextView dateText;
    public final ImageView thumbnail;

    private DocumentItemBinding(LinearLayout root, LinearLayout card, TextView proofTypeText, TextView dateText, ImageView thumbnail) {
        this.root = root;
        this.card = card;
        this.proofTypeText = proofTypeText;
        this.dateText = dateText;
        this.thumbnail = thumbnail;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DocumentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the only attaching is the explicit addView below.
        View view = inflater.inflate(R.layout.document_item, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    public static DocumentItemBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the caller has to place the view somewhere itself.
        return inflate(inflater, null, false);
    }

    public static DocumentItemBinding bind(View root) {
        // findChildViewById is generic here, so the assignment casts the result. A view of another
        // class fails right at this line with ClassCastException.
        LinearLayout card = ViewFinder.findChildViewById(root, R.id.card);
        // missing returns the exception rather than throwing it, so the throw stays here, and the
        // compiler knows bind stops on a null card.
        if (card == null) throw missing(root, R.id.card);
        TextView proofTypeText = ViewFinder.findChildViewById(root, R.id.proofTypeText);
        if (proofTypeText == null) throw missing(root, R.id.proofTypeText);
        TextView dateText = ViewFinder.findChildViewById(root, R.id.dateText);
        if (dateText == null) throw missing(root, R.id.dateText);
        ImageView thumbnail = ViewFinder.findChildViewById(root, R.id.thumbnail);
        if (thumbnail == null) throw missing(root, R.id.thumbnail);
        // The root cast happens only after all four children have been found, so a wrong root type
        // is reported after any missing id.
        return new DocumentItemBinding((LinearLayout) root, card, proofTypeText, dateText, thumbnail);
    }

    /**
     * The message carries the package:type/name form from getResourceName, not the raw integer id.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
