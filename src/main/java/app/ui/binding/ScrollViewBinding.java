/*
 * Resolves the scroll_view layout into a holder of public fields, one per required child view or
 * nested binding. inflate creates the tree and calls bind, which walks a long chain of lookups in
 * a fixed order. Each found view is cast to its expected type, and the header_row, pair_row,
 * status_row and detail_row views become nested bindings as they are met. Only when every lookup
 * succeeds does bind pass all references positionally to the private constructor, which copies
 * them into fields whose names differ from the IDs; otherwise it throws naming the first missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.valnoria.safedrink.common.CircularSemiProgressBar;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Instances come only from bind, since the constructor is private. Every field that holds a
 * looked-up view is non-null once constructed, and scrollContent is set from the root rather than
 * from a lookup.
 */
public final class ScrollViewBinding {
    /**
     * ivProduct holds the ImageView found under icon_primary, the first ID bind checks. Field
     * names in this class do not follow the ID names, so the mappings noted below are traced
     * through the constructor.
     */
    public final ImageView ivProduct;
    /**
     * headerLayout is the RelativeLayout under header_layout, the only RelativeLayout this binding
     * holds.
     */
    public final RelativeLayout headerLayout;
    /**
     * tvRemainingLitres and tvWaterPercentage hold the TextViews found under title_primary and
     * title_secondary respectively.
     */
    public final TextView tvRemainingLitres;
    public final TextView tvWaterPercentage;
    /**
     * ivNotification comes from icon_avatar, cardSubscription from card_summary and tvDaysLeft
     * from label_header.
     */
    public final ImageView ivNotification;
    public final MaterialCardView cardSubscription;
    public final TextView tvDaysLeft;
    /**
     * layoutBuyBack and layoutPlanExpiry are nested binding objects rather than views. The first
     * is the HeaderRowBinding built from header_row and the second the PairRowBinding built from
     * pair_row, so their children are reached through those objects.
     */
    public final HeaderRowBinding layoutBuyBack;
    public final PairRowBinding layoutPlanExpiry;
    /**
     * Here cardContainer is a LinearLayout from row_layout_one. ConstraintRecyclerBinding,
     * FormBinding2 and RecyclerRelativeBinding use the same name for a MaterialCardView from
     * card_container.
     */
    public final LinearLayout cardContainer;
    /**
     * ivDeviceInfo, ivRefresh, ivCharging and ivTurbo hold the ImageViews from icon_one, icon_two,
     * icon_three and icon_four in that order.
     */
    public final ImageView ivDeviceInfo;
    public final ImageView ivRefresh;
    public final ImageView ivCharging;
    public final ImageView ivTurbo;
    /**
     * llTemperature comes from row_layout_two and ivPlayVideo from icon_five.
     */
    public final LinearLayout llTemperature;
    public final ImageView ivPlayVideo;
    /**
     * cardProductDetails comes from card_one; scrollHorizontal is the HorizontalScrollView under
     * scroll_horizontal.
     */
    public final MaterialCardView cardProductDetails;
    public final HorizontalScrollView scrollHorizontal;
    /**
     * cardComplaint, cardRto and cardSelfDismantle come from card_two, card_three and card_four.
     */
    public final MaterialCardView cardComplaint;
    public final MaterialCardView cardRto;
    public final MaterialCardView cardSelfDismantle;
    /**
     * The ConstraintImageBinding built from status_row, the same ID and nested binding type that
     * ConstraintRecyclerBinding and FormBinding2 use.
     */
    public final ConstraintImageBinding statusBinding;
    /**
     * contentLayout is the ConstraintLayout under content_layout and is a different object from
     * the root, which is a ScrollView.
     */
    public final ConstraintLayout contentLayout;
    /**
     * llSystemFault and llUvSterilization come from layout_one and layout_two; cardFive and
     * layoutThree come from card_five and layout_three.
     */
    public final LinearLayout llSystemFault;
    public final LinearLayout llUvSterilization;
    public final MaterialCardView cardFive;
    public final LinearLayout layoutThree;
    /**
     * ivSystemFaultAlert comes from icon_six.
     */
    public final ImageView ivSystemFaultAlert;
    /**
     * The LinearLayoutRootPlaceholder built from detail_row, not the detail_row view itself.
     */
    public final LinearLayoutRootPlaceholder detailBinding;
    /**
     * cardSix and cardSeven come from card_six and card_seven, both checked right after
     * detail_row.
     */
    public final MaterialCardView cardSix;
    public final MaterialCardView cardSeven;
    /**
     * progressWater is the CircularSemiProgressBar found under progress_ring; the cast in bind
     * requires that type or a subclass.
     */
    public final CircularSemiProgressBar progressWater;
    /**
     * ivBanner comes from icon_seven.
     */
    public final ImageView ivBanner;
    /**
     * scrollContent is never looked up by ID. bind casts rootView itself and passes that object
     * both as root and in this position, so scrollContent and getRoot() refer to the same
     * ScrollView.
     */
    public final ScrollView scrollContent;
    /**
     * tvPlanExpiry, tvRenewNow, tvLastSync and tvWaterTemperature come from text_one through
     * text_four in that order.
     */
    public final TextView tvPlanExpiry;
    public final TextView tvRenewNow;
    public final TextView tvLastSync;
    public final TextView tvWaterTemperature;
    /**
     * cardEight comes from card_eight, which bind checks between text_four and text_five.
     */
    public final MaterialCardView cardEight;
    /**
     * tvFilterHealth, tvSystemFault, tvUvSterilization, tvSelfDismantleMessage and
     * tvViewAllProducts come from text_five through text_nine in declaration order.
     */
    public final TextView tvFilterHealth;
    public final TextView tvSystemFault;
    public final TextView tvUvSterilization;
    public final TextView tvSelfDismantleMessage;
    public final TextView tvViewAllProducts;
    /**
     * btnAddWater and btnRenewPlan come from text_ten and text_eleven and are held as TextView, so
     * callers get TextView's API, including click listeners inherited from View, without a cast.
     */
    public final TextView btnAddWater;
    public final TextView btnRenewPlan;
    /**
     * textTwelve through textFifteen and iconEight keep their ID names and are the last five views
     * bind resolves.
     */
    public final TextView textTwelve;
    public final TextView textThirteen;
    public final TextView textFourteen;
    public final TextView textFifteen;
    public final ImageView iconEight;

    /**
     * The same object as scrollContent, exposed through getRoot.
     */
    private final ScrollView root;

    /**
     * Parameter names follow the lookup order in bind, not the field names. Each parameter is
     * copied into the field at the same position, so the fourth parameter, titlePrimary, lands in
     * tvRemainingLitres and the eleventh, rowLayoutOne, in cardContainer. Many neighbouring
     * parameters share a type, so reordering them here or at the call in bind would still compile
     * while silently swapping views between fields.
     */
    private ScrollViewBinding(ScrollView root, ImageView iconPrimary, RelativeLayout headerLayout, TextView titlePrimary, TextView titleSecondary, ImageView iconAvatar, MaterialCardView cardSummary, TextView labelHeader, HeaderRowBinding headerBinding, PairRowBinding footerBinding, LinearLayout rowLayoutOne, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, LinearLayout rowLayoutTwo, ImageView iconFive, MaterialCardView cardOne, HorizontalScrollView scrollHorizontal, MaterialCardView cardTwo, MaterialCardView cardThree, MaterialCardView cardFour, ConstraintImageBinding statusBinding, ConstraintLayout contentLayout, LinearLayout layoutOne, LinearLayout layoutTwo, MaterialCardView cardFive, LinearLayout layoutThree, ImageView iconSix, LinearLayoutRootPlaceholder detailBinding, MaterialCardView cardSix, MaterialCardView cardSeven, CircularSemiProgressBar progressRing, ImageView iconSeven, ScrollView scrollContent, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, MaterialCardView cardEight, TextView textFive, TextView textSix, TextView textSeven, TextView textEight, TextView textNine, TextView textTen, TextView textEleven, TextView textTwelve, TextView textThirteen, TextView textFourteen, TextView textFifteen, ImageView iconEight) {
        this.root = root;
        this.ivProduct = iconPrimary;
        this.headerLayout = headerLayout;
        this.tvRemainingLitres = titlePrimary;
        this.tvWaterPercentage = titleSecondary;
        this.ivNotification = iconAvatar;
        this.cardSubscription = cardSummary;
        this.tvDaysLeft = labelHeader;
        this.layoutBuyBack = headerBinding;
        this.layoutPlanExpiry = footerBinding;
        this.cardContainer = rowLayoutOne;
        this.ivDeviceInfo = iconOne;
        this.ivRefresh = iconTwo;
        this.ivCharging = iconThree;
        this.ivTurbo = iconFour;
        this.llTemperature = rowLayoutTwo;
        this.ivPlayVideo = iconFive;
        this.cardProductDetails = cardOne;
        this.scrollHorizontal = scrollHorizontal;
        this.cardComplaint = cardTwo;
        this.cardRto = cardThree;
        this.cardSelfDismantle = cardFour;
        this.statusBinding = statusBinding;
        this.contentLayout = contentLayout;
        this.llSystemFault = layoutOne;
        this.llUvSterilization = layoutTwo;
        this.cardFive = cardFive;
        this.layoutThree = layoutThree;
        this.ivSystemFaultAlert = iconSix;
        this.detailBinding = detailBinding;
        this.cardSix = cardSix;
        this.cardSeven = cardSeven;
        this.progressWater = progressRing;
        this.ivBanner = iconSeven;
        this.scrollContent = scrollContent;
        this.tvPlanExpiry = textOne;
        this.tvRenewNow = textTwo;
        this.tvLastSync = textThree;
        this.tvWaterTemperature = textFour;
        this.cardEight = cardEight;
        this.tvFilterHealth = textFive;
        this.tvSystemFault = textSix;
        this.tvUvSterilization = textSeven;
        this.tvSelfDismantleMessage = textEight;
        this.tvViewAllProducts = textNine;
        this.btnAddWater = textTen;
        this.btnRenewPlan = textEleven;
        this.textTwelve = textTwelve;
        this.textThirteen = textThirteen;
        this.textFourteen = textFourteen;
        this.textFifteen = textFifteen;
        this.iconEight = iconEight;
    }

    /**
     * Returns the view bind received, already cast to ScrollView; scrollContent holds the same
     * reference.
     */
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Passes the parent with attach false so the inflater can generate layout params from it
     * without adding the view, then attaches manually on request. The addView happens before bind,
     * so if bind throws, the inflated view is left in the parent. A null parent with
     * attachToParent true fails at addView.
     */
    public static ScrollViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.scroll_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Every lookup below sets resId first and then tests the result for null, stopping at the
     * first failure. The only return sits inside every check, so a holder is produced only when
     * all IDs resolve. The order of the checks decides which ID is reported when several are
     * absent: a layout lacking both card_two and text_three reports card_two, because it is
     * checked first. Nested bindings created early are discarded when a later check fails.
     */
    public static ScrollViewBinding bind(View rootView) {
        int resId = ViewIds.icon_primary;
        ImageView iconPrimary = (ImageView) ViewFinder.findChildViewById(rootView, resId);
        if (iconPrimary != null) {
            resId = ViewIds.header_layout;
            RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, resId);
            if (headerLayout != null) {
                resId = ViewIds.title_primary;
                TextView titlePrimary = (TextView) ViewFinder.findChildViewById(rootView, resId);
                if (titlePrimary != null) {
                    resId = ViewIds.title_secondary;
                    TextView titleSecondary = (TextView) ViewFinder.findChildViewById(rootView, resId);
                    if (titleSecondary != null) {
                        resId = ViewIds.icon_avatar;
                        ImageView iconAvatar = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                        if (iconAvatar != null) {
                            resId = ViewIds.card_summary;
                            MaterialCardView cardSummary = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                            if (cardSummary != null) {
                                resId = ViewIds.label_header;
                                TextView labelHeader = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                if (labelHeader != null) {
                                    resId = ViewIds.header_row;
                                    // header_row is turned into a HeaderRowBinding right away,
                                    // before the later lookups, so this nested bind runs even when
                                    // a later ID turns out to be missing and the whole result is
                                    // dropped.
                                    View headerView = ViewFinder.findChildViewById(rootView, resId);
                                    if (headerView != null) {
                                        HeaderRowBinding headerBinding = HeaderRowBinding.bind(headerView);
                                        resId = ViewIds.pair_row;
                                        // pair_row follows the same pattern, feeding a
                                        // PairRowBinding that becomes layoutPlanExpiry.
                                        View footerView = ViewFinder.findChildViewById(rootView, resId);
                                        if (footerView != null) {
                                            PairRowBinding footerBinding = PairRowBinding.bind(footerView);
                                            resId = ViewIds.row_layout_one;
                                            // Casts are checked only at run time. If
                                            // row_layout_one names a view that is not a
                                            // LinearLayout, ClassCastException leaves bind here
                                            // instead of the missing-view error, and the same
                                            // holds for every typed lookup.
                                            LinearLayout rowLayoutOne = (LinearLayout) ViewFinder.findChildViewById(rootView, resId);
                                            if (rowLayoutOne != null) {
                                                resId = ViewIds.icon_one;
                                                ImageView iconOne = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                                                if (iconOne != null) {
                                                    resId = ViewIds.icon_two;
                                                    ImageView iconTwo = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                                                    if (iconTwo != null) {
                                                        resId = ViewIds.icon_three;
                                                        ImageView iconThree = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                                                        if (iconThree != null) {
                                                            resId = ViewIds.icon_four;
                                                            ImageView iconFour = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                                                            if (iconFour != null) {
                                                                resId = ViewIds.row_layout_two;
                                                                LinearLayout rowLayoutTwo = (LinearLayout) ViewFinder.findChildViewById(rootView, resId);
                                                                if (rowLayoutTwo != null) {
                                                                    resId = ViewIds.icon_five;
                                                                    ImageView iconFive = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                                                                    if (iconFive != null) {
                                                                        resId = ViewIds.card_one;
                                                                        MaterialCardView cardOne = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                                        if (cardOne != null) {
                                                                            resId = ViewIds.scroll_horizontal;
                                                                            // scroll_horizontal is cast to HorizontalScrollView,
                                                                            // a different class from the vertical ScrollView at
                                                                            // the root, so a view of one kind under the other's
                                                                            // ID fails the cast.
                                                                            HorizontalScrollView scrollHorizontal = (HorizontalScrollView) ViewFinder.findChildViewById(rootView, resId);
                                                                            if (scrollHorizontal != null) {
                                                                                resId = ViewIds.card_two;
                                                                                MaterialCardView cardTwo = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                                                if (cardTwo != null) {
                                                                                    resId = ViewIds.card_three;
                                                                                    MaterialCardView cardThree = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                                                    if (cardThree != null) {
                                                                                        resId = ViewIds.card_four;
                                                                                        MaterialCardView cardFour = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                                                        if (cardFour != null) {
                                                                                            resId = ViewIds.status_row;
                                                                                            // status_row is the third nested binding built
                                                                                            // mid-walk. If content_layout is then missing, the
                                                                                            // message names content_layout and the three nested
                                                                                            // bindings already built are discarded.
                                                                                            View statusView = ViewFinder.findChildViewById(rootView, resId);
                                                                                            if (statusView != null) {
                                                                                                ConstraintImageBinding statusBinding = ConstraintImageBinding.bind(statusView);
                                                                                                resId = ViewIds.content_layout;
                                                                                                ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, resId);
                                                                                                if (contentLayout != null) {
                                                                                                    resId = ViewIds.layout_one;
                                                                                                    LinearLayout layoutOne = (LinearLayout) ViewFinder.findChildViewById(rootView, resId);
                                                                                                    if (layoutOne != null) {
                                                                                                        resId = ViewIds.layout_two;
                                                                                                        LinearLayout layoutTwo = (LinearLayout) ViewFinder.findChildViewById(rootView, resId);
                                                                                                        if (layoutTwo != null) {
                                                                                                            resId = ViewIds.card_five;
                                                                                                            MaterialCardView cardFive = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                            if (cardFive != null) {
                                                                                                                resId = ViewIds.layout_three;
                                                                                                                LinearLayout layoutThree = (LinearLayout) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                if (layoutThree != null) {
                                                                                                                    // icon_six feeds ivSystemFaultAlert; like every
                                                                                                                    // ImageView lookup here, the cast accepts any
                                                                                                                    // ImageView subclass.
                                                                                                                    resId = ViewIds.icon_six;
                                                                                                                    ImageView iconSix = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                    if (iconSix != null) {
                                                                                                                        resId = ViewIds.detail_row;
                                                                                                                        // detail_row is the last nested binding; after it
                                                                                                                        // only plain views are looked up.
                                                                                                                        View detailView = ViewFinder.findChildViewById(rootView, resId);
                                                                                                                        if (detailView != null) {
                                                                                                                            LinearLayoutRootPlaceholder detailBinding = LinearLayoutRootPlaceholder.bind(detailView);
                                                                                                                            resId = ViewIds.card_six;
                                                                                                                            MaterialCardView cardSix = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                            if (cardSix != null) {
                                                                                                                                resId = ViewIds.card_seven;
                                                                                                                                MaterialCardView cardSeven = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                if (cardSeven != null) {
                                                                                                                                    resId = ViewIds.progress_ring;
                                                                                                                                    // progress_ring is cast to CircularSemiProgressBar,
                                                                                                                                    // so a plain ProgressBar under this ID raises
                                                                                                                                    // ClassCastException rather than the missing-view
                                                                                                                                    // error.
                                                                                                                                    CircularSemiProgressBar progressRing = (CircularSemiProgressBar) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                    if (progressRing != null) {
                                                                                                                                        resId = ViewIds.icon_seven;
                                                                                                                                        ImageView iconSeven = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                        if (iconSeven != null) {
                                                                                                                                            // No lookup happens here: the root itself is cast to
                                                                                                                                            // ScrollView. Because this cast comes after
                                                                                                                                            // icon_seven, a root of the wrong type is detected
                                                                                                                                            // only once all earlier lookups have succeeded, and
                                                                                                                                            // it fails with ClassCastException before text_one
                                                                                                                                            // is checked.
                                                                                                                                            ScrollView scrollContent = (ScrollView) rootView;
                                                                                                                                            resId = ViewIds.text_one;
                                                                                                                                            TextView textOne = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                            if (textOne != null) {
                                                                                                                                                resId = ViewIds.text_two;
                                                                                                                                                TextView textTwo = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                if (textTwo != null) {
                                                                                                                                                    resId = ViewIds.text_three;
                                                                                                                                                    TextView textThree = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                    if (textThree != null) {
                                                                                                                                                        resId = ViewIds.text_four;
                                                                                                                                                        TextView textFour = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                        if (textFour != null) {
                                                                                                                                                            resId = ViewIds.card_eight;
                                                                                                                                                            // card_eight is checked between text_four and
                                                                                                                                                            // text_five, so if both card_eight and text_five are
                                                                                                                                                            // absent, the message names card_eight, the earlier
                                                                                                                                                            // one.
                                                                                                                                                            MaterialCardView cardEight = (MaterialCardView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                            if (cardEight != null) {
                                                                                                                                                                resId = ViewIds.text_five;
                                                                                                                                                                TextView textFive = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                if (textFive != null) {
                                                                                                                                                                    resId = ViewIds.text_six;
                                                                                                                                                                    TextView textSix = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                    if (textSix != null) {
                                                                                                                                                                        resId = ViewIds.text_seven;
                                                                                                                                                                        TextView textSeven = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                        if (textSeven != null) {
                                                                                                                                                                            resId = ViewIds.text_eight;
                                                                                                                                                                            TextView textEight = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                            if (textEight != null) {
                                                                                                                                                                                resId = ViewIds.text_nine;
                                                                                                                                                                                TextView textNine = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                                if (textNine != null) {
                                                                                                                                                                                    resId = ViewIds.text_ten;
                                                                                                                                                                                    TextView textTen = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                                    if (textTen != null) {
                                                                                                                                                                                        resId = ViewIds.text_eleven;
                                                                                                                                                                                        TextView textEleven = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                                        if (textEleven != null) {
                                                                                                                                                                                            resId = ViewIds.text_twelve;
                                                                                                                                                                                            TextView textTwelve = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                                            if (textTwelve != null) {
                                                                                                                                                                                                resId = ViewIds.text_thirteen;
                                                                                                                                                                                                TextView textThirteen = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                                                if (textThirteen != null) {
                                                                                                                                                                                                    resId = ViewIds.text_fourteen;
                                                                                                                                                                                                    TextView textFourteen = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                                                    if (textFourteen != null) {
                                                                                                                                                                                                        resId = ViewIds.text_fifteen;
                                                                                                                                                                                                        TextView textFifteen = (TextView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                                                        if (textFifteen != null) {
                                                                                                                                                                                                            // icon_eight is the final check; a layout missing
                                                                                                                                                                                                            // only this ID passes every earlier lookup and still
                                                                                                                                                                                                            // throws, with the message naming icon_eight.
                                                                                                                                                                                                            resId = ViewIds.icon_eight;
                                                                                                                                                                                                            ImageView iconEight = (ImageView) ViewFinder.findChildViewById(rootView, resId);
                                                                                                                                                                                                            if (iconEight != null) {
                                                                                                                                                                                                                // scrollContent appears twice, first as the root
                                                                                                                                                                                                                // parameter and again at the scrollContent position,
                                                                                                                                                                                                                // which is why that field and getRoot return the
                                                                                                                                                                                                                // same object. Argument order must match the
                                                                                                                                                                                                                // constructor's parameter list exactly.
                                                                                                                                                                                                                return new ScrollViewBinding(scrollContent, iconPrimary, headerLayout, titlePrimary, titleSecondary, iconAvatar, cardSummary, labelHeader, headerBinding, footerBinding, rowLayoutOne, iconOne, iconTwo, iconThree, iconFour, rowLayoutTwo, iconFive, cardOne, scrollHorizontal, cardTwo, cardThree, cardFour, statusBinding, contentLayout, layoutOne, layoutTwo, cardFive, layoutThree, iconSix, detailBinding, cardSix, cardSeven, progressRing, iconSeven, scrollContent, textOne, textTwo, textThree, textFour, cardEight, textFive, textSix, textSeven, textEight, textNine, textTen, textEleven, textTwelve, textThirteen, textFourteen, textFifteen, iconEight);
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
        // Reached only from a failed null check. If every lookup through text_ten succeeds but
        // text_eleven returns null, resId equals ViewIds.text_eleven here, and getResourceName
        // turns it into that resource's name for the message.
        String missingId = rootView.getResources().getResourceName(resId);
        // Failure is reported as a NullPointerException carrying the ID name, so callers never
        // receive a holder with a null field for any ID checked above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
