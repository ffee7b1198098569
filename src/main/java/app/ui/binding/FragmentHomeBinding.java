/*
 * Binds the home layout: plan name, model, water limit, amount, start date, referral text, and the
 * Track Now and Share buttons. inflate passes the inflated root to bind. bind requires all eight
 * children, checks each right after its lookup, and throws a NullPointerException, built by
 * missing, naming the first absent one. The root is cast to ScrollView only after every lookup
 * passes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** The home screen (HomeFragment): the user's plan, the referral offer, Track Now and Share. */
public final class FragmentHomeBinding {
    private final ScrollView root;

    public final TextView planName;
    public final TextView model;
    public final TextView waterLimit;
    public final TextView amount;
    public final TextView startDate;
    public final TextView referralText;
    public final Button trackNowButton;
    public final Button shareButton;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private FragmentHomeBinding(ScrollView root, TextView planName, TextView model, TextView waterLimit, TextView amount, TextView startDate, TextView referralText, Button trackNowButton, Button shareButton) {
        this.root = root;
        this.planName = planName;
        this.model = model;
        this.waterLimit = waterLimit;
        this.amount = amount;
        this.startDate = startDate;
        this.referralText = referralText;
        this.trackNowButton = trackNowButton;
        this.shareButton = shareButton;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The null parent means the inflated root carries no parent-derived LayoutParams.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Lookups run in field order, so with amount and shareButton both missing, the message names
     * amount.
     */
    public static FragmentHomeBinding bind(View root) {
        TextView planName = ViewFinder.findChildViewById(root, R.id.planName);
        if (planName == null) throw missing(root, R.id.planName);
        TextView model = ViewFinder.findChildViewById(root, R.id.model);
        if (model == null) throw missing(root, R.id.model);
        TextView waterLimit = ViewFinder.findChildViewById(root, R.id.waterLimit);
        if (waterLimit == null) throw missing(root, R.id.waterLimit);
        TextView amount = ViewFinder.findChildViewById(root, R.id.amount);
        if (amount == null) throw missing(root, R.id.amount);
        TextView startDate = ViewFinder.findChildViewById(root, R.id.startDate);
        if (startDate == null) throw missing(root, R.id.startDate);
        TextView referralText = ViewFinder.findChildViewById(root, R.id.referralText);
        if (referralText == null) throw missing(root, R.id.referralText);
        // These two are typed Button, so a view of another class under either id fails with a
        // ClassCastException, not the missing-view error.
        Button trackNowButton = ViewFinder.findChildViewById(root, R.id.trackNowButton);
        if (trackNowButton == null) throw missing(root, R.id.trackNowButton);
        Button shareButton = ViewFinder.findChildViewById(root, R.id.shareButton);
        if (shareButton == null) throw missing(root, R.id.shareButton);
        // A root of another type passes every lookup and only then fails with a
        // ClassCastException.
        return new FragmentHomeBinding((ScrollView) root, planName, model, waterLimit, amount, startDate, referralText, trackNowButton, shareButton);
    }

    /**
     * Built and returned, not thrown, so call sites use throw and the compiler treats the branch
     * as ending.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
