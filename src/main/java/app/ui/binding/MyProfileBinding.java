/*
 * Binds the my_profile layout: a ScrollView root holding a back arrow, a profile photo, contact
 * and detail text fields, three buttons and two nested includes. bind looks up every view in
 * declaration order and stops at the first missing one with a NullPointerException naming its id.
 * The two includes are first found as plain views by their ids in this layout, then handed to
 * HeaderBarBinding.bind and WhatsappBinding.bind, which check their own children. The finished
 * binding only holds references and creates no views except through inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import de.hdodenhof.circleimageview.CircleImageView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** The profile (ProfileFragment): name, phone, email, address, photo and other info. */
public final class MyProfileBinding {
    /**
     * The ScrollView returned by getRoot; bind stores it after the cast, so it is the exact view
     * passed in or inflated.
     */
    private final ScrollView root;

    public final ImageView ivBack;
    /**
     * Nested binding of the loading include; through HeaderBarBinding, every one of its image
     * fields refers to the same loader view.
     */
    public final HeaderBarBinding loadingLayout;
    public final CircleImageView ivProfile;
    public final TextView tvName;
    public final TextView tvPhone;
    public final TextView tvEmail;
    public final TextView tvAddress;
    public final Button btnEditProfile;
    public final TextView tvGender;
    public final TextView tvDob;
    public final TextView tvOccupation;
    public final TextView tvFamilyMembers;
    public final TextView tvHouseType;
    public final TextView tvAlternateNumber;
    public final Button btnAddDetails;
    public final Button btnEditDetails;
    /**
     * Nested binding built by WhatsappBinding.bind from the include found under
     * profileWhatsappLayout.
     */
    public final WhatsappBinding whatsappLayout;

    private MyProfileBinding(ScrollView root, ImageView ivBack, HeaderBarBinding loadingLayout, CircleImageView ivProfile, TextView tvName, TextView tvPhone, TextView tvEmail, TextView tvAddress, Button btnEditProfile, TextView tvGender, TextView tvDob, TextView tvOccupation, TextView tvFamilyMembers, TextView tvHouseType, TextView tvAlternateNumber, Button btnAddDetails, Button btnEditDetails, WhatsappBinding whatsappLayout) {
        this.root = root;
        this.ivBack = ivBack;
        this.loadingLayout = loadingLayout;
        this.ivProfile = ivProfile;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
        this.tvEmail = tvEmail;
        this.tvAddress = tvAddress;
        this.btnEditProfile = btnEditProfile;
        this.tvGender = tvGender;
        this.tvDob = tvDob;
        this.tvOccupation = tvOccupation;
        this.tvFamilyMembers = tvFamilyMembers;
        this.tvHouseType = tvHouseType;
        this.tvAlternateNumber = tvAlternateNumber;
        this.btnAddDetails = btnAddDetails;
        this.btnEditDetails = btnEditDetails;
        this.whatsappLayout = whatsappLayout;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * The layout is inflated detached and added by hand only when attachToParent is true, so the
     * view is attached at most once; bind runs on it either way.
     */
    public static MyProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.my_profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Passes a null parent with attach false, so the result stands alone and the caller must add
     * it to a hierarchy.
     */
    public static MyProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Order matters only for which error appears: if both tvName and tvEmail are missing, the
     * message names tvName because its lookup comes first.
     */
    public static MyProfileBinding bind(View root) {
        ImageView ivBack = ViewFinder.findChildViewById(root, R.id.ivBack);
        if (ivBack == null) throw missing(root, R.id.ivBack);
        // The include is found by the id it carries in this layout, not by its own root id, and is
        // then bound as a HeaderBarBinding. If the include is present but lacks header_bar_loader,
        // that nested bind throws and names the inner id instead.
        View loadingLayoutView = ViewFinder.findChildViewById(root, R.id.profileLoadingLayout);
        if (loadingLayoutView == null) throw missing(root, R.id.profileLoadingLayout);
        HeaderBarBinding loadingLayout = HeaderBarBinding.bind(loadingLayoutView);
        CircleImageView ivProfile = ViewFinder.findChildViewById(root, R.id.ivProfile);
        if (ivProfile == null) throw missing(root, R.id.ivProfile);
        TextView tvName = ViewFinder.findChildViewById(root, R.id.tvName);
        if (tvName == null) throw missing(root, R.id.tvName);
        TextView tvPhone = ViewFinder.findChildViewById(root, R.id.tvPhone);
        if (tvPhone == null) throw missing(root, R.id.tvPhone);
        TextView tvEmail = ViewFinder.findChildViewById(root, R.id.tvEmail);
        if (tvEmail == null) throw missing(root, R.id.tvEmail);
        TextView tvAddress = ViewFinder.findChildViewById(root, R.id.tvAddress);
        if (tvAddress == null) throw missing(root, R.id.tvAddress);
        Button btnEditProfile = ViewFinder.findChildViewById(root, R.id.btnEditProfile);
        if (btnEditProfile == null) throw missing(root, R.id.btnEditProfile);
        TextView tvGender = ViewFinder.findChildViewById(root, R.id.tvGender);
        if (tvGender == null) throw missing(root, R.id.tvGender);
        TextView tvDob = ViewFinder.findChildViewById(root, R.id.tvDob);
        if (tvDob == null) throw missing(root, R.id.tvDob);
        TextView tvOccupation = ViewFinder.findChildViewById(root, R.id.tvOccupation);
        if (tvOccupation == null) throw missing(root, R.id.tvOccupation);
        TextView tvFamilyMembers = ViewFinder.findChildViewById(root, R.id.tvFamilyMembers);
        if (tvFamilyMembers == null) throw missing(root, R.id.tvFamilyMembers);
        TextView tvHouseType = ViewFinder.findChildViewById(root, R.id.tvHouseType);
        if (tvHouseType == null) throw missing(root, R.id.tvHouseType);
        TextView tvAlternateNumber = ViewFinder.findChildViewById(root, R.id.tvAlternateNumber);
        if (tvAlternateNumber == null) throw missing(root, R.id.tvAlternateNumber);
        Button btnAddDetails = ViewFinder.findChildViewById(root, R.id.btnAddDetails);
        if (btnAddDetails == null) throw missing(root, R.id.btnAddDetails);
        Button btnEditDetails = ViewFinder.findChildViewById(root, R.id.btnEditDetails);
        if (btnEditDetails == null) throw missing(root, R.id.btnEditDetails);
        // Same two-step pattern as the loading include: locate the include by this layout's id,
        // then let WhatsappBinding.bind check its contents.
        View whatsappLayoutView = ViewFinder.findChildViewById(root, R.id.profileWhatsappLayout);
        if (whatsappLayoutView == null) throw missing(root, R.id.profileWhatsappLayout);
        WhatsappBinding whatsappLayout = WhatsappBinding.bind(whatsappLayoutView);
        // The root cast is last, after every lookup, so a wrong root type throws
        // ClassCastException only when all required children were found.
        return new MyProfileBinding((ScrollView) root, ivBack, loadingLayout, ivProfile, tvName, tvPhone, tvEmail, tvAddress, btnEditProfile, tvGender, tvDob, tvOccupation, tvFamilyMembers, tvHouseType, tvAlternateNumber, btnAddDetails, btnEditDetails, whatsappLayout);
    }

    /**
     * Builds the exception but does not throw it; callers throw it, which keeps each check to one
     * line. getResourceName turns the numeric id into its package:type/name form for the message.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
