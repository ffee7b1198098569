/*
 * Keeps typed references to every view of the subscription screen so callers read fields instead
 * of searching the layout. An instance comes from inflate, which inflates the layout and hands its
 * root to bind, or from bind directly on an existing view. Both reach the private constructor,
 * which resolves each field through require in declaration order and throws on the first ID it
 * cannot find. The contactLayout field is itself a nested binding built from its container view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** My subscription screen (MySubscriptionFragment): cancellation status, plan and usage, relocation, pickup types and actions. */
public final class FragmentMySubscriptionBinding {
    /**
     * Root of the layout as a ScrollView, returned by getRoot; set once and never replaced.
     */
    private final android.widget.ScrollView root;

    /**
     * Fields from backArrow to supportButton are filled by require, which throws instead of
     * returning null, so none of them is null once construction succeeds.
     */
    public final android.widget.ImageView backArrow;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.LinearLayout cancelRequestLayout;
    public final android.widget.TextView cancelRequestText;
    public final android.widget.TextView requestStatusButton;
    public final android.widget.TextView cancelPlanButton;
    public final com.google.android.material.card.MaterialCardView planCard;
    public final android.widget.LinearLayout planDetailsLayout;
    public final android.widget.TextView planNameText;
    public final android.widget.TextView planAmountText;
    public final android.widget.TextView expiryDateText;
    public final android.widget.LinearLayout usageLayout;
    public final android.widget.TextView consumedWaterText;
    public final android.widget.TextView waterLimitText;
    public final android.widget.ProgressBar waterProgress;
    public final android.widget.TextView additionalUsageText;
    public final android.widget.LinearLayout planActionsLayout;
    public final android.widget.TextView renewButton;
    public final android.widget.TextView waterReportButton;
    public final android.widget.LinearLayout relocationLayout;
    public final android.widget.TextView relocationText;
    public final android.widget.LinearLayout relocationStatusLayout;
    public final android.widget.TextView relocationStatusText;
    public final android.widget.LinearLayout pickupLayout;
    public final android.widget.TextView firstPickupTitle;
    public final android.widget.TextView firstPickupAmount;
    public final android.widget.TextView selfPickButton;
    public final android.widget.TextView secondPickupTitle;
    public final android.widget.TextView secondPickupAmount;
    public final android.widget.TextView relocateButton;
    public final android.widget.LinearLayout reinstallLayout;
    public final android.widget.TextView reinstallButton;
    public final android.widget.TextView supportButton;
    public final app.ui.binding.ConstraintImageBinding contactLayout;

    private FragmentMySubscriptionBinding(View root) {
        // The cast accepts only a ScrollView, so binding a root of any other class fails here with
        // a ClassCastException before any lookup runs.
        this.root = (android.widget.ScrollView) root;
        // Lookups run top to bottom in field order; the first ID require cannot find throws, so
        // later fields are never looked up and no partly filled instance is returned.
        this.backArrow = require(root, R.id.backArrow);
        this.progressBar = require(root, R.id.progressBar);
        this.cancelRequestLayout = require(root, R.id.cancelRequestLayout);
        this.cancelRequestText = require(root, R.id.cancelRequestText);
        this.requestStatusButton = require(root, R.id.requestStatusButton);
        this.cancelPlanButton = require(root, R.id.cancelPlanButton);
        this.planCard = require(root, R.id.planCard);
        this.planDetailsLayout = require(root, R.id.planDetailsLayout);
        this.planNameText = require(root, R.id.planNameText);
        this.planAmountText = require(root, R.id.planAmountText);
        this.expiryDateText = require(root, R.id.expiryDateText);
        this.usageLayout = require(root, R.id.usageLayout);
        this.consumedWaterText = require(root, R.id.consumedWaterText);
        this.waterLimitText = require(root, R.id.waterLimitText);
        this.waterProgress = require(root, R.id.waterProgress);
        this.additionalUsageText = require(root, R.id.additionalUsageText);
        this.planActionsLayout = require(root, R.id.planActionsLayout);
        this.renewButton = require(root, R.id.renewButton);
        this.waterReportButton = require(root, R.id.waterReportButton);
        this.relocationLayout = require(root, R.id.relocationLayout);
        this.relocationText = require(root, R.id.relocationText);
        this.relocationStatusLayout = require(root, R.id.relocationStatusLayout);
        this.relocationStatusText = require(root, R.id.relocationStatusText);
        this.pickupLayout = require(root, R.id.pickupLayout);
        this.firstPickupTitle = require(root, R.id.firstPickupTitle);
        this.firstPickupAmount = require(root, R.id.firstPickupAmount);
        this.selfPickButton = require(root, R.id.selfPickButton);
        this.secondPickupTitle = require(root, R.id.secondPickupTitle);
        this.secondPickupAmount = require(root, R.id.secondPickupAmount);
        this.relocateButton = require(root, R.id.relocateButton);
        this.reinstallLayout = require(root, R.id.reinstallLayout);
        this.reinstallButton = require(root, R.id.reinstallButton);
        this.supportButton = require(root, R.id.supportButton);
        // The container is checked by require before it reaches ConstraintImageBinding.bind, so a
        // missing contact block reports its own ID.
        this.contactLayout = app.ui.binding.ConstraintImageBinding.bind(require(root, R.id.contactLayout));
    }

    public android.widget.ScrollView getRoot() {
        return root;
    }

    /**
     * The inflater is always told not to attach, so parent, when given, only supplies layout
     * parameters and the inflated root, not the parent, is what gets bound. Attaching is then done
     * explicitly with addView. Passing attachToParent true with a null parent throws a
     * NullPointerException at addView.
     */
    public static FragmentMySubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_my_subscription, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached; the caller adds getRoot() to a view tree itself.
     */
    public static FragmentMySubscriptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The given view must be the layout's ScrollView root and must contain every required ID, or
     * the constructor throws.
     */
    public static FragmentMySubscriptionBinding bind(View root) {
        return new FragmentMySubscriptionBinding(root);
    }

    /**
     * The result takes whatever type the caller assigns it to and is not checked here, so a view
     * of the wrong class fails with a ClassCastException at that assignment. A null lookup becomes
     * a NullPointerException whose message carries the resource name, for example the name of
     * R.id.planCard if that card is absent.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
