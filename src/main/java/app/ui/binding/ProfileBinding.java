/*
 * Binds the views of the profile layout, rooted at a ConstraintLayout, to typed final fields.
 * inflate builds the tree from LayoutIds.profile, optionally adds it to the parent and calls bind.
 * bind resolves twenty-one children by ID in field order and throws a NullPointerException naming
 * the first one it cannot find. The view with ViewIds.header, the same ID that FormBinding uses,
 * is wrapped in a nested HeaderBarBinding instead of being kept as a raw view. The list and scroll
 * views are only bound here; no adapter or content is set on them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fields are final and set once, so each instance belongs to one bound tree; rebinding needs a new
 * call to bind or inflate.
 */
public final class ProfileBinding {
    private final ConstraintLayout rootView;
    public final TextView title;
    /**
     * A nested binding over the view with ID ViewIds.header, built by HeaderBarBinding.bind during
     * this class's own bind.
     */
    public final HeaderBarBinding header;
    public final TextView subtitle;
    /**
     * Cast to CircleImageView from the de.hdodenhof circleimageview library, so the layout must
     * declare that widget class for this ID.
     */
    public final CircleImageView avatar;
    public final ImageView badge;
    /**
     * Left as a plain View because bind applies no cast to it, so any view type with this ID is
     * accepted.
     */
    public final View divider;
    /**
     * A ConstraintLayout distinct from the root: it is found by ViewIds.profile_container, while
     * the root is the view passed to bind.
     */
    public final ConstraintLayout container;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final RecyclerView list;
    public final ScrollView scroll;
    public final TextView label8;
    public final TextView label9;
    public final TextView label10;
    public final TextView label11;
    public final TextView appVersion;
    /**
     * Private; bind calls it only after all twenty-one lookups have returned non-null views.
     */
    private ProfileBinding(ConstraintLayout rootView, TextView title, HeaderBarBinding header, TextView subtitle, CircleImageView avatar, ImageView badge, View divider, ConstraintLayout container, TextView label1, TextView label2, TextView label3, TextView label4, TextView label5, TextView label6, TextView label7, RecyclerView list, ScrollView scroll, TextView label8, TextView label9, TextView label10, TextView label11, TextView appVersion) {
        this.rootView = rootView;
        this.title = title;
        this.header = header;
        this.subtitle = subtitle;
        this.avatar = avatar;
        this.badge = badge;
        this.divider = divider;
        this.container = container;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.list = list;
        this.scroll = scroll;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.appVersion = appVersion;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout parameters; the root is
     * added explicitly when attachToParent is true, which requires a non-null parent.
     */
    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws while the root is already in the
        // parent.
        return bind(root);
    }

    /**
     * view must be a profile root, since the return casts it to ConstraintLayout once every child
     * has been found.
     */
    public static ProfileBinding bind(View view) {
        int id;
        // A break skips the return and reaches the error path with id naming the failed lookup.
        // The title is looked up before the header, so if both are absent the message names
        // profile_title, not header.
        missingId: {
            id = ViewIds.profile_title;
            TextView title = (TextView) ViewFinder.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.header;
            // Fetched untyped because it is represented by HeaderBarBinding rather than by a
            // widget field.
            View headerView = ViewFinder.findChildViewById(view, id);
            if (headerView == null) {
                break missingId;
            }
            // Runs before the subtitle lookup, so the nested binding exists even if a later view
            // is missing. Any exception it raises propagates unchanged, because only null lookup
            // results lead to the missing-view error.
            HeaderBarBinding header = HeaderBarBinding.bind(headerView);

            id = ViewIds.profile_subtitle;
            TextView subtitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.profile_avatar;
            // Casting null succeeds, so absence is caught by the null check below, while an
            // ImageView that is not a CircleImageView throws ClassCastException here.
            CircleImageView avatar = (CircleImageView) ViewFinder.findChildViewById(view, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.profile_badge;
            ImageView badge = (ImageView) ViewFinder.findChildViewById(view, id);
            if (badge == null) {
                break missingId;
            }

            id = ViewIds.profile_divider;
            View divider = ViewFinder.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.profile_container;
            ConstraintLayout container = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.profile_label1;
            TextView label1 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label1 == null) {
                break missingId;
            }

            id = ViewIds.profile_label2;
            TextView label2 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label2 == null) {
                break missingId;
            }

            id = ViewIds.profile_label3;
            TextView label3 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label3 == null) {
                break missingId;
            }

            id = ViewIds.profile_label4;
            TextView label4 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label4 == null) {
                break missingId;
            }

            id = ViewIds.profile_label5;
            TextView label5 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label5 == null) {
                break missingId;
            }

            id = ViewIds.profile_label6;
            TextView label6 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label6 == null) {
                break missingId;
            }

            id = ViewIds.profile_label7;
            TextView label7 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label7 == null) {
                break missingId;
            }

            id = ViewIds.profile_list;
            RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.profile_scroll;
            ScrollView scroll = (ScrollView) ViewFinder.findChildViewById(view, id);
            if (scroll == null) {
                break missingId;
            }

            id = ViewIds.profile_label8;
            TextView label8 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label8 == null) {
                break missingId;
            }

            id = ViewIds.profile_label9;
            TextView label9 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label9 == null) {
                break missingId;
            }

            id = ViewIds.profile_label10;
            TextView label10 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label10 == null) {
                break missingId;
            }

            id = ViewIds.profile_label11;
            TextView label11 = (TextView) ViewFinder.findChildViewById(view, id);
            if (label11 == null) {
                break missingId;
            }

            id = ViewIds.profile_app_version;
            TextView appVersion = (TextView) ViewFinder.findChildViewById(view, id);
            if (appVersion == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameters, where list and scroll
            // sit between label7 and label8; the labels share one type, so a swap would still
            // compile.
            return new ProfileBinding((ConstraintLayout) view, title, header, subtitle, avatar, badge, divider, container, label1, label2, label3, label4, label5, label6, label7, list, scroll, label8, label9, label10, label11, appVersion);
        }
        // getResourceName converts the failed numeric ID into its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
