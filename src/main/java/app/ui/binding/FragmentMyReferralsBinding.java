/*
 * Binds the my-referrals layout: a back image, the referral id, amount and count texts, a
 * RecyclerView, a share button, and two nested bindings built from included layouts. inflate
 * passes the inflated root to bind. bind checks each child right after its lookup and throws,
 * through missing, a NullPointerException naming the first absent view. Each nested binding is
 * created as soon as its view is found, so its own checks run between the outer lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** My referrals: referral id, earnings and the referral grid. */
public final class FragmentMyReferralsBinding {
    private final ScrollView root;

    public final ImageView backImage;
    /**
     * Despite its name, this holds a LoaderBinding built from the view under R.id.referralLoader.
     */
    public final LoaderBinding layoutErrorViewProfile;
    public final ImageView imageView;
    public final TextView refIdText;
    public final TextView refAmountText;
    public final TextView refCountText;
    public final RecyclerView refRecycler;
    public final Button btnShareRef;
    /**
     * Built from the view under R.id.referralWhatsappLayout, not from an id matching this field's
     * name.
     */
    public final WhatsappBinding layoutWhatsappRef;

    /**
     * Private, so bind is the only way to create one.
     */
    private FragmentMyReferralsBinding(ScrollView root, ImageView backImage, LoaderBinding layoutErrorViewProfile, ImageView imageView, TextView refIdText, TextView refAmountText, TextView refCountText, RecyclerView refRecycler, Button btnShareRef, WhatsappBinding layoutWhatsappRef) {
        this.root = root;
        this.backImage = backImage;
        this.layoutErrorViewProfile = layoutErrorViewProfile;
        this.imageView = imageView;
        this.refIdText = refIdText;
        this.refAmountText = refAmountText;
        this.refCountText = refCountText;
        this.refRecycler = refRecycler;
        this.btnShareRef = btnShareRef;
        this.layoutWhatsappRef = layoutWhatsappRef;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * parent supplies layout parameters; with attachToParent true it must also be non-null for
     * addView.
     */
    public static FragmentMyReferralsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_my_referrals, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * A null parent leaves the root without parent-derived LayoutParams.
     */
    public static FragmentMyReferralsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Checks follow field order, so with both refAmountText and btnShareRef missing, the message
     * names refAmountText.
     */
    public static FragmentMyReferralsBinding bind(View root) {
        ImageView backImage = ViewFinder.findChildViewById(root, R.id.backImage);
        if (backImage == null) throw missing(root, R.id.backImage);
        View layoutErrorViewProfileView = ViewFinder.findChildViewById(root, R.id.referralLoader);
        if (layoutErrorViewProfileView == null) throw missing(root, R.id.referralLoader);
        // The loader include is bound at once, before imageView is looked up, so a failure inside
        // LoaderBinding.bind comes before any later missing view.
        LoaderBinding layoutErrorViewProfile = LoaderBinding.bind(layoutErrorViewProfileView);
        ImageView imageView = ViewFinder.findChildViewById(root, R.id.imageView);
        if (imageView == null) throw missing(root, R.id.imageView);
        TextView refIdText = ViewFinder.findChildViewById(root, R.id.refIdText);
        if (refIdText == null) throw missing(root, R.id.refIdText);
        TextView refAmountText = ViewFinder.findChildViewById(root, R.id.refAmountText);
        if (refAmountText == null) throw missing(root, R.id.refAmountText);
        TextView refCountText = ViewFinder.findChildViewById(root, R.id.refCountText);
        if (refCountText == null) throw missing(root, R.id.refCountText);
        RecyclerView refRecycler = ViewFinder.findChildViewById(root, R.id.refRecycler);
        if (refRecycler == null) throw missing(root, R.id.refRecycler);
        Button btnShareRef = ViewFinder.findChildViewById(root, R.id.btnShareRef);
        if (btnShareRef == null) throw missing(root, R.id.btnShareRef);
        View layoutWhatsappRefView = ViewFinder.findChildViewById(root, R.id.referralWhatsappLayout);
        if (layoutWhatsappRefView == null) throw missing(root, R.id.referralWhatsappLayout);
        // Bound last among the lookups, so its checks run only once every other view has been
        // found.
        WhatsappBinding layoutWhatsappRef = WhatsappBinding.bind(layoutWhatsappRefView);
        // The root is cast to ScrollView only here, after all lookups and nested binds have
        // passed.
        return new FragmentMyReferralsBinding((ScrollView) root, backImage, layoutErrorViewProfile, imageView, refIdText, refAmountText, refCountText, refRecycler, btnShareRef, layoutWhatsappRef);
    }

    /**
     * Returns the exception so that each call site can throw it directly.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
