/*
 * Binds a large screen layout into one object of typed view references. inflate creates the
 * layout, attaching it by hand when asked, and hands the root to bind. bind looks up thirty
 * required children by id in a fixed order, turns the headerBar child into a nested
 * HeaderBarBinding, and stops at the first missing one with an exception naming it. The private
 * constructor stores every found view and copies eight of them into second fields with other
 * names, so each such pair refers to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances only come from bind or inflate, since the constructor is private. All fields are
 * final, so the references are fixed once bind succeeds.
 */
public final class RootLayoutBinding {
    /**
     * The inflated layout root, cast from the view given to bind; getRoot returns it.
     */
    private final ConstraintLayout rootView;

    /**
     * First view looked up in bind. The constructor also stores it as backButton, so both fields
     * hold one TextView.
     */
    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView dateText;

    /**
     * Not a View but a nested binding. HeaderBarBinding.bind builds it from the child with id
     * ViewIds.headerBar, after that child is found.
     */
    public final HeaderBarBinding headerBinding;

    /**
     * Stored twice: this field and firstRankImage get the same argument. secondAvatar and
     * thirdAvatar are paired the same way with secondRankImage and thirdRankImage.
     */
    public final CircleImageView firstAvatar;

    public final CircleImageView secondAvatar;

    public final CircleImageView thirdAvatar;

    /**
     * Also exposed as leaderboardButton; the other four containers have no second name.
     */
    public final ConstraintLayout firstContainer;

    /**
     * Also exposed as layoutHowToRefer.
     */
    public final LinearLayout actionRow;

    /**
     * secondContainer through fifthContainer are looked up in order after actionRow. A missing one
     * stops the search before itemList is reached.
     */
    public final ConstraintLayout secondContainer;

    public final ConstraintLayout thirdContainer;

    public final ConstraintLayout fourthContainer;

    public final ConstraintLayout fifthContainer;

    /**
     * A required child like the rest. bind only locates it and sets nothing on it, such as an
     * adapter or layout manager.
     */
    public final RecyclerView itemList;

    /**
     * Also exposed as shareButton, while secondRelativeLayout is also exposed as pasteCodeButton.
     */
    public final RelativeLayout firstRelativeLayout;

    public final RelativeLayout secondRelativeLayout;

    /**
     * The fourteen labels are looked up last, in order from labelOne to labelFourteen, and have no
     * alias fields.
     */
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    public final TextView labelSix;

    public final TextView labelSeven;

    public final TextView labelEight;

    public final TextView labelNine;

    public final TextView labelTen;

    public final TextView labelEleven;

    public final TextView labelTwelve;

    public final TextView labelThirteen;

    public final TextView labelFourteen;

    /** The same views under the names ReferAppFragment reads. */
    public final TextView backButton;

    /**
     * Alias with no constructor argument of its own: it is assigned from firstAvatar, so any
     * change to the firstAvatar lookup in bind changes both names.
     */
    public final CircleImageView firstRankImage;

    public final CircleImageView secondRankImage;

    public final CircleImageView thirdRankImage;

    /**
     * Same object as firstContainer; code reading either field sees the same ConstraintLayout.
     */
    public final ConstraintLayout leaderboardButton;

    public final LinearLayout layoutHowToRefer;

    /**
     * Same object as firstRelativeLayout, and pasteCodeButton below is secondRelativeLayout.
     */
    public final RelativeLayout shareButton;

    public final RelativeLayout pasteCodeButton;

    /**
     * Private and called only from bind, with thirty-one arguments in declaration order. Many
     * share a type, so swapping two TextView or ConstraintLayout arguments would still compile yet
     * store the wrong views. The call in bind must change together with this list.
     */
    private RootLayoutBinding(
            ConstraintLayout rootView,
            TextView titleText,
            TextView subtitleText,
            TextView dateText,
            HeaderBarBinding headerBinding,
            CircleImageView firstAvatar,
            CircleImageView secondAvatar,
            CircleImageView thirdAvatar,
            ConstraintLayout firstContainer,
            LinearLayout actionRow,
            ConstraintLayout secondContainer,
            ConstraintLayout thirdContainer,
            ConstraintLayout fourthContainer,
            ConstraintLayout fifthContainer,
            RecyclerView itemList,
            RelativeLayout firstRelativeLayout,
            RelativeLayout secondRelativeLayout,
            TextView labelOne,
            TextView labelTwo,
            TextView labelThree,
            TextView labelFour,
            TextView labelFive,
            TextView labelSix,
            TextView labelSeven,
            TextView labelEight,
            TextView labelNine,
            TextView labelTen,
            TextView labelEleven,
            TextView labelTwelve,
            TextView labelThirteen,
            TextView labelFourteen
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.headerBinding = headerBinding;
        this.firstAvatar = firstAvatar;
        this.secondAvatar = secondAvatar;
        this.thirdAvatar = thirdAvatar;
        this.firstContainer = firstContainer;
        this.actionRow = actionRow;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.fourthContainer = fourthContainer;
        this.fifthContainer = fifthContainer;
        this.itemList = itemList;
        this.firstRelativeLayout = firstRelativeLayout;
        this.secondRelativeLayout = secondRelativeLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
        this.labelFourteen = labelFourteen;
        // The eight alias fields take no argument; each is set from a parameter assigned above.
        // They are never null, because bind checks every original before calling this constructor.
        this.backButton = titleText;
        // Avatars map to rank images in the same order: first to first, second to second, third to
        // third.
        this.firstRankImage = firstAvatar;
        this.secondRankImage = secondAvatar;
        this.thirdRankImage = thirdAvatar;
        this.leaderboardButton = firstContainer;
        // actionRow becomes layoutHowToRefer, and the two relative layouts become shareButton and
        // pasteCodeButton, first then second.
        this.layoutHowToRefer = actionRow;
        this.shareButton = firstRelativeLayout;
        this.pasteCodeButton = secondRelativeLayout;
    }

    /**
     * Inflates the screen layout and binds it. With attachToParent true, parent must be non-null
     * or addView throws.
     */
    public static RootLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout root rather than the parent,
        // which bind needs. The parent, if given, still supplies layout params.
        View view = inflater.inflate(LayoutIds.rootLayout, parent, false);
        if (attachToParent) {
            // Attached after inflation but before bind runs, so a binding failure leaves the view
            // already added to parent.
            parent.addView(view);
        }
        // bind receives the inflated root whether or not it was attached, so getRoot on the result
        // returns that same view.
        return bind(view);
    }

    /**
     * Each lookup runs only if every earlier one returned non-null, so the thirty children are
     * checked in a fixed order and the first missing one ends the search.
     * ViewBindings.findChildViewById searches below the given view rather than matching the view
     * itself.
     */
    public static RootLayoutBinding bind(View view) {
        // viewId is overwritten just before every lookup, so after a null result it still holds
        // the id that failed, which the error message uses.
        int viewId = ViewIds.titleText;
        // The generic return type is inferred from the local variable. A view whose id matches but
        // whose class does not fails at this assignment with ClassCastException, not with the
        // missing-view message.
        TextView titleText = ViewBindings.findChildViewById(view, viewId);
        if (titleText != null) {
            viewId = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(view, viewId);
            if (subtitleText != null) {
                viewId = ViewIds.dateText;
                TextView dateText = ViewBindings.findChildViewById(view, viewId);
                if (dateText != null) {
                    viewId = ViewIds.headerBar;
                    // Kept as a plain View and passed to HeaderBarBinding.bind; only the resulting
                    // binding is stored.
                    View headerView = ViewBindings.findChildViewById(view, viewId);
                    if (headerView != null) {
                        // Runs before firstAvatar is searched. If HeaderBarBinding.bind throws,
                        // that exception leaves this method and the later lookups never run.
                        HeaderBarBinding headerBinding = HeaderBarBinding.bind(headerView);
                        viewId = ViewIds.firstAvatar;
                        CircleImageView firstAvatar = ViewBindings.findChildViewById(view, viewId);
                        if (firstAvatar != null) {
                            viewId = ViewIds.secondAvatar;
                            CircleImageView secondAvatar = ViewBindings.findChildViewById(view, viewId);
                            if (secondAvatar != null) {
                                viewId = ViewIds.thirdAvatar;
                                CircleImageView thirdAvatar = ViewBindings.findChildViewById(view, viewId);
                                if (thirdAvatar != null) {
                                    viewId = ViewIds.firstContainer;
                                    ConstraintLayout firstContainer = ViewBindings.findChildViewById(view, viewId);
                                    if (firstContainer != null) {
                                        viewId = ViewIds.actionRow;
                                        LinearLayout actionRow = ViewBindings.findChildViewById(view, viewId);
                                        if (actionRow != null) {
                                            viewId = ViewIds.secondContainer;
                                            ConstraintLayout secondContainer = ViewBindings.findChildViewById(view, viewId);
                                            if (secondContainer != null) {
                                                viewId = ViewIds.thirdContainer;
                                                ConstraintLayout thirdContainer = ViewBindings.findChildViewById(view, viewId);
                                                if (thirdContainer != null) {
                                                    viewId = ViewIds.fourthContainer;
                                                    ConstraintLayout fourthContainer = ViewBindings.findChildViewById(view, viewId);
                                                    if (fourthContainer != null) {
                                                        viewId = ViewIds.fifthContainer;
                                                        ConstraintLayout fifthContainer = ViewBindings.findChildViewById(view, viewId);
                                                        if (fifthContainer != null) {
                                                            // Located like the others; nothing here configures
                                                            // the list.
                                                            viewId = ViewIds.itemList;
                                                            RecyclerView itemList = ViewBindings.findChildViewById(view, viewId);
                                                            if (itemList != null) {
                                                                viewId = ViewIds.firstRelativeLayout;
                                                                RelativeLayout firstRelativeLayout = ViewBindings.findChildViewById(view, viewId);
                                                                if (firstRelativeLayout != null) {
                                                                    viewId = ViewIds.secondRelativeLayout;
                                                                    RelativeLayout secondRelativeLayout = ViewBindings.findChildViewById(view, viewId);
                                                                    if (secondRelativeLayout != null) {
                                                                        // The label lookups follow in numeric order. For
                                                                        // example, if labelThree is missing, labelFour to
                                                                        // labelFourteen are never looked up.
                                                                        viewId = ViewIds.labelOne;
                                                                        TextView labelOne = ViewBindings.findChildViewById(view, viewId);
                                                                        if (labelOne != null) {
                                                                            viewId = ViewIds.labelTwo;
                                                                            TextView labelTwo = ViewBindings.findChildViewById(view, viewId);
                                                                            if (labelTwo != null) {
                                                                                viewId = ViewIds.labelThree;
                                                                                TextView labelThree = ViewBindings.findChildViewById(view, viewId);
                                                                                if (labelThree != null) {
                                                                                    viewId = ViewIds.labelFour;
                                                                                    TextView labelFour = ViewBindings.findChildViewById(view, viewId);
                                                                                    if (labelFour != null) {
                                                                                        viewId = ViewIds.labelFive;
                                                                                        TextView labelFive = ViewBindings.findChildViewById(view, viewId);
                                                                                        if (labelFive != null) {
                                                                                            viewId = ViewIds.labelSix;
                                                                                            TextView labelSix = ViewBindings.findChildViewById(view, viewId);
                                                                                            if (labelSix != null) {
                                                                                                viewId = ViewIds.labelSeven;
                                                                                                TextView labelSeven = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (labelSeven != null) {
                                                                                                // The indentation stops deepening from here, but
                                                                                                // each if still nests inside the previous one, and
                                                                                                // the closing braces below close all of them.
                                                                                                viewId = ViewIds.labelEight;
                                                                                                TextView labelEight = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (labelEight != null) {
                                                                                                viewId = ViewIds.labelNine;
                                                                                                TextView labelNine = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (labelNine != null) {
                                                                                                viewId = ViewIds.labelTen;
                                                                                                TextView labelTen = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (labelTen != null) {
                                                                                                viewId = ViewIds.labelEleven;
                                                                                                TextView labelEleven = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (labelEleven != null) {
                                                                                                viewId = ViewIds.labelTwelve;
                                                                                                TextView labelTwelve = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (labelTwelve != null) {
                                                                                                viewId = ViewIds.labelThirteen;
                                                                                                TextView labelThirteen = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (labelThirteen != null) {
                                                                                                // Last of the thirty lookups; reaching the return
                                                                                                // means every required child was found.
                                                                                                viewId = ViewIds.labelFourteen;
                                                                                                TextView labelFourteen = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (labelFourteen != null) {
                                                                                                    // The root is cast to ConstraintLayout only here,
                                                                                                    // after all lookups. A root of another type
                                                                                                    // therefore passes every child check and then fails
                                                                                                    // with ClassCastException.
                                                                                                    return new RootLayoutBinding((ConstraintLayout) view, titleText, subtitleText, dateText, headerBinding, firstAvatar, secondAvatar, thirdAvatar, firstContainer, actionRow, secondContainer, thirdContainer, fourthContainer, fifthContainer, itemList, firstRelativeLayout, secondRelativeLayout, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, labelNine, labelTen, labelEleven, labelTwelve, labelThirteen, labelFourteen);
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
                }
            }
        }
        // Reached when any lookup returned null. For example, a missing dateText stops the search
        // with viewId equal to ViewIds.dateText, and getResourceName turns that into a
        // package:type/entry name. If the id has no resource name, getResourceName throws
        // Resources.NotFoundException instead.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the root stored by the constructor: the view bind received and, when built through
     * inflate, the one possibly added to parent.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
