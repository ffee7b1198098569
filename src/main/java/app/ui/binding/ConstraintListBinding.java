/*
 * Binds the required views of the constraint_list layout into one holder, including a
 * RecyclerView, two cards, two nested ConstraintLayouts, an included header and a divider. inflate
 * creates the tree from LayoutIds.constraint_list and delegates to bind, which can also wrap a
 * tree inflated elsewhere. bind finds each view by its ViewIds constant through ViewFinder in a
 * fixed order, and throws NullPointerException naming the resource at the first lookup that
 * returns null. The header view found along the way is wrapped by HeaderBarBinding.bind. The root
 * is cast to ConstraintLayout after all lookups and kept for getRoot.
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

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Instances come only from the private constructor via bind, so every view field refers to a view
 * that bind found non-null.
 */
public final class ConstraintListBinding {
    private final ConstraintLayout rootLayout;

    public final TextView titleView;
    public final TextView subtitleView;
    public final MaterialCardView firstCardView;
    public final MaterialCardView secondCardView;
    public final HeaderBarBinding includedHeader;
    public final ImageView imageView;
    public final LinearLayout contentLayout;
    public final TextView labelView;
    public final ConstraintLayout firstLayout;
    public final ConstraintLayout secondLayout;
    /**
     * The RecyclerView found with list_recycler; the binding stores it without setting an adapter
     * or layout manager.
     */
    public final RecyclerView listView;
    public final TextView firstTextView;
    public final TextView secondTextView;
    /**
     * Looked up with ViewIds.shared_text, the same id ConstraintDetailBinding uses for its
     * sixteenthTextView, while the neighbouring fields use list_ ids. Changing that id changes
     * both bindings.
     */
    public final TextView thirdTextView;
    public final TextView fourthTextView;
    public final TextView fifthTextView;
    /**
     * Typed as plain View because the list_divider lookup is stored without a cast, so any view
     * type is accepted there.
     */
    public final View dividerView;

    /**
     * Parameter order must match the argument list at the end of bind. Several parameters share
     * the TextView, MaterialCardView and ConstraintLayout types, so swapped arguments would
     * compile.
     */
    private ConstraintListBinding(
            ConstraintLayout rootLayout,
            TextView titleView,
            TextView subtitleView,
            MaterialCardView firstCardView,
            MaterialCardView secondCardView,
            HeaderBarBinding includedHeader,
            ImageView imageView,
            LinearLayout contentLayout,
            TextView labelView,
            ConstraintLayout firstLayout,
            ConstraintLayout secondLayout,
            RecyclerView listView,
            TextView firstTextView,
            TextView secondTextView,
            TextView thirdTextView,
            TextView fourthTextView,
            TextView fifthTextView,
            View dividerView
    ) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.firstCardView = firstCardView;
        this.secondCardView = secondCardView;
        this.includedHeader = includedHeader;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.labelView = labelView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.listView = listView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.dividerView = dividerView;
    }

    /**
     * Lookups run in this order: title, subtitle, cards, header, image, content, label, nested
     * layouts, list, text views, divider. The header is bound midway, so a header fault shows up
     * only after the title, the subtitle and both cards were found.
     */
    public static ConstraintListBinding bind(View view) {
        int id = ViewIds.list_title;
        TextView titleView = (TextView) ViewFinder.find(view, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_subtitle;
        TextView subtitleView = (TextView) ViewFinder.find(view, id);
        if (subtitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_first_card;
        MaterialCardView firstCardView = (MaterialCardView) ViewFinder.find(view, id);
        if (firstCardView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_second_card;
        MaterialCardView secondCardView = (MaterialCardView) ViewFinder.find(view, id);
        if (secondCardView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.header_bar;
        View included_header = ViewFinder.find(view, id);
        if (included_header == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Any exception thrown by HeaderBarBinding.bind propagates unchanged and stops the
        // remaining lookups, starting with list_image.
        HeaderBarBinding includedHeader = HeaderBarBinding.bind(included_header);

        id = ViewIds.list_image;
        ImageView imageView = (ImageView) ViewFinder.find(view, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_content;
        LinearLayout contentLayout = (LinearLayout) ViewFinder.find(view, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_label;
        TextView labelView = (TextView) ViewFinder.find(view, id);
        if (labelView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_first_layout;
        ConstraintLayout firstLayout = (ConstraintLayout) ViewFinder.find(view, id);
        if (firstLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_second_layout;
        ConstraintLayout secondLayout = (ConstraintLayout) ViewFinder.find(view, id);
        if (secondLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_recycler;
        RecyclerView listView = (RecyclerView) ViewFinder.find(view, id);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_first_text;
        TextView firstTextView = (TextView) ViewFinder.find(view, id);
        if (firstTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_second_text;
        TextView secondTextView = (TextView) ViewFinder.find(view, id);
        if (secondTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.shared_text;
        TextView thirdTextView = (TextView) ViewFinder.find(view, id);
        if (thirdTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_fourth_text;
        TextView fourthTextView = (TextView) ViewFinder.find(view, id);
        if (fourthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_fifth_text;
        TextView fifthTextView = (TextView) ViewFinder.find(view, id);
        if (fifthTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.list_divider;
        // No cast, so only the absence of list_divider can make this step fail.
        View dividerView = ViewFinder.find(view, id);
        if (dividerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is cast here, after every child lookup, so a root that is not a
        // ConstraintLayout raises ClassCastException only when all children exist.
        return new ConstraintListBinding(
                (ConstraintLayout) view,
                titleView,
                subtitleView,
                firstCardView,
                secondCardView,
                includedHeader,
                imageView,
                contentLayout,
                labelView,
                firstLayout,
                secondLayout,
                listView,
                firstTextView,
                secondTextView,
                thirdTextView,
                fourthTextView,
                fifthTextView,
                dividerView
        );
    }

    /**
     * Inflates with parent but without attaching, so the root can get layout params from parent.
     * It is added to parent only when attachToRoot is true, where a null parent throws
     * NullPointerException, and that add happens before bind runs.
     */
    public static ConstraintListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.constraint_list, parent, false);
        if (attachToRoot) parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the view passed to bind.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
