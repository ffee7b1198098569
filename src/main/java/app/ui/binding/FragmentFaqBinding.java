/*
 * Binds the FAQ screen: back and call buttons, a loader include wrapped as a HeaderBarBinding, and
 * a content layout holding an FAQ list and a video list, each with its header text and
 * RecyclerView. inflate passes the inflated root to bind. bind checks each child right after
 * looking it up and throws, through missing, a NullPointerException for the first one absent. The
 * root is cast to ScrollView only after every lookup has passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** FAQ and troubleshoot videos. */
public final class FragmentFaqBinding {
    private final ScrollView root;

    public final ImageView backButton;
    public final ImageView callButton;
    /**
     * Bound from R.id.faqLoaderLayout, not from an id named after this field.
     */
    public final HeaderBarBinding loaderLayout;
    public final LinearLayout contentLayout;
    public final TextView faqHeader;
    public final RecyclerView faqRecyclerView;
    public final TextView videoHeader;
    public final RecyclerView videoRecyclerView;

    /**
     * Private, so bind is the only way to build one, with every view argument already
     * null-checked.
     */
    private FragmentFaqBinding(ScrollView root, ImageView backButton, ImageView callButton, HeaderBarBinding loaderLayout, LinearLayout contentLayout, TextView faqHeader, RecyclerView faqRecyclerView, TextView videoHeader, RecyclerView videoRecyclerView) {
        this.root = root;
        this.backButton = backButton;
        this.callButton = callButton;
        this.loaderLayout = loaderLayout;
        this.contentLayout = contentLayout;
        this.faqHeader = faqHeader;
        this.faqRecyclerView = faqRecyclerView;
        this.videoHeader = videoHeader;
        this.videoRecyclerView = videoRecyclerView;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * parent supplies layout parameters; when attachToParent is true it must also be non-null for
     * addView.
     */
    public static FragmentFaqBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_faq, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * With a null parent, the root gets no LayoutParams from a parent until it is added to one.
     */
    public static FragmentFaqBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The lookup order decides the error: with both callButton and videoHeader absent, the message
     * names callButton.
     */
    public static FragmentFaqBinding bind(View root) {
        ImageView backButton = ViewFinder.findChildViewById(root, R.id.backButton);
        if (backButton == null) throw missing(root, R.id.backButton);
        ImageView callButton = ViewFinder.findChildViewById(root, R.id.callButton);
        if (callButton == null) throw missing(root, R.id.callButton);
        // The found view is wrapped at once, so the nested bind runs before contentLayout is
        // looked up, and a failure inside it comes before any later missing-view error.
        View loaderLayoutView = ViewFinder.findChildViewById(root, R.id.faqLoaderLayout);
        if (loaderLayoutView == null) throw missing(root, R.id.faqLoaderLayout);
        HeaderBarBinding loaderLayout = HeaderBarBinding.bind(loaderLayoutView);
        LinearLayout contentLayout = ViewFinder.findChildViewById(root, R.id.contentLayout);
        if (contentLayout == null) throw missing(root, R.id.contentLayout);
        TextView faqHeader = ViewFinder.findChildViewById(root, R.id.faqHeader);
        if (faqHeader == null) throw missing(root, R.id.faqHeader);
        RecyclerView faqRecyclerView = ViewFinder.findChildViewById(root, R.id.faqRecyclerView);
        if (faqRecyclerView == null) throw missing(root, R.id.faqRecyclerView);
        TextView videoHeader = ViewFinder.findChildViewById(root, R.id.videoHeader);
        if (videoHeader == null) throw missing(root, R.id.videoHeader);
        RecyclerView videoRecyclerView = ViewFinder.findChildViewById(root, R.id.videoRecyclerView);
        if (videoRecyclerView == null) throw missing(root, R.id.videoRecyclerView);
        // A root that is not a ScrollView gets through every lookup and fails only here with a
        // ClassCastException.
        return new FragmentFaqBinding((ScrollView) root, backButton, callButton, loaderLayout, contentLayout, faqHeader, faqRecyclerView, videoHeader, videoRecyclerView);
    }

    /**
     * Returns rather than throws, so each caller's throw statement ends its branch for the
     * compiler.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
