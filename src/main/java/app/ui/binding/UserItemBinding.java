/*
 * Gives typed, named access to one inflated user-item layout whose root is a ConstraintLayout.
 * bind looks up five children by ID in order and also uses the root itself as contentLayout, so
 * rootView and contentLayout hold the same object. A null lookup makes bind throw a
 * NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class UserItemBinding {
    private final ConstraintLayout rootView;

    public final CircleImageView avatarImage;

    /**
     * Not looked up by ID: bind passes the root here, so this is the same object getRootView()
     * returns.
     */
    public final ConstraintLayout contentLayout;

    public final TextView nameText;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView timeText;

    private UserItemBinding(
            ConstraintLayout rootView,
            CircleImageView avatarImage,
            ConstraintLayout contentLayout,
            TextView nameText,
            TextView titleText,
            TextView subtitleText,
            TextView timeText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }


    public static UserItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        var root = inflater.inflate(LayoutIds.userItem, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    /**
     * The IDs come from the profile set: titleText is read from ViewIds.profileRole, subtitleText
     * from ViewIds.profileDate and timeText from ViewIds.profileCount. Example: if the avatar and
     * name are found but the role view is not, id is ViewIds.profileRole at the throw.
     */
    public static UserItemBinding bind(View root) {
        int id;

        id =  ViewIds.profileImage;
        var avatarImage = (CircleImageView) ViewFinder.requireView(root, id);

        if (avatarImage != null) {
            // The root is cast here, before the remaining lookups, so a root of another type
            // throws ClassCastException before nameText is searched. No lookup runs for
            // contentLayout, so id still holds ViewIds.profileImage at this point.
            var contentLayout = (ConstraintLayout) root;
            id =  ViewIds.profileName;
            var nameText = (TextView) ViewFinder.requireView(root, id);

            if (nameText != null) {
                id =  ViewIds.profileRole;
                var titleText = (TextView) ViewFinder.requireView(root, id);

                if (titleText != null) {
                    id =  ViewIds.profileDate;
                    var subtitleText = (TextView) ViewFinder.requireView(root, id);

                    if (subtitleText != null) {
                        id =  ViewIds.profileCount;
                        var timeText = (TextView) ViewFinder.requireView(root, id);

                        if (timeText != null) {
                            // contentLayout is passed twice, once as the root and once as the
                            // contentLayout field.
                            return new UserItemBinding(
                                contentLayout,
                                avatarImage,
                                contentLayout,
                                nameText,
                                titleText,
                                subtitleText,
                                timeText
                            );
                        }
                    }
                }
            }
        }

        var missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
