/*
 * Binds one FAQ row layout: question and answer text, the arrow icon, the expanded content and
 * footer, and like and dislike icons. inflate creates the layout and hands it to bind. bind
 * requires all seven children and throws, through missing, a NullPointerException naming the first
 * absent one. The two inflate overloads differ only in whether a parent is supplied.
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

/** A question of the FAQ list: question, answer, arrow, like and dislike. */
public final class FaqItemBinding {
    private final LinearLayout root;

    public final TextView questionText;
    public final TextView answerText;
    public final ImageView arrowIcon;
    public final LinearLayout expandedContent;
    public final LinearLayout expandedFooter;
    public final ImageView likeButton;
    public final ImageView dislikeButton;

    /**
     * Private, so bind is the only way to build one, after each argument has passed its null
     * check.
     */
    private FaqItemBinding(LinearLayout root, TextView questionText, TextView answerText, ImageView arrowIcon, LinearLayout expandedContent, LinearLayout expandedFooter, ImageView likeButton, ImageView dislikeButton) {
        this.root = root;
        this.questionText = questionText;
        this.answerText = answerText;
        this.arrowIcon = arrowIcon;
        this.expandedContent = expandedContent;
        this.expandedFooter = expandedFooter;
        this.likeButton = likeButton;
        this.dislikeButton = dislikeButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * parent is used only for layout parameters unless attachToParent is true; then it must be
     * non-null for addView.
     */
    public static FaqItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.faq_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * With a null parent the inflater creates no LayoutParams for the root, so the root's layout
     * attributes take effect only once a parent's own parameters are applied.
     */
    public static FaqItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Each check runs right after its lookup, so the first missing view in this order is reported:
     * with answerText and likeButton both absent, the message names answerText.
     */
    public static FaqItemBinding bind(View root) {
        TextView questionText = ViewFinder.findChildViewById(root, R.id.questionText);
        if (questionText == null) throw missing(root, R.id.questionText);
        TextView answerText = ViewFinder.findChildViewById(root, R.id.answerText);
        if (answerText == null) throw missing(root, R.id.answerText);
        ImageView arrowIcon = ViewFinder.findChildViewById(root, R.id.arrowIcon);
        if (arrowIcon == null) throw missing(root, R.id.arrowIcon);
        LinearLayout expandedContent = ViewFinder.findChildViewById(root, R.id.expandedContent);
        if (expandedContent == null) throw missing(root, R.id.expandedContent);
        LinearLayout expandedFooter = ViewFinder.findChildViewById(root, R.id.expandedFooter);
        if (expandedFooter == null) throw missing(root, R.id.expandedFooter);
        ImageView likeButton = ViewFinder.findChildViewById(root, R.id.likeButton);
        if (likeButton == null) throw missing(root, R.id.likeButton);
        ImageView dislikeButton = ViewFinder.findChildViewById(root, R.id.dislikeButton);
        if (dislikeButton == null) throw missing(root, R.id.dislikeButton);
        // The root is cast last, so a root that is not a LinearLayout passes every lookup and only
        // then fails with a ClassCastException.
        return new FaqItemBinding((LinearLayout) root, questionText, answerText, arrowIcon, expandedContent, expandedFooter, likeButton, dislikeButton);
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw missing(...) and the
     * compiler sees that branch end.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
