/*
 * Gives typed, named access to the views of one inflated profile-detail layout whose root is a
 * ConstraintLayout. inflate creates the layout from LayoutIds.profileDetail and passes its root to
 * bind. bind looks up twenty-seven children in a fixed order and binds two of them as nested
 * bindings: HeaderBarBinding for the header and ConstraintImageBinding for the bottom section. It
 * then gives all of them to the private constructor. A lookup that yields null stops the chain,
 * and bind throws a NullPointerException naming that lookup's resource ID, so views after it are
 * never looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ProfileDetailBinding {
    /**
     * The root given to bind, cast to ConstraintLayout only after all twenty-seven children are
     * found, and exposed through getRootView().
     */
    private final ConstraintLayout rootView;

    /**
     * Bound from the child with ViewIds.headerSection via HeaderBarBinding.bind, which is the
     * first lookup bind makes. FormSectionBinding binds the same ID the same way.
     */
    public final HeaderBarBinding headerSection;

    /**
     * Filled from the child with ViewIds.profileImage. UserItemBinding reads that same ID as a
     * CircleImageView in its own layout, but here it is only required to be an ImageView.
     */
    public final ImageView coverImage;

    /**
     * The three avatar fields are each looked up by their own ID and cast to CircleImageView. A
     * plain ImageView at one of those IDs throws ClassCastException inside bind rather than the
     * missing-view exception.
     */
    public final CircleImageView avatarPrimary;

    public final CircleImageView avatarSecondary;

    public final CircleImageView avatarTertiary;

    /**
     * badgeIcon and verifiedIcon are plain ImageView lookups with no nested binding, so any
     * ImageView subclass at those IDs is accepted.
     */
    public final ImageView badgeIcon;

    public final ImageView verifiedIcon;

    /**
     * statsLayout, infoLayout, actionsLayout, footerLayout, contentLayout and detailsLayout are
     * six ConstraintLayout children, each found by its own ID. None of them is the root, unlike
     * UserItemBinding, whose contentLayout is its root.
     */
    public final ConstraintLayout statsLayout;

    public final ConstraintLayout infoLayout;

    public final ConstraintLayout actionsLayout;

    public final ConstraintLayout footerLayout;

    public final ConstraintLayout contentLayout;
    /**
     * Bound from the child with ViewIds.footerSection through ConstraintImageBinding.bind.
     * AddressFormBinding and SearchBarBinding use that same ID for their footerSection; only the
     * field name differs here.
     */
    public final ConstraintImageBinding bottomSection;

    public final TextView titleText;

    public final ConstraintLayout detailsLayout;

    /**
     * nameText, roleText, dateText and countText come from ViewIds.profileName, profileRole,
     * profileDate and profileCount. UserItemBinding binds those IDs to its nameText, titleText,
     * subtitleText and timeText, so a change to these IDs touches both bindings.
     */
    public final TextView nameText;

    public final TextView roleText;

    public final TextView locationText;

    public final TextView dateText;

    /**
     * The only RecyclerView in the binding. This class only finds it; nothing here sets an adapter
     * or layout manager.
     */
    public final RecyclerView itemsList;

    public final TextView countText;

    public final TextView priceText;

    public final TextView ratingText;

    public final TextView descriptionText;

    public final TextView tagText;

    public final TextView statusText;

    public final TextView feedbackText;

    /**
     * Twenty-eight parameters in field order, root first, which bind passes positionally. Many
     * neighbours share a type: six ConstraintLayout parameters besides the root, and twelve
     * TextView parameters. A reorder on one side only still compiles but puts views in the wrong
     * fields, which the compiler cannot catch.
     */
    private ProfileDetailBinding(
            ConstraintLayout rootView,
            HeaderBarBinding headerSection,
            ImageView coverImage, 
            CircleImageView avatarPrimary,
            CircleImageView avatarSecondary,
            CircleImageView avatarTertiary,
            ImageView badgeIcon,
            ImageView verifiedIcon,
            ConstraintLayout statsLayout,
            ConstraintLayout infoLayout,
            ConstraintLayout actionsLayout,
            ConstraintLayout footerLayout,
            ConstraintLayout contentLayout,
            ConstraintImageBinding bottomSection,
            TextView titleText,
            ConstraintLayout detailsLayout,
            TextView nameText, 
            TextView roleText,
            TextView locationText,
            TextView dateText,
            RecyclerView itemsList,
            TextView countText,
            TextView priceText,
            TextView ratingText,
            TextView descriptionText,
            TextView tagText,
            TextView statusText,
            TextView feedbackText) {
        this.rootView = rootView;
        this.headerSection = headerSection;
        this.coverImage = coverImage;
        this.avatarPrimary = avatarPrimary;
        this.avatarSecondary = avatarSecondary;
        this.avatarTertiary = avatarTertiary;
        this.badgeIcon = badgeIcon;
        this.verifiedIcon = verifiedIcon;
        this.statsLayout = statsLayout;
        this.infoLayout = infoLayout;
        this.actionsLayout = actionsLayout;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.bottomSection = bottomSection;
        this.titleText = titleText;
        this.detailsLayout = detailsLayout;
        this.nameText = nameText;
        this.roleText = roleText;
        this.locationText = locationText;
        this.dateText = dateText;
        this.itemsList = itemsList;
        this.countText = countText;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.descriptionText = descriptionText;
        this.tagText = tagText;
        this.statusText = statusText;
        this.feedbackText = feedbackText;
    }

    /**
     * Returns the root stored by the constructor. Unlike AddressFormBinding and SearchBarBinding,
     * this class has no getRoot().
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }


    /**
     * Inflates LayoutIds.profileDetail with attaching turned off in the inflater, so the returned
     * view is the new root rather than parent. Parent, when given, still supplies layout
     * parameters.
     */
    public static ProfileDetailBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        var root = inflater.inflate(LayoutIds.profileDetail, parent, false);
        // Attaching happens after inflation and before bind, so bind runs on the same root either
        // way. With attachToParent true and a null parent, addView fails here before any lookup.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    /**
     * Builds the binding from an inflated root. Each step sets id, looks the view up under root
     * and tests it for null, and each success nests one level deeper. Example: if the header,
     * cover and three avatars are found but badgeIcon is not, id holds ViewIds.badgeIcon when
     * control falls out of the ifs. HeaderBarBinding.bind has already run by then, and the message
     * names badgeIcon's resource.
     */
    public static ProfileDetailBinding bind(View root) {
        int id;

        id =  ViewIds.headerSection;
        var _headerSection = ViewFinder.requireView(root, id);

        if (_headerSection != null) {
            // The header is bound before any other lookup. An exception from HeaderBarBinding.bind
            // leaves this method before coverImage is searched, ahead of any missing-view error.
            var headerSection = HeaderBarBinding.bind(_headerSection);
            id =  ViewIds.profileImage;
            // Casting happens before the null check. Null survives the cast, while a view at this
            // ID that is not an ImageView throws ClassCastException rather than the missing-view
            // exception.
            var coverImage = (ImageView) ViewFinder.requireView(root, id);

            if (coverImage != null) {
                id =  ViewIds.avatarPrimary;
                var avatarPrimary = (CircleImageView) ViewFinder.requireView(root, id);

                if (avatarPrimary != null) {
                    id =  ViewIds.avatarSecondary;
                    var avatarSecondary = (CircleImageView) ViewFinder.requireView(root, id);

                    if (avatarSecondary != null) {
                        id =  ViewIds.avatarTertiary;
                        var avatarTertiary = (CircleImageView) ViewFinder.requireView(root, id);

                        if (avatarTertiary != null) {
                            id =  ViewIds.badgeIcon;
                            var badgeIcon = (ImageView) ViewFinder.requireView(root, id);

                            if (badgeIcon != null) {
                                id =  ViewIds.verifiedIcon;
                                var verifiedIcon = (ImageView) ViewFinder.requireView(root, id);

                                if (verifiedIcon != null) {
                                    id =  ViewIds.statsLayout;
                                    var statsLayout = (ConstraintLayout) ViewFinder.requireView(root, id);

                                    if (statsLayout != null) {
                                        id =  ViewIds.infoLayout;
                                        var infoLayout = (ConstraintLayout) ViewFinder.requireView(root, id);

                                        if (infoLayout != null) {
                                            id =  ViewIds.actionsLayout;
                                            var actionsLayout = (ConstraintLayout) ViewFinder.requireView(root, id);

                                            if (actionsLayout != null) {
                                                id =  ViewIds.footerLayout;
                                                var footerLayout = (ConstraintLayout) ViewFinder.requireView(root, id);

                                                if (footerLayout != null) {
                                                    id =  ViewIds.contentLayout;
                                                    var contentLayout = (ConstraintLayout) ViewFinder.requireView(root, id);

                                                    if (contentLayout != null) {
                                                        id =  ViewIds.footerSection;
                                                        // Fetched as a plain View so the null check runs
                                                        // before ConstraintImageBinding.bind receives it;
                                                        // this is the thirteenth lookup in the chain.
                                                        var _bottomSection = ViewFinder.requireView(root, id);

                                                        if (_bottomSection != null) {
                                                            // A failure inside ConstraintImageBinding.bind stops
                                                            // this method before titleText and the fourteen
                                                            // lookups after it are searched.
                                                            var bottomSection = ConstraintImageBinding.bind(_bottomSection);
                                                            id =  ViewIds.profileTitle;
                                                            var titleText = (TextView) ViewFinder.requireView(root, id);

                                                            if (titleText != null) {
                                                                id =  ViewIds.detailsLayout;
                                                                var detailsLayout = (ConstraintLayout) ViewFinder.requireView(root, id);

                                                                if (detailsLayout != null) {
                                                                    id =  ViewIds.profileName;
                                                                    var nameText = (TextView) ViewFinder.requireView(root, id);

                                                                    if (nameText != null) {
                                                                        id =  ViewIds.profileRole;
                                                                        var roleText = (TextView) ViewFinder.requireView(root, id);

                                                                        if (roleText != null) {
                                                                            id =  ViewIds.locationText;
                                                                            var locationText = (TextView) ViewFinder.requireView(root, id);

                                                                            if (locationText != null) {
                                                                                id =  ViewIds.profileDate;
                                                                                var dateText = (TextView) ViewFinder.requireView(root, id);

                                                                                if (dateText != null) {
                                                                                    id =  ViewIds.itemsList;
                                                                                    // Cast to the androidx RecyclerView; a view of
                                                                                    // another type at ViewIds.itemsList throws
                                                                                    // ClassCastException here.
                                                                                    var itemsList = (RecyclerView) ViewFinder.requireView(root, id);

                                                                                    if (itemsList != null) {
                                                                                        id =  ViewIds.profileCount;
                                                                                        var countText = (TextView) ViewFinder.requireView(root, id);

                                                                                        if (countText != null) {
                                                                                            id =  ViewIds.priceText;
                                                                                            var priceText = (TextView) ViewFinder.requireView(root, id);

                                                                                            if (priceText != null) {
                                                                                                id =  ViewIds.ratingText;
                                                                                                var ratingText = (TextView) ViewFinder.requireView(root, id);

                                                                                                if (ratingText != null) {
                                                                                                    id =  ViewIds.descriptionText;
                                                                                                    var descriptionText = (TextView) ViewFinder.requireView(root, id);

                                                                                                    if (descriptionText != null) {
                                                                                                        id =  ViewIds.tagText;
                                                                                                        var tagText = (TextView) ViewFinder.requireView(root, id);

                                                                                                        if (tagText != null) {
                                                                                                            id =  ViewIds.statusText;
                                                                                                            var statusText = (TextView) ViewFinder.requireView(root, id);

                                                                                                            if (statusText != null) {
                                                                                                                id =  ViewIds.feedbackText;
                                                                                                                var feedbackText = (TextView) ViewFinder.requireView(root, id);

                                                                                                                if (feedbackText != null) {
                                                                                                                    // Reached only when all twenty-seven lookups gave
                                                                                                                    // non-null views. root is cast to ConstraintLayout
                                                                                                                    // only now, so a different root type fails at this
                                                                                                                    // point.
                                                                                                                    return new ProfileDetailBinding(
                                                                                                                        (ConstraintLayout) root,
                                                                                                                        headerSection,
                                                                                                                        coverImage,
                                                                                                                        avatarPrimary,
                                                                                                                        avatarSecondary,
                                                                                                                        avatarTertiary,
                                                                                                                        badgeIcon,
                                                                                                                        verifiedIcon,
                                                                                                                        statsLayout,
                                                                                                                        infoLayout,
                                                                                                                        actionsLayout,
                                                                                                                        footerLayout,
                                                                                                                        contentLayout,
                                                                                                                        bottomSection,
                                                                                                                        titleText,
                                                                                                                        detailsLayout,
                                                                                                                        nameText,
                                                                                                                        roleText,
                                                                                                                        locationText,
                                                                                                                        dateText,
                                                                                                                        itemsList,
                                                                                                                        countText,
                                                                                                                        priceText,
                                                                                                                        ratingText,
                                                                                                                        descriptionText,
                                                                                                                        tagText,
                                                                                                                        statusText,
                                                                                                                        feedbackText
                                                                                                                    );
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id holds the ID of the lookup that returned null, because each branch sets id before
        // looking up and nothing changes it on the way out. getResourceName turns that int into a
        // name for the message.
        var missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
