/*
 * Maps a scrolling details screen onto typed fields for its controls, images, text views and
 * nested layouts, plus one nested panel binding. inflate builds the tree from the details layout
 * and passes it to bind. bind resolves every child by id in a fixed sequence and throws on the
 * first absent one. The panel is found by its own id and then bound separately by
 * ConstraintImageBinding, so its children are reached through includedPanel rather than directly.
 * getRoot returns the scroll view at the top of the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Instances are only created by bind, since the constructor is private; every field is final and
 * set once.
 */
public final class DetailsScrollBinding {
    /**
     * Kept private and exposed through getRoot; it is the same object as the view passed to bind.
     */
    private final NestedScrollView root;

    public final Spinner spinnerPrimary;
    public final TextView label;
    public final CheckBox checkBox;
    public final CardView cardView;
    public final Spinner spinnerSecondary;
    public final ImageView imageFirst;
    /**
     * Typed as plain View, so the divider may be any view class without a cast failing.
     */
    public final View divider;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final ImageView imageFourth;
    public final ImageView imageFifth;
    /**
     * Filled from the shared title id, which the other bindings here also use for their own text
     * views.
     */
    public final TextView textPrimary;
    public final RelativeLayout layoutFirst;
    public final RelativeLayout layoutSecond;
    public final LinearLayout layoutThird;
    /**
     * Holds a separate binding for the included panel rather than a view, so the panel's children
     * come from that binding.
     */
    public final ConstraintImageBinding includedPanel;
    public final LinearLayout layoutFourth;
    public final LinearLayout layoutFifth;
    public final LinearLayout layoutSixth;
    /**
     * Each of the four constraint layouts is looked up by its own id and must be a
     * ConstraintLayout instance.
     */
    public final ConstraintLayout constraintFirst;
    public final ConstraintLayout constraintSecond;
    public final ConstraintLayout constraintThird;
    public final ConstraintLayout constraintFourth;
    public final RelativeLayout layoutSeventh;
    public final LinearLayout layoutEighth;
    public final TextView textSecondary;

    /**
     * Only stores references and does no checks, so bind is the sole place where presence and type
     * are verified.
     */
    private DetailsScrollBinding(
            NestedScrollView root,
            Spinner spinnerPrimary,
            TextView label,
            CheckBox checkBox,
            CardView cardView,
            Spinner spinnerSecondary,
            ImageView imageFirst,
            View divider,
            ImageView imageSecond,
            ImageView imageThird,
            ImageView imageFourth,
            ImageView imageFifth,
            TextView textPrimary,
            RelativeLayout layoutFirst,
            RelativeLayout layoutSecond,
            LinearLayout layoutThird,
            ConstraintImageBinding includedPanel,
            LinearLayout layoutFourth,
            LinearLayout layoutFifth,
            LinearLayout layoutSixth,
            ConstraintLayout constraintFirst,
            ConstraintLayout constraintSecond,
            ConstraintLayout constraintThird,
            ConstraintLayout constraintFourth,
            RelativeLayout layoutSeventh,
            LinearLayout layoutEighth,
            TextView textSecondary
    ) {
        this.root = root;
        this.spinnerPrimary = spinnerPrimary;
        this.label = label;
        this.checkBox = checkBox;
        this.cardView = cardView;
        this.spinnerSecondary = spinnerSecondary;
        this.imageFirst = imageFirst;
        this.divider = divider;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.imageFifth = imageFifth;
        this.textPrimary = textPrimary;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.includedPanel = includedPanel;
        this.layoutFourth = layoutFourth;
        this.layoutFifth = layoutFifth;
        this.layoutSixth = layoutSixth;
        this.constraintFirst = constraintFirst;
        this.constraintSecond = constraintSecond;
        this.constraintThird = constraintThird;
        this.constraintFourth = constraintFourth;
        this.layoutSeventh = layoutSeventh;
        this.layoutEighth = layoutEighth;
        this.textSecondary = textSecondary;
    }

    /**
     * Resolves twenty-six children in declaration order, and if several are absent only the first
     * one is reported. A child of the wrong class fails its cast with ClassCastException rather
     * than the missing-id exception.
     */
    public static DetailsScrollBinding bind(View view) {
        int id = ViewIds.details_spinner_primary;
        Spinner spinnerPrimary = (Spinner) ViewFinder.findChildViewById(view, id);
        if (spinnerPrimary == null) {
            // throwMissingId always throws, so this return never hands back a value; the same
            // pattern ends each later check.
            return throwMissingId(view, id);
        }
        id = ViewIds.details_label;
        TextView label = (TextView) ViewFinder.findChildViewById(view, id);
        if (label == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_check_box;
        CheckBox checkBox = (CheckBox) ViewFinder.findChildViewById(view, id);
        if (checkBox == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_card;
        CardView cardView = (CardView) ViewFinder.findChildViewById(view, id);
        if (cardView == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_spinner_secondary;
        Spinner spinnerSecondary = (Spinner) ViewFinder.findChildViewById(view, id);
        if (spinnerSecondary == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_image_first;
        ImageView imageFirst = (ImageView) ViewFinder.findChildViewById(view, id);
        if (imageFirst == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_divider;
        View divider = ViewFinder.findChildViewById(view, id);
        if (divider == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_image_second;
        ImageView imageSecond = (ImageView) ViewFinder.findChildViewById(view, id);
        if (imageSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_image_third;
        ImageView imageThird = (ImageView) ViewFinder.findChildViewById(view, id);
        if (imageThird == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_image_fourth;
        ImageView imageFourth = (ImageView) ViewFinder.findChildViewById(view, id);
        if (imageFourth == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_image_fifth;
        ImageView imageFifth = (ImageView) ViewFinder.findChildViewById(view, id);
        if (imageFifth == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.title;
        // Looked up by the shared title id; the result must still be a TextView.
        TextView textPrimary = (TextView) ViewFinder.findChildViewById(view, id);
        if (textPrimary == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_layout_first;
        RelativeLayout layoutFirst = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (layoutFirst == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_layout_second;
        RelativeLayout layoutSecond = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (layoutSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_layout_third;
        LinearLayout layoutThird = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (layoutThird == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.panel;
        // The panel is found as an untyped view first, so the null check happens before it is
        // handed on for nested binding.
        View includedPanelView = ViewFinder.findChildViewById(view, id);
        if (includedPanelView == null) {
            return throwMissingId(view, id);
        }
        // ConstraintImageBinding.bind receives the panel view itself, so it works on that subtree.
        // Any exception it raises stops this bind, and the lookups below it do not run.
        ConstraintImageBinding includedPanel = ConstraintImageBinding.bind(includedPanelView);

        id = ViewIds.details_layout_fourth;
        LinearLayout layoutFourth = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (layoutFourth == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_layout_fifth;
        LinearLayout layoutFifth = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (layoutFifth == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_layout_sixth;
        LinearLayout layoutSixth = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (layoutSixth == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_constraint_first;
        ConstraintLayout constraintFirst = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
        if (constraintFirst == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_constraint_second;
        ConstraintLayout constraintSecond = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
        if (constraintSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_constraint_third;
        ConstraintLayout constraintThird = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
        if (constraintThird == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_constraint_fourth;
        ConstraintLayout constraintFourth = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
        if (constraintFourth == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_layout_seventh;
        RelativeLayout layoutSeventh = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (layoutSeventh == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_layout_eighth;
        LinearLayout layoutEighth = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (layoutEighth == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.details_text_secondary;
        // This is the last lookup. Reaching the constructor means all twenty-six children were
        // found with the expected types.
        TextView textSecondary = (TextView) ViewFinder.findChildViewById(view, id);
        if (textSecondary == null) {
            return throwMissingId(view, id);
        }
        // The root must be a NestedScrollView. Arguments follow the field order, and swapping two
        // of the same type, such as the spinners, would compile but wire the wrong views.
        return new DetailsScrollBinding(
                (NestedScrollView) view,
                spinnerPrimary,
                label,
                checkBox,
                cardView,
                spinnerSecondary,
                imageFirst,
                divider,
                imageSecond,
                imageThird,
                imageFourth,
                imageFifth,
                textPrimary,
                layoutFirst,
                layoutSecond,
                layoutThird,
                includedPanel,
                layoutFourth,
                layoutFifth,
                layoutSixth,
                constraintFirst,
                constraintSecond,
                constraintThird,
                constraintFourth,
                layoutSeventh,
                layoutEighth,
                textSecondary
        );
    }

    public static DetailsScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. Attachment happens
        // explicitly below when attachToParent is true, and a null parent in that case fails at
        // addView.
        View view = inflater.inflate(LayoutIds.details_scroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs on the new view whether or not it was attached, so the same checks apply.
        return bind(view);
    }

    /**
     * Returns the same object that was passed to bind, already cast to NestedScrollView.
     */
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * Converts the id to its full resource name for the message. If the id is not in the
     * resources, getResourceName throws Resources.NotFoundException instead.
     */
    private static DetailsScrollBinding throwMissingId(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }
}
