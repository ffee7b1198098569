/*
 * Binds the row layout of a referral entry, holding its name text, status text and status icon in
 * final fields. inflate creates the layout and defers to bind, which checks each child in turn.
 * bind throws a NullPointerException naming the first missing ID, so any returned binding has all
 * three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** A referral of the referral history: name, installed or not. */
public final class ReferralItemBinding {
    private final LinearLayout root;

    public final TextView nameText;
    public final TextView statusText;
    public final ImageView statusIcon;

    private ReferralItemBinding(LinearLayout root, TextView nameText, TextView statusText, ImageView statusIcon) {
        this.root = root;
        this.nameText = nameText;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Needs a non-null parent when attachToParent is true, since the view is added with
     * parent.addView rather than by the inflater.
     */
    public static ReferralItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.referral_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ReferralItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReferralItemBinding bind(View root) {
        TextView nameText = ViewFinder.findChildViewById(root, R.id.nameText);
        if (nameText == null) throw missing(root, R.id.nameText);
        TextView statusText = ViewFinder.findChildViewById(root, R.id.statusText);
        if (statusText == null) throw missing(root, R.id.statusText);
        ImageView statusIcon = ViewFinder.findChildViewById(root, R.id.statusIcon);
        if (statusIcon == null) throw missing(root, R.id.statusIcon);
        // The root must be a LinearLayout; any other type fails this cast.
        return new ReferralItemBinding((LinearLayout) root, nameText, statusText, statusIcon);
    }

    /**
     * Returns the exception for the caller to throw; its message carries the resource name from
     * getResourceName.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
