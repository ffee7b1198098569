/*
 * Binds the cancellation-status layout: a back button, a nested header binding, a progress bar, a
 * status heading and three tracker steps, each with icon, title and date. The first two steps also
 * have a connecting line. Unlike the other bindings here, every lookup runs inside the constructor
 * through the generic require helper, so bind only calls new. A missing view throws a
 * NullPointerException with its resource name, and lookups stop at the first one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Cancellation status screen (CancellationStatusFragment): the three-step tracker. */
public final class FragmentBinding {
    private final android.widget.ScrollView root;

    public final android.widget.ImageView backButton;
    public final app.ui.binding.ConstraintImageBinding header;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.LinearLayout statusLayout;
    public final android.widget.TextView statusHeading;
    public final android.widget.LinearLayout statusDetailsLayout;
    public final android.widget.ImageView requestReceivedIcon;
    public final android.widget.TextView requestReceivedTitle;
    public final android.widget.TextView requestReceivedDate;
    public final android.view.View requestReceivedLine;
    public final android.widget.ImageView pickupIcon;
    public final android.widget.TextView pickupTitle;
    public final android.widget.TextView pickupDate;
    public final android.view.View pickupLine;
    public final android.widget.ImageView refundIcon;
    public final android.widget.TextView refundTitle;
    public final android.widget.TextView refundDate;

    /**
     * The root is cast before any lookup, so a wrong root type fails with a ClassCastException
     * before any missing-view check. After that, the field order decides which missing view is
     * reported.
     */
    private FragmentBinding(View root) {
        this.root = (android.widget.ScrollView) root;
        this.backButton = require(root, R.id.backButton);
        // T is inferred from the parameter type of ConstraintImageBinding.bind. The nested binding
        // is built at once, so its checks run before progressBar is looked up.
        this.header = app.ui.binding.ConstraintImageBinding.bind(require(root, R.id.header));
        this.progressBar = require(root, R.id.progressBar);
        this.statusLayout = require(root, R.id.statusLayout);
        this.statusHeading = require(root, R.id.statusHeading);
        this.statusDetailsLayout = require(root, R.id.statusDetailsLayout);
        this.requestReceivedIcon = require(root, R.id.requestReceivedIcon);
        this.requestReceivedTitle = require(root, R.id.requestReceivedTitle);
        this.requestReceivedDate = require(root, R.id.requestReceivedDate);
        this.requestReceivedLine = require(root, R.id.requestReceivedLine);
        this.pickupIcon = require(root, R.id.pickupIcon);
        this.pickupTitle = require(root, R.id.pickupTitle);
        this.pickupDate = require(root, R.id.pickupDate);
        this.pickupLine = require(root, R.id.pickupLine);
        this.refundIcon = require(root, R.id.refundIcon);
        this.refundTitle = require(root, R.id.refundTitle);
        this.refundDate = require(root, R.id.refundDate);
    }

    public android.widget.ScrollView getRoot() {
        return root;
    }

    public static FragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_cancellation_status, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * A null parent means the root gets no LayoutParams from a parent at inflation.
     */
    public static FragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * All validation happens in the constructor, so this call either returns a complete binding or
     * throws.
     */
    public static FragmentBinding bind(View root) {
        return new FragmentBinding(root);
    }

    /**
     * T is inferred from each assignment target. By erasure, the check that the found view has
     * that type happens at the assignment in the constructor, so a wrong-typed view throws
     * ClassCastException there, not inside require.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
