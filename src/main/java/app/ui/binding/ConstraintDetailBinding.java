/*
 * Holds typed references to every required view of the constraint_detail layout, so screen code
 * can reach them without repeated lookups. Callers either call inflate, which builds the tree from
 * LayoutIds.constraint_detail and may add it to a parent, or call bind on a tree that is already
 * inflated; both paths end in bind. bind looks up each view by its ViewIds constant through
 * ViewFinder and throws a NullPointerException naming the resource at the first lookup that
 * returns null. Otherwise it hands the collected views to the private constructor. Two nested
 * layouts are wrapped in their own bindings, HeaderBarBinding and ConstraintImageBinding, during
 * the same pass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * ConstraintDetailBinding 是 constraint_detail 布局的视图绑定容器，持有根布局、其中各控件以及嵌入布局绑定的引用。
 */
public final class ConstraintDetailBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout; it is exposed only through getRoot.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Each public field is final and set once from bind, so a binding always points at the views
     * found during that one bind call; a tree inflated again needs a new binding.
     */
    public final TextView titleView;
    public final LottieAnimationView animationView;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final TextView thirdTextView;
    public final TextView fourthTextView;
    /**
     * A binding rather than a plain view: HeaderBarBinding.bind builds it from the view found with
     * ViewIds.header_bar.
     */
    public final HeaderBarBinding includedHeader;
    public final TextView fifthTextView;
    public final TextView sixthTextView;
    public final TextView seventhTextView;
    public final TextView eighthTextView;
    public final TextView ninthTextView;
    public final ScrollView scrollView;
    public final TextView tenthTextView;
    public final MaterialCardView cardView;
    /**
     * Wraps the view found with ViewIds.detail_image. ConstraintImageBinding.bind casts that view
     * to ConstraintLayout and looks up ViewIds.constraint_image under it, so this child must be a
     * ConstraintLayout that holds that image.
     */
    public final ConstraintImageBinding includedImageBinding;
    public final LinearLayout contentLayout;
    public final TextView eleventhTextView;
    public final TextView twelfthTextView;
    public final TextView thirteenthTextView;
    public final TextView fourteenthTextView;
    public final TextView fifteenthTextView;
    /**
     * Looked up with ViewIds.shared_text rather than a detail_ id; ConstraintListBinding uses the
     * same id for its thirdTextView, so changing that id affects both bindings.
     */
    public final TextView sixteenthTextView;
    public final MaterialCardView secondCardView;

    /**
     * Private, so instances come only from bind, which has null-checked every view argument. The
     * argument order must match the call at the end of bind, because many parameters share the
     * TextView type and a swap would still compile and silently exchange views.
     */
    private ConstraintDetailBinding(
            ConstraintLayout rootLayout,
            TextView titleView,
            LottieAnimationView animationView,
            TextView firstTextView,
            TextView secondTextView,
            TextView thirdTextView,
            TextView fourthTextView,
            HeaderBarBinding includedHeader,
            TextView fifthTextView,
            TextView sixthTextView,
            TextView seventhTextView,
            TextView eighthTextView,
            TextView ninthTextView,
            ScrollView scrollView,
            TextView tenthTextView,
            MaterialCardView cardView,
            ConstraintImageBinding includedImageBinding,
            LinearLayout contentLayout,
            TextView eleventhTextView,
            TextView twelfthTextView,
            TextView thirteenthTextView,
            TextView fourteenthTextView,
            TextView fifteenthTextView,
            TextView sixteenthTextView,
            MaterialCardView secondCardView
    ) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.animationView = animationView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.includedHeader = includedHeader;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.scrollView = scrollView;
        this.tenthTextView = tenthTextView;
        this.cardView = cardView;
        this.includedImageBinding = includedImageBinding;
        this.contentLayout = contentLayout;
        this.eleventhTextView = eleventhTextView;
        this.twelfthTextView = twelfthTextView;
        this.thirteenthTextView = thirteenthTextView;
        this.fourteenthTextView = fourteenthTextView;
        this.fifteenthTextView = fifteenthTextView;
        this.sixteenthTextView = sixteenthTextView;
        this.secondCardView = secondCardView;
    }

    /**
     * Requires view to be the root of a constraint_detail tree, and that root must be a
     * ConstraintLayout. Lookups run in a fixed order and stop at the first missing view, so the
     * error names only the earliest absent id. For example, if both detail_title and detail_card
     * are absent, the message names detail_title.
     */
    public static ConstraintDetailBinding bind(View view) {
        // id is reassigned before each lookup, so the message built in the matching throw always
        // reports the id that just failed.
        int id = ViewIds.detail_title;
        // The cast runs before the null check: a null result passes through the cast, while a view
        // of another type under this id throws ClassCastException instead of the
        // NullPointerException below.
        TextView titleView = (TextView) ViewFinder.find(view, id);
        if (titleView == null) {
            // getResourceName turns the numeric id into its package:type/name form, so the missing
            // view can be read in a crash report.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_animation;
        LottieAnimationView animationView = (LottieAnimationView) ViewFinder.find(view, id);
        if (animationView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_first_text;
        TextView firstTextView = (TextView) ViewFinder.find(view, id);
        if (firstTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_second_text;
        TextView secondTextView = (TextView) ViewFinder.find(view, id);
        if (secondTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_third_text;
        TextView thirdTextView = (TextView) ViewFinder.find(view, id);
        if (thirdTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_fourth_text;
        TextView fourthTextView = (TextView) ViewFinder.find(view, id);
        if (fourthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.header_bar;
        // No cast here; the view is only checked for presence and then passed to
        // HeaderBarBinding.bind.
        View included_header = ViewFinder.find(view, id);
        if (included_header == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The nested binding is built at once, so any exception from HeaderBarBinding.bind ends
        // this bind before detail_fifth_text and later views are looked up.
        HeaderBarBinding includedHeader = HeaderBarBinding.bind(included_header);

        id = ViewIds.detail_fifth_text;
        TextView fifthTextView = (TextView) ViewFinder.find(view, id);
        if (fifthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_sixth_text;
        TextView sixthTextView = (TextView) ViewFinder.find(view, id);
        if (sixthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_seventh_text;
        TextView seventhTextView = (TextView) ViewFinder.find(view, id);
        if (seventhTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_eighth_text;
        TextView eighthTextView = (TextView) ViewFinder.find(view, id);
        if (eighthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_ninth_text;
        TextView ninthTextView = (TextView) ViewFinder.find(view, id);
        if (ninthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_scroll;
        ScrollView scrollView = (ScrollView) ViewFinder.find(view, id);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_tenth_text;
        TextView tenthTextView = (TextView) ViewFinder.find(view, id);
        if (tenthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_card;
        MaterialCardView cardView = (MaterialCardView) ViewFinder.find(view, id);
        if (cardView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_image;
        View included_image = ViewFinder.find(view, id);
        if (included_image == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // If the found view is not a ConstraintLayout, or has no constraint_image view, the
        // exception from ConstraintImageBinding.bind surfaces here, after the header and the
        // earlier text views were already found.
        ConstraintImageBinding includedImageBinding = ConstraintImageBinding.bind(included_image);

        id = ViewIds.detail_content;
        LinearLayout contentLayout = (LinearLayout) ViewFinder.find(view, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_eleventh_text;
        TextView eleventhTextView = (TextView) ViewFinder.find(view, id);
        if (eleventhTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_twelfth_text;
        TextView twelfthTextView = (TextView) ViewFinder.find(view, id);
        if (twelfthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_thirteenth_text;
        TextView thirteenthTextView = (TextView) ViewFinder.find(view, id);
        if (thirteenthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_fourteenth_text;
        TextView fourteenthTextView = (TextView) ViewFinder.find(view, id);
        if (fourteenthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_fifteenth_text;
        TextView fifteenthTextView = (TextView) ViewFinder.find(view, id);
        if (fifteenthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The field name sixteenthTextView follows its position in this binding, not the id it is
        // found with.
        id = ViewIds.shared_text;
        TextView sixteenthTextView = (TextView) ViewFinder.find(view, id);
        if (sixteenthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detail_second_card;
        MaterialCardView secondCardView = (MaterialCardView) ViewFinder.find(view, id);
        if (secondCardView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root cast comes last, so a root that is not a ConstraintLayout raises
        // ClassCastException only after every child lookup has succeeded.
        return new ConstraintDetailBinding(
                (ConstraintLayout) view,
                titleView,
                animationView,
                firstTextView,
                secondTextView,
                thirdTextView,
                fourthTextView,
                includedHeader,
                fifthTextView,
                sixthTextView,
                seventhTextView,
                eighthTextView,
                ninthTextView,
                scrollView,
                tenthTextView,
                cardView,
                includedImageBinding,
                contentLayout,
                eleventhTextView,
                twelfthTextView,
                thirteenthTextView,
                fourteenthTextView,
                fifteenthTextView,
                sixteenthTextView,
                secondCardView
        );
    }

    /**
     * Inflates with parent but attachToRoot false, which lets the inflater use parent to build
     * layout params for the root without attaching it. The view is attached by addView only when
     * attachToRoot is true, and in that case a null parent throws NullPointerException.
     */
    public static ConstraintDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.constraint_detail, parent, false);
        // Attachment happens before bind, so if bind throws, parent already holds the new view.
        if (attachToRoot) parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the same object that was passed to bind, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
