/*
 * Resolves the form2 layout, rooted in a LinearLayout, into a holder with one public field per
 * required view. inflate creates the tree and defers to bind. bind checks twelve IDs in a fixed
 * order and builds a ConstraintImageBinding from the status_row view as soon as it finds it. It
 * returns the holder only when every lookup succeeded; otherwise it throws with the name of the
 * first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class FormBinding2 {
    public final EditText inputFirst;
    public final TextView labelFirst;
    public final EditText inputSecond;
    public final TextInputEditText inputThird;
    public final TextView labelSecond;
    /**
     * Holds the nested binding built from status_row rather than the raw view, so the children of
     * that row are reached through this object.
     */
    public final ConstraintImageBinding statusBinding;
    public final LinearLayout layoutInner;
    public final RelativeLayout layoutRelative;
    public final ProgressBar progressBar;
    public final TextView labelThird;
    public final TextInputLayout inputLayout;
    public final MaterialCardView cardContainer;

    private final LinearLayout root;

    private FormBinding2(LinearLayout root, EditText inputFirst, TextView labelFirst, EditText inputSecond, TextInputEditText inputThird, TextView labelSecond, ConstraintImageBinding statusBinding, LinearLayout layoutInner, RelativeLayout layoutRelative, ProgressBar progressBar, TextView labelThird, TextInputLayout inputLayout, MaterialCardView cardContainer) {
        this.root = root;
        this.inputFirst = inputFirst;
        this.labelFirst = labelFirst;
        this.inputSecond = inputSecond;
        this.inputThird = inputThird;
        this.labelSecond = labelSecond;
        this.statusBinding = statusBinding;
        this.layoutInner = layoutInner;
        this.layoutRelative = layoutRelative;
        this.progressBar = progressBar;
        this.labelThird = labelThird;
        this.inputLayout = inputLayout;
        this.cardContainer = cardContainer;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attach false so the parent still supplies layout params, then adds the view
     * itself when asked. Because bind runs afterwards, a bind failure leaves the view already in
     * the parent. attachToParent true with a null parent fails at addView.
     */
    public static FormBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.form2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup sets resId first, so the throw below reports the ID whose lookup came back null.
     * If the first seven resolve and layout_relative is missing, the message names
     * layout_relative.
     */
    public static FormBinding2 bind(View rootView) {
        int resId = ViewIds.input_first;
        EditText inputFirst = (EditText) ViewFinder.findChildViewById(rootView, resId);
        if (inputFirst != null) {
            resId = ViewIds.label_first;
            TextView labelFirst = (TextView) ViewFinder.findChildViewById(rootView, resId);
            if (labelFirst != null) {
                resId = ViewIds.input_second;
                EditText inputSecond = (EditText) ViewFinder.findChildViewById(rootView, resId);
                if (inputSecond != null) {
                    resId = ViewIds.input_third;
                    // Casts are checked only at run time: a view under input_third that is not a
                    // TextInputEditText raises ClassCastException out of bind instead of the
                    // missing-view error.
                    TextInputEditText inputThird = (TextInputEditText) ViewFinder.findChildViewById(rootView, resId);
                    if (inputThird != null) {
                        resId = ViewIds.label_second;
                        TextView labelSecond = (TextView) ViewFinder.findChildViewById(rootView, resId);
                        if (labelSecond != null) {
                            resId = ViewIds.status_row;
                            View statusBinding = ViewFinder.findChildViewById(rootView, resId);
                            if (statusBinding != null) {
                                // The nested bind runs before the remaining six lookups, so its
                                // result is discarded whenever one of them fails.
                                ConstraintImageBinding constraintImageBinding = ConstraintImageBinding.bind(statusBinding);
                                resId = ViewIds.layout_inner;
                                LinearLayout layoutInner = (LinearLayout) ViewFinder.findChildViewById(rootView, resId);
                                if (layoutInner != null) {
                                    resId = ViewIds.layout_relative;
                                    RelativeLayout layoutRelative = (RelativeLayout) ViewFinder.findChildViewById(rootView, resId);
                                    if (layoutRelative != null) {
                                        resId = ViewIds.progress_bar;
                                        ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, resId);
                                        if (progressBar != null) {
                                            resId = ViewIds.label_third;
                                            TextView labelThird = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                            if (labelThird != null) {
                                                resId = ViewIds.input_layout;
                                                TextInputLayout inputLayout = (TextInputLayout) ViewFinder.findChildViewById(rootView, resId);
                                                if (inputLayout != null) {
                                                    resId = ViewIds.card_container;
                                                    MaterialCardView cardContainer = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                    if (cardContainer != null) {
                                                        // Arguments must follow the constructor's parameter
                                                        // order. Neighbouring parameters share types such as
                                                        // EditText and TextView, so a swap would still
                                                        // compile but put views in the wrong fields. The
                                                        // root cast to LinearLayout happens only here, after
                                                        // all twelve lookups.
                                                        return new FormBinding2((LinearLayout) rootView, inputFirst, labelFirst, inputSecond, inputThird, labelSecond, constraintImageBinding, layoutInner, layoutRelative, progressBar, labelThird, inputLayout, cardContainer);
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
        // Control reaches this line only from a failed null check; getResourceName converts the
        // numeric ID left in resId into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
