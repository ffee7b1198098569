/*
 * Binds the views of the form layout, rooted at a ScrollView, to typed final fields. inflate
 * builds the tree from LayoutIds.form, optionally adds it to the parent and delegates to bind.
 * bind resolves the children by ID in the same order as the fields and stops at the first absent
 * one with a NullPointerException that names it. The first lookup is the header view, which is
 * wrapped in its own HeaderBarBinding, so this binding nests another. The remaining lookups cover
 * the name input, grid, panel, spinner, eighteen labels, and the email input together with its
 * layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Each public field is final and assigned once, so a FormBinding reflects exactly the tree that
 * was passed to bind; a new tree needs a new instance.
 */
public final class FormBinding {
    private final ScrollView rootView;
    /**
     * Not a view itself but a nested binding over the view with ID ViewIds.header; ProfileBinding
     * looks up the same ID for its own header.
     */
    public final HeaderBarBinding header;
    public final EditText nameInput;
    public final GridLayout grid;
    public final RelativeLayout panel;
    public final Spinner spinner;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;
    public final TextView label9;
    /**
     * Looked up by its own ID, independently of emailLayout; bind does not check that this input
     * sits inside that layout.
     */
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextView label10;
    public final TextView label11;
    public final TextView label12;
    public final TextView label13;
    public final TextView label14;
    public final TextView label15;
    public final TextView label16;
    public final TextView label17;
    public final TextView label18;
    /**
     * Private; only bind calls it, after all twenty-five lookups have returned non-null views.
     */
    private FormBinding(ScrollView rootView, HeaderBarBinding header, EditText nameInput, GridLayout grid, RelativeLayout panel, Spinner spinner, TextView label1, TextView label2, TextView label3, TextView label4, TextView label5, TextView label6, TextView label7, TextView label8, TextView label9, TextInputEditText emailInput, TextInputLayout emailLayout, TextView label10, TextView label11, TextView label12, TextView label13, TextView label14, TextView label15, TextView label16, TextView label17, TextView label18) {
        this.rootView = rootView;
        this.header = header;
        this.nameInput = nameInput;
        this.grid = grid;
        this.panel = panel;
        this.spinner = spinner;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.label13 = label13;
        this.label14 = label14;
        this.label15 = label15;
        this.label16 = label16;
        this.label17 = label17;
        this.label18 = label18;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout parameters; the root is
     * added explicitly when attachToParent is true, and in that case parent must not be null.
     */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view throws while the root is already in
        // the parent.
        return bind(root);
    }

    /**
     * view must be the form root, since the return casts it to ScrollView; the cast runs only
     * after all children have been found.
     */
    public static FormBinding bind(View view) {
        // Set to each ID just before its lookup, so on failure it names the view that was absent.
        int id;
        // A break leaves this block, skips the return and reaches the error path. With several
        // views absent only the earliest is reported: if label4 and label12 are both missing, id
        // equals form_label4 when the block exits.
        missingId: {
            id = ViewIds.header;
            // Fetched as a plain View because this binding represents the header through
            // HeaderBarBinding rather than through a widget type.
            View headerView = ViewFinder.findChildViewById(view, id);
            if (headerView == null) {
                break missingId;
            }
            // Runs before any later lookup, so the nested binding is built even if a later view of
            // the form turns out to be missing. Any exception it raises propagates unchanged,
            // since only null lookup results are routed to the error path.
            HeaderBarBinding header = HeaderBarBinding.bind(headerView);

            id = ViewIds.form_name_input;
            // The cast lets null through, so the following check is what catches an absent view; a
            // view of another type fails here with ClassCastException.
            EditText nameInput = (EditText) ViewFinder.findChildViewById(view, id);
            if (nameInput == null) {
                break missingId;
            }

            id = ViewIds.form_grid;
            GridLayout grid = (GridLayout) ViewFinder.findChildViewById(view, id);
            if (grid == null) {
                break missingId;
            }

            id = ViewIds.form_panel;
            RelativeLayout panel = (RelativeLayout) ViewFinder.findChildViewById(view, id);
            if (panel == null) {
                break missingId;
            }

            id = ViewIds.form_spinner;
            Spinner spinner = (Spinner) ViewFinder.findChildViewById(view, id);
            if (spinner == null) {
                break missingId;
            }

            id = ViewIds.form_label1;
            TextView label1 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label1 == null) {
                break missingId;
            }

            id = ViewIds.form_label2;
            TextView label2 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label2 == null) {
                break missingId;
            }

            id = ViewIds.form_label3;
            TextView label3 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label3 == null) {
                break missingId;
            }

            id = ViewIds.form_label4;
            TextView label4 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label4 == null) {
                break missingId;
            }

            id = ViewIds.form_label5;
            TextView label5 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label5 == null) {
                break missingId;
            }

            id = ViewIds.form_label6;
            TextView label6 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label6 == null) {
                break missingId;
            }

            id = ViewIds.form_label7;
            TextView label7 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label7 == null) {
                break missingId;
            }

            id = ViewIds.form_label8;
            TextView label8 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label8 == null) {
                break missingId;
            }

            id = ViewIds.form_label9;
            TextView label9 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label9 == null) {
                break missingId;
            }

            id = ViewIds.form_email_input;
            TextInputEditText emailInput = (TextInputEditText) ViewFinder.findChildViewById(view, id);
            if (emailInput == null) {
                break missingId;
            }

            id = ViewIds.form_email_layout;
            TextInputLayout emailLayout = (TextInputLayout) ViewFinder.findChildViewById(view, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = ViewIds.form_label10;
            TextView label10 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label10 == null) {
                break missingId;
            }

            id = ViewIds.form_label11;
            TextView label11 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label11 == null) {
                break missingId;
            }

            id = ViewIds.form_label12;
            TextView label12 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label12 == null) {
                break missingId;
            }

            id = ViewIds.form_label13;
            TextView label13 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label13 == null) {
                break missingId;
            }

            id = ViewIds.form_label14;
            TextView label14 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label14 == null) {
                break missingId;
            }

            id = ViewIds.form_label15;
            TextView label15 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label15 == null) {
                break missingId;
            }

            id = ViewIds.form_label16;
            TextView label16 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label16 == null) {
                break missingId;
            }

            id = ViewIds.form_label17;
            TextView label17 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label17 == null) {
                break missingId;
            }

            id = ViewIds.form_label18;
            TextView label18 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label18 == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order, in which emailInput and
            // emailLayout sit between label9 and label10. Every label is a TextView, so swapping
            // two of them would still compile.
            return new FormBinding((ScrollView) view, header, nameInput, grid, panel, spinner, label1, label2, label3, label4, label5, label6, label7, label8, label9, emailInput, emailLayout, label10, label11, label12, label13, label14, label15, label16, label17, label18);
        }
        // The numeric ID left in id is turned into its package:type/entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        // Thrown instead of returning null, so a caller never holds a partly bound form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
