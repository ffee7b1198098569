/*
 * Gives typed, named access to the five child views of one inflated review-item layout whose root
 * is a ConstraintLayout. inflate creates it from LayoutIds.reviewItem and passes the root to bind,
 * which looks up the children in order and passes them to the private constructor. The first null
 * lookup makes bind throw a NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ReviewItemBinding {
    private final ConstraintLayout rootView;

    public final ImageView coverImage;

    public final CircleImageView avatarImage;

    public final RatingBar ratingBar;

    public final TextView nameText;

    public final TextView dateText;

    private ReviewItemBinding(
            ConstraintLayout rootView,
            ImageView coverImage,
            CircleImageView avatarImage,
            RatingBar ratingBar,
            TextView nameText,
            TextView dateText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.ratingBar = ratingBar;
        this.nameText = nameText;
        this.dateText = dateText;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }


    /**
     * Inflates without letting the inflater attach, so the new root is returned and bound. It is
     * added to parent only when attachToParent is true, which needs a non-null parent.
     */
    public static ReviewItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        var root = inflater.inflate(LayoutIds.reviewItem, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    /**
     * Example: if coverImage and avatarImage are found but ratingBar is not, id is
     * ViewIds.ratingBar when control falls out of the ifs, and nameText and dateText are never
     * looked up.
     */
    public static ReviewItemBinding bind(View root) {
        int id;

        id =  ViewIds.reviewCover;
        var coverImage = (ImageView) ViewFinder.requireView(root, id);

        if (coverImage != null) {
            id =  ViewIds.reviewAvatar;
            var avatarImage = (CircleImageView) ViewFinder.requireView(root, id);

            if (avatarImage != null) {
                id =  ViewIds.ratingBar;
                // The RatingBar cast runs before the null check, so a view of another type at this
                // ID throws ClassCastException.
                var ratingBar = (RatingBar) ViewFinder.requireView(root, id);

                if (ratingBar != null) {
                    id =  ViewIds.reviewName;
                    var nameText = (TextView) ViewFinder.requireView(root, id);

                    if (nameText != null) {
                        id =  ViewIds.reviewDate;
                        var dateText = (TextView) ViewFinder.requireView(root, id);

                        if (dateText != null) {
                            return new ReviewItemBinding(
                                (ConstraintLayout) root,
                                coverImage,
                                avatarImage,
                                ratingBar,
                                nameText,
                                dateText
                            );
                        }
                    }
                }
            }
        }

        // getResourceName resolves the int left in id to a resource name for the message.
        var missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
