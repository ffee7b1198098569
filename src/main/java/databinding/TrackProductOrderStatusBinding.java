/*
 * Binds the order-tracking layout: a LinearLayout root, the plan card, four order steps each shown
 * as an icon and a title (two of them with a line view), the live status texts and three buttons,
 * plus the nested loader binding. inflate creates the tree from
 * LayoutIds.track_product_order_status and hands it to bind. bind looks up all twenty-one children
 * in a fixed order inside a labeled block and binds the loader subtree as soon as its container is
 * found. It calls the private constructor only after every lookup succeeds, so a binding is
 * complete or never exists. Any missing child ends in one NullPointerException naming its
 * resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Order tracking (TrackProductOrderStatusFragment): the plan card, the four order steps with icons and lines, the live delivery status, and back, support and other-info buttons.
 */
public final class TrackProductOrderStatusBinding {
    /**
     * The root returned by getRoot; bind casts the passed view to LinearLayout before storing it
     * here.
     */
    private final LinearLayout rootView;
    public final TextView backButton;
    /**
     * Not a view but the loader's own binding, built by TrackProgressBinding.bind on the container
     * found under the progress layout id; the loader image is reached through it.
     */
    public final TrackProgressBinding progressLayout;
    public final LinearLayout orderStatusLayout;
    public final ImageView productImage;
    public final TextView planTitle;
    public final TextView planProperty;
    public final TextView planPrice;
    public final ImageView requestRegisteredIcon;
    public final TextView requestRegisteredTitle;
    /**
     * The two step lines are typed as plain View, so bind applies no cast to them, and any view
     * type carrying the right id is accepted.
     */
    public final View kycApproveLine;
    public final ImageView kycApproveIcon;
    public final TextView kycApproveTitle;
    public final View roDeliveredLine;
    public final ImageView roDeliveredIcon;
    public final TextView roDeliveredTitle;
    public final TextView realTimeStatusText;
    public final TextView realTimeDetailText;
    public final ImageView installationCompleteIcon;
    public final TextView installationCompleteTitle;
    public final TextView otherInfoButton;
    public final TextView supportButton;

    /**
     * Stores what bind found, in declaration order. It performs no lookups or null checks, so it
     * relies on bind having rejected every missing view first.
     */
    private TrackProductOrderStatusBinding(LinearLayout rootView, TextView backButton, TrackProgressBinding progressLayout, LinearLayout orderStatusLayout, ImageView productImage, TextView planTitle, TextView planProperty, TextView planPrice, ImageView requestRegisteredIcon, TextView requestRegisteredTitle, View kycApproveLine, ImageView kycApproveIcon, TextView kycApproveTitle, View roDeliveredLine, ImageView roDeliveredIcon, TextView roDeliveredTitle, TextView realTimeStatusText, TextView realTimeDetailText, ImageView installationCompleteIcon, TextView installationCompleteTitle, TextView otherInfoButton, TextView supportButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.progressLayout = progressLayout;
        this.orderStatusLayout = orderStatusLayout;
        this.productImage = productImage;
        this.planTitle = planTitle;
        this.planProperty = planProperty;
        this.planPrice = planPrice;
        this.requestRegisteredIcon = requestRegisteredIcon;
        this.requestRegisteredTitle = requestRegisteredTitle;
        this.kycApproveLine = kycApproveLine;
        this.kycApproveIcon = kycApproveIcon;
        this.kycApproveTitle = kycApproveTitle;
        this.roDeliveredLine = roDeliveredLine;
        this.roDeliveredIcon = roDeliveredIcon;
        this.roDeliveredTitle = roDeliveredTitle;
        this.realTimeStatusText = realTimeStatusText;
        this.realTimeDetailText = realTimeDetailText;
        this.installationCompleteIcon = installationCompleteIcon;
        this.installationCompleteTitle = installationCompleteTitle;
        this.otherInfoButton = otherInfoButton;
        this.supportButton = supportButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent false the parent only supplies layout params. When attachToParent is
     * true the view is added to the parent below, so the parent must not be null.
     */
    public static TrackProductOrderStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.track_product_order_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TrackProductOrderStatusBinding bind(View view) {
        // id is set before every lookup, so when the labeled block is left early it holds the id
        // that failed; the message after the block is built from it.
        int id;
        // Every failed lookup breaks out of this block, and falling through to the return means
        // all twenty-one views were found. The lookup order decides which missing view is
        // reported: with both the plan title and the support button absent, only the plan title's
        // id is named.
        missingId: {
            id = ViewIds.track_product_order_status_back_button;
            TextView backButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (backButton == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_progress_layout;
            // The container is fetched as a plain View because only its binding is stored, not the
            // container itself.
            View progressLayoutView = ViewFinder.findChildViewById(view, id);
            if (progressLayoutView == null) {
                break missingId;
            }
            // If the loader's image is missing, TrackProgressBinding.bind throws its own
            // NullPointerException naming the progress image id, not this layout's id, and the
            // lookups below never run. A container that is not a LinearLayout fails that binding's
            // cast with ClassCastException.
            TrackProgressBinding progressLayout = TrackProgressBinding.bind(progressLayoutView);
            id = ViewIds.track_product_order_status_order_status_layout;
            // Each typed cast runs on the found view, so an id that resolves to a view of another
            // type throws ClassCastException instead of taking the missing-id path.
            LinearLayout orderStatusLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (orderStatusLayout == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_product_image;
            ImageView productImage = (ImageView) ViewFinder.findChildViewById(view, id);
            if (productImage == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_plan_title;
            TextView planTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (planTitle == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_plan_property;
            TextView planProperty = (TextView) ViewFinder.findChildViewById(view, id);
            if (planProperty == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_plan_price;
            TextView planPrice = (TextView) ViewFinder.findChildViewById(view, id);
            if (planPrice == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_request_registered_icon;
            ImageView requestRegisteredIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (requestRegisteredIcon == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_request_registered_title;
            TextView requestRegisteredTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (requestRegisteredTitle == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_kyc_approve_line;
            View kycApproveLine = ViewFinder.findChildViewById(view, id);
            if (kycApproveLine == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_kyc_approve_icon;
            ImageView kycApproveIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (kycApproveIcon == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_kyc_approve_title;
            TextView kycApproveTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (kycApproveTitle == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_ro_delivered_line;
            View roDeliveredLine = ViewFinder.findChildViewById(view, id);
            if (roDeliveredLine == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_ro_delivered_icon;
            ImageView roDeliveredIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (roDeliveredIcon == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_ro_delivered_title;
            TextView roDeliveredTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (roDeliveredTitle == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_real_time_status_text;
            TextView realTimeStatusText = (TextView) ViewFinder.findChildViewById(view, id);
            if (realTimeStatusText == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_real_time_detail_text;
            TextView realTimeDetailText = (TextView) ViewFinder.findChildViewById(view, id);
            if (realTimeDetailText == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_installation_complete_icon;
            ImageView installationCompleteIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (installationCompleteIcon == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_installation_complete_title;
            TextView installationCompleteTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (installationCompleteTitle == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_other_info_button;
            TextView otherInfoButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (otherInfoButton == null) {
                break missingId;
            }
            id = ViewIds.track_product_order_status_support_button;
            TextView supportButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (supportButton == null) {
                break missingId;
            }

            // Reachable only after every lookup succeeded; the root cast here still requires the
            // whole tree to be a LinearLayout.
            return new TrackProductOrderStatusBinding((LinearLayout) view, backButton, progressLayout, orderStatusLayout, productImage, planTitle, planProperty, planPrice, requestRegisteredIcon, requestRegisteredTitle, kycApproveLine, kycApproveIcon, kycApproveTitle, roDeliveredLine, roDeliveredIcon, roDeliveredTitle, realTimeStatusText, realTimeDetailText, installationCompleteIcon, installationCompleteTitle, otherInfoButton, supportButton);
        }
        // Reached only by a break, so id names the first view that was not found. The resource
        // name gives the message a readable id instead of a raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
