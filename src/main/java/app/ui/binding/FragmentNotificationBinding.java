/*
 * Wraps the inflated fragment_notification layout and holds typed references to its back image,
 * its nested header bar binding and three row layouts, each with an image. A caller can inflate
 * the layout through inflate, which then calls bind, or pass a view inflated elsewhere straight to
 * bind. bind looks each view up by id in a fixed order and stops at the first absent one by
 * throwing a NullPointerException naming that id. A fully built instance therefore has no null
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Notification settings: SMS, WhatsApp and push toggles. */
public final class FragmentNotificationBinding {
    /**
     * Top-level view, reachable only through getRoot. bind casts the passed view to ScrollView
     * after every lookup has passed, so a layout whose top element is another type fails with
     * ClassCastException.
     */
    private final ScrollView root;

    public final ImageView imageBack;
    /**
     * Nested binding built by HeaderBarBinding.bind from the view with id
     * notificationLoadingLayout, as soon as that view is found and before the row lookups run.
     */
    public final HeaderBarBinding loadingLayout;
    public final ConstraintLayout layoutSms;
    public final ImageView imageSms;
    public final ConstraintLayout layoutWhatsapp;
    public final ImageView imageWhatsapp;
    public final ConstraintLayout layoutPush;
    public final ImageView imagePush;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument;
     * the constructor itself only stores them.
     */
    private FragmentNotificationBinding(ScrollView root, ImageView imageBack, HeaderBarBinding loadingLayout, ConstraintLayout layoutSms, ImageView imageSms, ConstraintLayout layoutWhatsapp, ImageView imageWhatsapp, ConstraintLayout layoutPush, ImageView imagePush) {
        this.root = root;
        this.imageBack = imageBack;
        this.loadingLayout = loadingLayout;
        this.layoutSms = layoutSms;
        this.imageSms = imageSms;
        this.layoutWhatsapp = layoutWhatsapp;
        this.imageWhatsapp = imageWhatsapp;
        this.layoutPush = layoutPush;
        this.imagePush = imagePush;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static FragmentNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes attachToRoot false so the returned view is the layout's own root rather than the
        // parent, with parent supplying only layout parameters. Attaching is done by hand below,
        // and attachToParent true with a null parent throws at addView.
        View view = inflater.inflate(R.layout.fragment_notification, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentNotificationBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    public static FragmentNotificationBinding bind(View root) {
        ImageView imageBack = ViewFinder.findChildViewById(root, R.id.imageBack);
        if (imageBack == null) throw missing(root, R.id.imageBack);
        View loadingLayoutView = ViewFinder.findChildViewById(root, R.id.notificationLoadingLayout);
        if (loadingLayoutView == null) throw missing(root, R.id.notificationLoadingLayout);
        HeaderBarBinding loadingLayout = HeaderBarBinding.bind(loadingLayoutView);
        ConstraintLayout layoutSms = ViewFinder.findChildViewById(root, R.id.layoutSms);
        if (layoutSms == null) throw missing(root, R.id.layoutSms);
        ImageView imageSms = ViewFinder.findChildViewById(root, R.id.imageSms);
        if (imageSms == null) throw missing(root, R.id.imageSms);
        ConstraintLayout layoutWhatsapp = ViewFinder.findChildViewById(root, R.id.layoutWhatsapp);
        if (layoutWhatsapp == null) throw missing(root, R.id.layoutWhatsapp);
        ImageView imageWhatsapp = ViewFinder.findChildViewById(root, R.id.imageWhatsapp);
        if (imageWhatsapp == null) throw missing(root, R.id.imageWhatsapp);
        ConstraintLayout layoutPush = ViewFinder.findChildViewById(root, R.id.layoutPush);
        if (layoutPush == null) throw missing(root, R.id.layoutPush);
        ImageView imagePush = ViewFinder.findChildViewById(root, R.id.imagePush);
        if (imagePush == null) throw missing(root, R.id.imagePush);
        return new FragmentNotificationBinding((ScrollView) root, imageBack, loadingLayout, layoutSms, imageSms, layoutWhatsapp, imageWhatsapp, layoutPush, imagePush);
    }

    /**
     * Builds the exception rather than throwing it, so bind can write throw missing(...) and the
     * compiler sees the branch end. getResourceName turns the int id into its full resource name
     * for the message.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
