/*
 * Gathers the required views of the constraint_form layout into one object: two text inputs with
 * their TextInputLayout wrappers, two images, a RecyclerView, a card and ten text views. inflate
 * builds the tree from LayoutIds.constraint_form and passes it to bind, and bind can also be
 * called on a tree inflated elsewhere. bind starts with the included header, which it turns into a
 * HeaderBarBinding. It then finds each remaining view by its ViewIds constant through ViewFinder,
 * throwing NullPointerException with the resource name at the first lookup that yields null. The
 * root is cast to ConstraintLayout last and stored for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Final, with a private constructor, so an instance is only obtained through bind or inflate, and
 * every view field was checked non-null by bind.
 */
public final class ConstraintFormBinding {
    private final ConstraintLayout rootLayout;

    public final HeaderBarBinding includedHeader;
    /**
     * The edit fields and their TextInputLayout containers are separate fields found from separate
     * ids, form_first_input versus form_first_input_layout; the binding does not derive one from
     * the other.
     */
    public final TextInputEditText firstInputEdit;
    public final TextInputEditText secondInputEdit;
    public final ImageView firstImageView;
    public final ImageView secondImageView;
    public final LinearLayout contentLayout;
    public final TextInputLayout firstInputLayout;
    /**
     * Nested ConstraintLayouts inside the root; the root itself is not among these fields and is
     * reached only through getRoot.
     */
    public final ConstraintLayout firstLayout;
    public final ConstraintLayout secondLayout;
    public final TextInputLayout secondInputLayout;
    public final MaterialCardView cardView;
    /**
     * The RecyclerView found with form_recycler is only stored here; this binding sets no adapter
     * or layout manager on it.
     */
    public final RecyclerView listView;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final TextView thirdTextView;
    public final TextView fourthTextView;
    public final TextView fifthTextView;
    public final TextView sixthTextView;
    public final TextView seventhTextView;
    public final TextView eighthTextView;
    public final TextView ninthTextView;
    public final TextView tenthTextView;

    /**
     * Argument order mirrors the call at the end of bind. Ten consecutive TextView parameters mean
     * a transposition would compile and silently swap views.
     */
    private ConstraintFormBinding(
            ConstraintLayout rootLayout,
            HeaderBarBinding includedHeader,
            TextInputEditText firstInputEdit,
            TextInputEditText secondInputEdit,
            ImageView firstImageView,
            ImageView secondImageView,
            LinearLayout contentLayout,
            TextInputLayout firstInputLayout,
            ConstraintLayout firstLayout,
            ConstraintLayout secondLayout,
            TextInputLayout secondInputLayout,
            MaterialCardView cardView,
            RecyclerView listView,
            TextView firstTextView,
            TextView secondTextView,
            TextView thirdTextView,
            TextView fourthTextView,
            TextView fifthTextView,
            TextView sixthTextView,
            TextView seventhTextView,
            TextView eighthTextView,
            TextView ninthTextView,
            TextView tenthTextView
    ) {
        this.rootLayout = rootLayout;
        this.includedHeader = includedHeader;
        this.firstInputEdit = firstInputEdit;
        this.secondInputEdit = secondInputEdit;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.contentLayout = contentLayout;
        this.firstInputLayout = firstInputLayout;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.secondInputLayout = secondInputLayout;
        this.cardView = cardView;
        this.listView = listView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.tenthTextView = tenthTextView;
    }

    /**
     * Lookups run in this order: header, inputs, images, content, input layouts, nested layouts,
     * card, list, then text views. The first missing view ends the method, so for a tree that
     * lacks both form_card and form_tenth_text, the message names only form_card.
     */
    public static ConstraintFormBinding bind(View view) {
        int id = ViewIds.header_bar;
        // Not cast; only its presence is checked before HeaderBarBinding.bind receives it.
        View included_header = ViewFinder.find(view, id);
        if (included_header == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The header is bound first, so any exception from HeaderBarBinding.bind stops this method
        // before a single form view is looked up.
        HeaderBarBinding includedHeader = HeaderBarBinding.bind(included_header);

        id = ViewIds.form_first_input;
        // A view under this id that is not a TextInputEditText fails at the cast with
        // ClassCastException, not at the null check.
        TextInputEditText firstInputEdit = (TextInputEditText) ViewFinder.find(view, id);
        if (firstInputEdit == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_second_input;
        TextInputEditText secondInputEdit = (TextInputEditText) ViewFinder.find(view, id);
        if (secondInputEdit == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_first_image;
        ImageView firstImageView = (ImageView) ViewFinder.find(view, id);
        if (firstImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_second_image;
        ImageView secondImageView = (ImageView) ViewFinder.find(view, id);
        if (secondImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_content;
        LinearLayout contentLayout = (LinearLayout) ViewFinder.find(view, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_first_input_layout;
        TextInputLayout firstInputLayout = (TextInputLayout) ViewFinder.find(view, id);
        if (firstInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_first_layout;
        ConstraintLayout firstLayout = (ConstraintLayout) ViewFinder.find(view, id);
        if (firstLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_second_layout;
        ConstraintLayout secondLayout = (ConstraintLayout) ViewFinder.find(view, id);
        if (secondLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_second_input_layout;
        TextInputLayout secondInputLayout = (TextInputLayout) ViewFinder.find(view, id);
        if (secondInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_card;
        MaterialCardView cardView = (MaterialCardView) ViewFinder.find(view, id);
        if (cardView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_recycler;
        RecyclerView listView = (RecyclerView) ViewFinder.find(view, id);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_first_text;
        TextView firstTextView = (TextView) ViewFinder.find(view, id);
        if (firstTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_second_text;
        TextView secondTextView = (TextView) ViewFinder.find(view, id);
        if (secondTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_third_text;
        TextView thirdTextView = (TextView) ViewFinder.find(view, id);
        if (thirdTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_fourth_text;
        TextView fourthTextView = (TextView) ViewFinder.find(view, id);
        if (fourthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_fifth_text;
        TextView fifthTextView = (TextView) ViewFinder.find(view, id);
        if (fifthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_sixth_text;
        TextView sixthTextView = (TextView) ViewFinder.find(view, id);
        if (sixthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_seventh_text;
        TextView seventhTextView = (TextView) ViewFinder.find(view, id);
        if (seventhTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_eighth_text;
        TextView eighthTextView = (TextView) ViewFinder.find(view, id);
        if (eighthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_ninth_text;
        TextView ninthTextView = (TextView) ViewFinder.find(view, id);
        if (ninthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.form_tenth_text;
        TextView tenthTextView = (TextView) ViewFinder.find(view, id);
        if (tenthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root cast runs after all lookups, so a root of another type is only detected once
        // every child has been found.
        return new ConstraintFormBinding(
                (ConstraintLayout) view,
                includedHeader,
                firstInputEdit,
                secondInputEdit,
                firstImageView,
                secondImageView,
                contentLayout,
                firstInputLayout,
                firstLayout,
                secondLayout,
                secondInputLayout,
                cardView,
                listView,
                firstTextView,
                secondTextView,
                thirdTextView,
                fourthTextView,
                fifthTextView,
                sixthTextView,
                seventhTextView,
                eighthTextView,
                ninthTextView,
                tenthTextView
        );
    }

    /**
     * Inflates LayoutIds.constraint_form against parent without attaching, so parent can supply
     * layout params. The view is added to parent only when attachToRoot is true, and that call
     * needs a non-null parent.
     */
    public static ConstraintFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.constraint_form, parent, false);
        // Attachment precedes bind, so if bind throws, parent already holds the new view.
        if (attachToRoot) parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the view given to bind, as a ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
