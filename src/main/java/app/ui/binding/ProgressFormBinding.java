/*
 * Gives typed access to a form screen built on a ConstraintLayout, covering its inputs, spinners,
 * labels, progress bar, containers and a nested panel binding. inflate creates the form from its
 * layout and then binds it. bind finds each child by id in a fixed order and throws
 * NullPointerException on the first absent one. The panel's own children come from
 * ConstraintImageBinding, which is handed the panel view once it has been found. getRoot returns
 * the top ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Only bind creates instances, because the constructor is private; the fields never change after
 * that.
 */
public final class ProgressFormBinding {
    private final ConstraintLayout root;

    public final EditText inputFirst;
    public final EditText inputSecond;
    /**
     * Filled from the shared title id, which DetailsScrollBinding and AnimatedEmptyBinding also
     * look up.
     */
    public final TextView title;
    public final RelativeLayout containerFirst;
    public final RelativeLayout containerSecond;
    /**
     * This is a nested binding rather than a view, so the panel's views are reached through its
     * fields.
     */
    public final ConstraintImageBinding panel;
    public final ProgressBar progress;
    public final Spinner spinnerFirst;
    public final Spinner spinnerSecond;
    public final TextView labelFirst;
    public final TextView labelSecond;
    public final TextView labelThird;

    private ProgressFormBinding(
            ConstraintLayout root,
            EditText inputFirst,
            EditText inputSecond,
            TextView title,
            RelativeLayout containerFirst,
            RelativeLayout containerSecond,
            ConstraintImageBinding panel,
            ProgressBar progress,
            Spinner spinnerFirst,
            Spinner spinnerSecond,
            TextView labelFirst,
            TextView labelSecond,
            TextView labelThird
    ) {
        this.root = root;
        this.inputFirst = inputFirst;
        this.inputSecond = inputSecond;
        this.title = title;
        this.containerFirst = containerFirst;
        this.containerSecond = containerSecond;
        this.panel = panel;
        this.progress = progress;
        this.spinnerFirst = spinnerFirst;
        this.spinnerSecond = spinnerSecond;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
    }

    /**
     * Resolves twelve children in declaration order, and only the first missing id is reported. A
     * view of another class fails its cast with ClassCastException before the null check is
     * reached.
     */
    public static ProgressFormBinding bind(View view) {
        int id = ViewIds.form_input_first;
        EditText inputFirst = (EditText) ViewFinder.findChildViewById(view, id);
        if (inputFirst == null) {
            // throwMissingId always throws, and the return only satisfies the compiler; the same
            // holds for each later check.
            return throwMissingId(view, id);
        }
        id = ViewIds.form_input_second;
        EditText inputSecond = (EditText) ViewFinder.findChildViewById(view, id);
        if (inputSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.title;
        TextView title = (TextView) ViewFinder.findChildViewById(view, id);
        if (title == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.form_container_first;
        RelativeLayout containerFirst = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (containerFirst == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.form_container_second;
        RelativeLayout containerSecond = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (containerSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.panel;
        // Fetched untyped, so its presence is checked before nested binding.
        View panelView = ViewFinder.findChildViewById(view, id);
        if (panelView == null) {
            return throwMissingId(view, id);
        }
        // Failures inside ConstraintImageBinding.bind propagate out of this bind unchanged, and
        // the remaining lookups below do not run.
        ConstraintImageBinding panel = ConstraintImageBinding.bind(panelView);

        id = ViewIds.form_progress;
        ProgressBar progress = (ProgressBar) ViewFinder.findChildViewById(view, id);
        if (progress == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.form_spinner_first;
        Spinner spinnerFirst = (Spinner) ViewFinder.findChildViewById(view, id);
        if (spinnerFirst == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.form_spinner_second;
        Spinner spinnerSecond = (Spinner) ViewFinder.findChildViewById(view, id);
        if (spinnerSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.form_label_first;
        TextView labelFirst = (TextView) ViewFinder.findChildViewById(view, id);
        if (labelFirst == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.form_label_second;
        TextView labelSecond = (TextView) ViewFinder.findChildViewById(view, id);
        if (labelSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.form_label_third;
        TextView labelThird = (TextView) ViewFinder.findChildViewById(view, id);
        if (labelThird == null) {
            return throwMissingId(view, id);
        }

        // The root must be a ConstraintLayout. Arguments follow field order, and two of the same
        // type swapped here would compile but wire the wrong views.
        return new ProgressFormBinding(
                (ConstraintLayout) view,
                inputFirst,
                inputSecond,
                title,
                containerFirst,
                containerSecond,
                panel,
                progress,
                spinnerFirst,
                spinnerSecond,
                labelFirst,
                labelSecond,
                labelThird
        );
    }

    public static ProgressFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so attachment happens only through addView below. With
        // attachToParent true and a null parent, addView throws.
        View view = inflater.inflate(LayoutIds.progress_form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The returned binding holds the same view that was attached, if attachment was requested.
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Builds the message from the full resource name; it never returns normally.
     */
    private static ProgressFormBinding throwMissingId(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }
}
