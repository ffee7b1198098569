/*
 * Wraps the My Plan layout in typed fields so the screen can reach twenty-four child views without
 * lookups of its own. inflate builds the view tree and passes it to bind, which finds each view in
 * a fixed order: the included loader, the plan and renew buttons, the top-bar icons, the recharge
 * card, the images, the plan and quota texts, the two circular progress views and the Bluetooth
 * and Wi-Fi icons. The loader is an included layout bound through HeaderBarBinding.bind. The first
 * view not found ends bind with a NullPointerException naming its resource; otherwise every view,
 * plus the LinearLayout root, goes into one holder with final fields.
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
import app.ui.binding.HeaderBarBinding;
import app.util.ViewFinder;
import com.valnoria.safedrink.common.CircularLiterProgressBar;

/**
 * The My Plan screen (FragmentMyPlan): plan, quota and filter health, device links and the plan
 * actions.
 */
public final class FragmentMyPlanBinding {
    /**
     * The root stays private and is reached through getRoot; the child views below are public
     * final fields, set once by the constructor.
     */
    private final LinearLayout rootView;
    /**
     * The included loader layout is held as its own binding, so callers reach its children through
     * this field.
     */
    public final HeaderBarBinding loaderLayout;
    public final TextView planButton;
    public final TextView renewButton;
    public final ImageView backButton;
    public final ImageView settingsButton;
    public final ImageView homeButton;
    public final ImageView infoButton;
    public final LinearLayout rechargeCard;
    public final TextView rechargeLabel;
    public final ImageView bannerImage;
    public final ImageView productImage;
    public final TextView lastSyncText;
    public final TextView remainingLitresText;
    public final TextView planNameText;
    public final TextView modelNameText;
    public final TextView planAmountText;
    public final TextView expiryDateText;
    public final TextView startDateText;
    public final TextView litresLeftText;
    /**
     * Both progress rings use the custom CircularLiterProgressBar type, so bind casts to that
     * class and not to a platform widget.
     */
    public final CircularLiterProgressBar waterProgress;
    public final TextView filterStatusText;
    public final CircularLiterProgressBar filterProgress;
    public final ImageView bluetoothIcon;
    public final ImageView wifiIcon;

    /**
     * Private so that an instance exists only after bind has found every view; the twenty-four
     * parameters follow the field order.
     */
    private FragmentMyPlanBinding(LinearLayout rootView, HeaderBarBinding loaderLayout, TextView planButton, TextView renewButton, ImageView backButton, ImageView settingsButton, ImageView homeButton, ImageView infoButton, LinearLayout rechargeCard, TextView rechargeLabel, ImageView bannerImage, ImageView productImage, TextView lastSyncText, TextView remainingLitresText, TextView planNameText, TextView modelNameText, TextView planAmountText, TextView expiryDateText, TextView startDateText, TextView litresLeftText, CircularLiterProgressBar waterProgress, TextView filterStatusText, CircularLiterProgressBar filterProgress, ImageView bluetoothIcon, ImageView wifiIcon) {
        this.rootView = rootView;
        this.loaderLayout = loaderLayout;
        this.planButton = planButton;
        this.renewButton = renewButton;
        this.backButton = backButton;
        this.settingsButton = settingsButton;
        this.homeButton = homeButton;
        this.infoButton = infoButton;
        this.rechargeCard = rechargeCard;
        this.rechargeLabel = rechargeLabel;
        this.bannerImage = bannerImage;
        this.productImage = productImage;
        this.lastSyncText = lastSyncText;
        this.remainingLitresText = remainingLitresText;
        this.planNameText = planNameText;
        this.modelNameText = modelNameText;
        this.planAmountText = planAmountText;
        this.expiryDateText = expiryDateText;
        this.startDateText = startDateText;
        this.litresLeftText = litresLeftText;
        this.waterProgress = waterProgress;
        this.filterStatusText = filterStatusText;
        this.filterProgress = filterProgress;
        this.bluetoothIcon = bluetoothIcon;
        this.wifiIcon = wifiIcon;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMyPlanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent's layout params still apply; when attachToParent is true
        // the parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.fragment_my_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMyPlanBinding bind(View view) {
        // id is reassigned before each lookup so that, after a break, it names the view that was
        // not found.
        int id;
        missingId: {
            id = ViewIds.fragment_my_plan_loader_layout;
            // Looked up as a plain View because it is the root of an included layout rather than a
            // single widget.
            View loaderLayoutView = ViewFinder.findChildViewById(view, id);
            if (loaderLayoutView == null) {
                break missingId;
            }
            // The raw view is handed to HeaderBarBinding.bind, and only that binding is kept; any
            // failure thrown inside it propagates out of this bind.
            HeaderBarBinding loaderLayout = HeaderBarBinding.bind(loaderLayoutView);

            id = ViewIds.fragment_my_plan_plan_button;
            TextView planButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (planButton == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_renew_button;
            TextView renewButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (renewButton == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_back_button;
            ImageView backButton = (ImageView) ViewFinder.findChildViewById(view, id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_settings_button;
            ImageView settingsButton = (ImageView) ViewFinder.findChildViewById(view, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_home_button;
            ImageView homeButton = (ImageView) ViewFinder.findChildViewById(view, id);
            if (homeButton == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_info_button;
            ImageView infoButton = (ImageView) ViewFinder.findChildViewById(view, id);
            if (infoButton == null) {
                break missingId;
            }

            // The recharge card is cast to LinearLayout, so changing its tag in the layout to
            // another container type would throw ClassCastException here.
            id = ViewIds.fragment_my_plan_recharge_card;
            LinearLayout rechargeCard = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (rechargeCard == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_recharge_label;
            TextView rechargeLabel = (TextView) ViewFinder.findChildViewById(view, id);
            if (rechargeLabel == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_banner_image;
            ImageView bannerImage = (ImageView) ViewFinder.findChildViewById(view, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_product_image;
            ImageView productImage = (ImageView) ViewFinder.findChildViewById(view, id);
            if (productImage == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_last_sync_text;
            TextView lastSyncText = (TextView) ViewFinder.findChildViewById(view, id);
            if (lastSyncText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_remaining_litres_text;
            TextView remainingLitresText = (TextView) ViewFinder.findChildViewById(view, id);
            if (remainingLitresText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_plan_name_text;
            TextView planNameText = (TextView) ViewFinder.findChildViewById(view, id);
            if (planNameText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_model_name_text;
            TextView modelNameText = (TextView) ViewFinder.findChildViewById(view, id);
            if (modelNameText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_plan_amount_text;
            TextView planAmountText = (TextView) ViewFinder.findChildViewById(view, id);
            if (planAmountText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_expiry_date_text;
            TextView expiryDateText = (TextView) ViewFinder.findChildViewById(view, id);
            if (expiryDateText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_start_date_text;
            TextView startDateText = (TextView) ViewFinder.findChildViewById(view, id);
            if (startDateText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_litres_left_text;
            TextView litresLeftText = (TextView) ViewFinder.findChildViewById(view, id);
            if (litresLeftText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_water_progress;
            // Cast to the custom progress class; a view of another type under this id throws
            // ClassCastException instead of reaching the null check.
            CircularLiterProgressBar waterProgress = (CircularLiterProgressBar) ViewFinder.findChildViewById(view, id);
            if (waterProgress == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_filter_status_text;
            TextView filterStatusText = (TextView) ViewFinder.findChildViewById(view, id);
            if (filterStatusText == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_filter_progress;
            // The second progress ring follows the same pattern with its own id, so the two rings
            // cannot be confused during lookup.
            CircularLiterProgressBar filterProgress = (CircularLiterProgressBar) ViewFinder.findChildViewById(view, id);
            if (filterProgress == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_bluetooth_icon;
            ImageView bluetoothIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (bluetoothIcon == null) {
                break missingId;
            }

            id = ViewIds.fragment_my_plan_wifi_icon;
            // The last of the twenty-four lookups; reaching the return below means every required
            // view was found.
            ImageView wifiIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (wifiIcon == null) {
                break missingId;
            }

            // Fourteen of the arguments are TextViews and several others are ImageViews, so their
            // order must match the constructor exactly; a swap would compile and then bind the
            // wrong views. The cast requires the layout's top view to be a LinearLayout.
            return new FragmentMyPlanBinding((LinearLayout) view, loaderLayout, planButton, renewButton, backButton, settingsButton, homeButton, infoButton, rechargeCard, rechargeLabel, bannerImage, productImage, lastSyncText, remainingLitresText, planNameText, modelNameText, planAmountText, expiryDateText, startDateText, litresLeftText, waterProgress, filterStatusText, filterProgress, bluetoothIcon, wifiIcon);
        }
        // getResourceName turns the numeric id of the missing view into its resource name, so the
        // exception message points at the layout entry to check.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
