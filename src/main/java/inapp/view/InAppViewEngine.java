/*
 * Builds an in-app campaign's Android view tree from its layout spec and returns the root for
 * display. buildView calls createPrimaryContainer, which builds the pop-up through createPopUp and
 * the recursive createContainer/createWidget pair, then adds and positions the close button. Every
 * size, margin and padding becomes pixels, either as a percentage of deviceDimension or scaled by
 * density. Shared fields tie the steps together: containerId marks the pop-up's root container,
 * contentView holds the pop-up so the close button can align to it, and inAppView is the root that
 * click actions act on. Any failure propagates as an exception up to buildView, which logs it,
 * tracks GIF and download failures, and returns null.
 */
package inapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.moengage.core.internal.model.ViewDimension;
import com.moengage.widgets.MoERatingBar;

import model.AnimationSpec;
import model.ColorValue;
import model.ContainerSpec;
import model.CornerStyle;
import model.FillSpec;
import model.InAppCampaign;
import model.LayoutElement;
import model.MarginSpec;
import model.PaddingSpec;
import model.Spacing;
import model.TextContent;
import model.ViewConfig;
import model.Widget;

import java.io.File;
import java.util.List;

import types.ElementType;
import types.Orientation;
import types.ViewAlignment;
import types.WidgetType;

import style.ButtonData;
import style.CloseButtonData;
import style.ContainerData;
import style.DimensionSpec;
import style.ImageData;
import style.RatingData;
import style.TextData;

import assets.AssetDownloader;

import sdk.SdkInstance;

import utils.GifSupport;
import utils.UrlUtils;

import threading.MainHandler;

import exceptions.DownloadException;
import exceptions.ViewCreationException;

import handlers.ActionExecutor;

import actions.ActionSpec;

public class InAppViewEngine extends BaseInAppView {
    /**
     * Id of the pop-up's root container spec. createPopUp sets it before calling createContainer,
     * so createContainer can recognise that one container and skip its margins, padding and
     * background. It stays zero until createPopUp runs.
     */
    private int containerId;
    private final SdkInstance sdkInstance;
    /**
     * Used only by handleBackKey, after the in-app has been removed from its parent.
     */
    private final InAppDismisser dismisser = new InAppDismisser();
    private Context context;
    private Activity activity;
    /**
     * Set in createPrimaryContainer to the pop-up wrapper, whose id is POP_VIEW.
     * positionCloseButton reads its id for the ALIGN_TOP, ALIGN_LEFT and ALIGN_RIGHT rules, so it
     * must be set before the close button is positioned.
     */
    private View contentView;
    private ViewDimension deviceDimension; //dimensions of device, percent values are calculated based on this.
    /**
     * Multiplied directly into dp-based constants, e.g. the 42 dp close button becomes (int) (42 *
     * 2.75) = 115 px at density 2.75.
     */
    private float density; //scale factor for dp to px conversion
    private AssetDownloader assetDownloader;
    /**
     * Root returned by buildView. Click listeners read this field when a click happens and pass it
     * to ActionExecutor in place of the clicked view.
     */
    private View inAppView;
    private InAppCampaign campaign;
    /**
     * Added to the root's top margin for POP_UP and FULL_SCREEN templates, and logged at the start
     * of buildView.
     */
    private int statusBarHeight;

    /**
     * Reads device dimensions and status-bar height from the view config once. Later percentage
     * conversions use these stored values, while density comes from the activity's display
     * metrics.
     */
    public InAppViewEngine(Activity activity, SdkInstance sdkInstance, InAppCampaign campaign,
                           ViewConfig viewConfig) {
        super(activity, campaign, viewConfig);

        this.activity = activity;
        this.sdkInstance = sdkInstance;
        // The application context creates every view and loads fonts and animations. The activity
        // is kept separately for dpToPx metrics and for ActionExecutor.
        context = activity.getApplicationContext();
        this.campaign = campaign;
        assetDownloader = new AssetDownloader(activity.getApplicationContext(), sdkInstance);
        deviceDimension = viewConfig.deviceDimensions;
        statusBarHeight = viewConfig.statusBarHeight;
        density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Renders the in-app view and returns it for displaying.
     *
     * <p>
     * Tries to create in-app with given data and returns the created view on success, returns null for failure.
     */
    public View buildView() {
        // Every exception below, including those thrown deep in the recursive builders, is caught
        // here, so callers only ever see a view or null.
        try {
            sdkInstance.logger.log(this::campaignIdMessage);
            sdkInstance.logger.log(this::deviceDimensionsMessage);
            //is the root view of In-app.
            inAppView = createPrimaryContainer(campaign.getPrimaryContainer());
            // A null root means nothing can be shown; the key listener and animation are skipped.
            if (inAppView == null)
                return null;
            // Attached before returning, so a non-embedded in-app already holds focus and receives
            // the back key once it is shown.
            setupKeyListener(inAppView);
            sdkInstance.logger.log(InAppViewEngine::inAppCreatedMessage);

            // The entrance animation comes from the primary container's style cast to
            // ContainerData. The value -1 is checked as "no animation", so only other values are
            // loaded as animation resources.
            AnimationSpec campaignAnimation = ((ContainerData) campaign.getPrimaryContainer().style).animation;
            if (campaignAnimation != null && campaignAnimation.entranceAnimation != -1) {
                Animation animation = AnimationUtils.loadAnimation(context, campaignAnimation.entranceAnimation);
                // setFillAfter keeps the view in the animation's end state instead of snapping
                // back when the animation finishes.
                animation.setFillAfter(true);
                inAppView.setAnimation(animation);
            }
            // A clickable view consumes the touch events it receives, so taps on empty parts of
            // the in-app are handled by the root.
            inAppView.setClickable(true);
            return inAppView;
        } catch (Exception e) {
            sdkInstance.logger.log(1, e, InAppViewEngine::emptyCreateInAppMessage);
            // Only these two exception types record a tracked failure. ViewCreationException,
            // IllegalStateException and any other exception are only logged before null is
            // returned.
            if (e instanceof UnsupportedOperationException) {
                trackFailure(campaign, "IMP_GIF_LIB_MIS", sdkInstance);
            } else if (e instanceof DownloadException) {
                trackFailure(campaign, "IMP_IMG_FTH_FLR", sdkInstance);
            }
        }
        return null;
    }

    /**
     * Creates a container and it's child elements (Widgets or container).
     *
     * <p>
     * Iterate over each child element and based on the type creates the element. If display type of an element is false
     * then it will skip creating that element and will not consider that element inside the container also.
     */
    private View createContainer(ContainerSpec containerSpec) throws ViewCreationException, DownloadException {
        // Builds a LinearLayout for one container spec, recursing for nested containers, and sizes
        // it after its children are in place.
        LinearLayout containerView = new LinearLayout(context);

        //set orientation of views inside container and it's alignment.
        switch (containerSpec.orientation) {
            case VERTICAL:
                containerView.setOrientation(LinearLayout.VERTICAL);
                break;
            case HORIZONTAL:
                containerView.setOrientation(LinearLayout.HORIZONTAL);
                containerView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            default:
                break;
        }

        View childView = null;
        //iterating over list of Widget or Container
        for (LayoutElement element : containerSpec.children) {
            switch (element.type) {
                case WIDGET:
                    Widget widgetSpec = (Widget) element.component;
                    if (widgetSpec.component.style.visible) {
                        childView = createWidget(widgetSpec, containerSpec.orientation);
                    } else {
                        sdkInstance.logger.log(() -> widgetSkippedMessage(widgetSpec));
                        continue;
                    }
                    break;
                case CONTAINER:
                    ContainerSpec container = (ContainerSpec) element.component;
                    if (container.style.visible) {
                        childView = createContainer(container);
                    } else {
                        sdkInstance.logger.log(() -> containerSkippedMessage(container));
                        continue;
                    }
                    break;
                default:
                    break;
            }
            // A null child aborts the whole build: the exception propagates through every
            // enclosing container up to buildView.
            if (childView == null)
                throw new ViewCreationException("One of the container/widget creation wasn't successful cannot create view further");
            containerView.addView(childView);
        }

        sdkInstance.logger.log(() -> containerCreationMessage(containerSpec));
        // Runs after the children are added, so the measured height used as a floor includes them.
        // It installs RelativeLayout.LayoutParams, which the cast below depends on.
        applyLayoutDimensions(containerView, containerSpec.style);

        //margins, padding and background are applied here for all but the pop-up's root container
        if (containerId != containerSpec.id) {
            // The cast holds because applyLayoutDimensions just installed
            // RelativeLayout.LayoutParams. The pop-up's root container skips this branch because
            // createPopUp applies its margins and background to the RelativeLayout that wraps it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            applyMargins(layoutParams, containerSpec.style);
            containerView.setLayoutParams(layoutParams);
            Spacing padding = computePadding(containerSpec.style.padding);
            containerView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            applyBackground(containerView, (ContainerData) containerSpec.style);
        }

        //add 20000 to avoid id conflicts
        containerView.setId(containerSpec.id + 20000);

        return containerView;
    }

    /**
     * Creates a widget.
     *
     * <p>
     * Based on the widget's type this will call the specific creator method.
     */
    private View createWidget(Widget widget, Orientation orientation) throws ViewCreationException, DownloadException {
        // Dispatches on widget type and then applies the steps shared by all widgets: id,
        // clickability and click actions.
        sdkInstance.logger.log(() -> widgetCreatingMessage(widget));

        View widgetView = null;
        // Only four widget types are built here. Any other type, including CLOSE_BUTTON, leaves
        // widgetView null and raises ViewCreationException.
        switch (widget.type) {
            case TEXT:
                widgetView = createTextView(widget, orientation);
                break;
            case BUTTON:
                widgetView = createButton(widget, orientation);
                break;
            case IMAGE:
                widgetView = createImageView(widget, orientation);
                break;
            case RATING:
                widgetView = createRatingBar(widget, orientation);
                break;
            default:
                break;
        }

        if (widgetView == null) {
            throw new ViewCreationException("View type not recognised. Type " + widget.type);
        }

        //add 30000 to avoid id conflicts.
        widgetView.setId(widget.id + 30000);
        // The widget is made clickable even when it has no actions; attachClickActions then sets
        // no listener.
        widgetView.setClickable(true);
        attachClickActions(widgetView, widget.actions);

        return widgetView;
    }

    /**
     * Creates text view from given spec.
     */
    private TextView createTextView(Widget widget, Orientation orientation) {
        // The text view's width comes from the spec percentage, while its height always wraps the
        // text.
        sdkInstance.logger.log(() -> textViewCreationMessage(widget));
        final TextView view = new TextView(context);

        applyTextContent(view, widget.component);

        final TextData textSpec = (TextData) widget.component.style;

        // TextView.setTextSize(float) treats the value as scaled pixels (sp), so font size follows
        // the user's text-size setting.
        view.setTextSize(textSpec.font.size);

        if (textSpec.font.color != null) {
            view.setTextColor(toColor(textSpec.font.color));
        }

        // The font is looked up by name among the app's own font resources. getIdentifier returns
        // 0 when none matches, which keeps the default typeface.
        int fontIdentifier = context.getResources().getIdentifier(textSpec.font.name, "font", context.getPackageName());
        if (fontIdentifier > 0) {
            view.setTypeface(ResourcesCompat.getFont(context, fontIdentifier));
        }

        //text can be of any height.
        ViewDimension dimension = computeDimension(widget.component.style);
        sdkInstance.logger.log(() -> textViewDimensionMessage(dimension));
        // Any spec height is discarded: the value later passed as the LayoutParams height is
        // WRAP_CONTENT, so long text grows the view instead of being clipped.
        dimension.b = LayoutParams.WRAP_CONTENT;

        Spacing padding = computePadding(textSpec.padding);
        sdkInstance.logger.log(() -> textViewPaddingMessage(padding));
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        sdkInstance.logger.log(() -> textViewFinalDimensionsMessage(dimension));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension.a, dimension.b);
        // Centring applies only when the parent container is vertical; see applyAlignment.
        applyAlignment(layoutParams, orientation);
        Spacing margin = computeMargin(textSpec.margin);
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        view.setLayoutParams(layoutParams);

        // A fresh GradientDrawable is always set as the background, even with no colour or border,
        // so the view never keeps a default background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (textSpec.background != null && textSpec.background.color != null) {
            gradientDrawable.setColor(toColor(textSpec.background.color)); //setColor keeps border intact
        }
        if (textSpec.border != null) {
            styleDrawable(textSpec.border, gradientDrawable);
        }

        setViewBackground(view, gradientDrawable);
        // Centres the text inside the view's own bounds; this is separate from the layout gravity
        // set on its params.
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Creates rating bar from given spec.
     */
    private MoERatingBar createRatingBar(Widget widget, Orientation orientation) {
        sdkInstance.logger.log(() -> ratingBarCreationMessage(widget));
        MoERatingBar ratingBar = new MoERatingBar(context);
        // Not an indicator, so the user can change the rating by touch.
        ratingBar.setIsIndicator(false);

        final RatingData ratingSpec = (RatingData) widget.component.style;
        ratingBar.setNumStars(ratingSpec.numberOfStars);
        // The step size sets the rating granularity: with five stars, half steps allow 0, 0.5, 1 …
        // 5, and whole steps allow only 0 to 5.
        if (ratingSpec.isHalfStepAllowed) {
            ratingBar.setStepSize(0.5f);
        } else {
            ratingBar.setStepSize(1.0f);
        }
        ratingBar.setColor(toColor(ratingSpec.color)); // Icon color

        // Width is a device percentage, but height is the spec's realHeight in dp scaled by
        // density rather than a percentage; realHeight 40 at density 2.5 gives 100 px.
        ViewDimension dimension = new ViewDimension(computeDimension(ratingSpec).a, (int) (ratingSpec.realHeight * density));
        sdkInstance.logger.log(() -> ratingBarDimensionsMessage(dimension));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension.a, dimension.b);
        applyAlignment(layoutParams, orientation);
        Spacing margin = computeMargin(ratingSpec.margin);
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);

        ratingBar.setLayoutParams(layoutParams);

        // The rating bar gets only border styling here. No background fill colour is read from its
        // spec.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (ratingSpec.border != null) {
            styleDrawable(ratingSpec.border, gradientDrawable);
        }

        setViewBackground(ratingBar, gradientDrawable);

        return ratingBar;
    }

    /**
     * Creates image view from given spec.
     */
    private LinearLayout createImageView(Widget widget, Orientation orientation) throws DownloadException {
        // Returns a LinearLayout wrapping the ImageView, so margins, alignment and border sit on
        // the wrapper while the image keeps its own padding.
        sdkInstance.logger.log(() -> imageViewCreationMessage(widget));
        final ImageData imageSpec = (ImageData) widget.component.style;
        // The GIF-support check runs before any download is attempted. Its
        // UnsupportedOperationException is one of the two exceptions buildView tracks.
        if (UrlUtils.isGif(widget.component.content) && !GifSupport.isSupported()) {
            sdkInstance.logger.log(2, () -> gifDependencyMissingMessage());
            throw new UnsupportedOperationException("library not support gif not added.");
        }
        ImageView imageView = new ImageView(context);
        if (UrlUtils.isGif(widget.component.content)) {
            File file = assetDownloader.getGifFile(widget.component.content, campaign.getCampaignId());
            // A null or missing file becomes a DownloadException, the other exception buildView
            // tracks.
            if (file == null || !file.exists()) {
                throw new DownloadException("Gif Download failure");
            }
            sdkInstance.logger.log(() -> imageRealDimensionsMessage(imageSpec));

            final ViewDimension imageDimension = computeDimension(imageSpec);
            sdkInstance.logger.log(() -> imageCampaignDimensionMessage(imageDimension));
            //calculate scaled height
            int scaledHeight = (int) (imageSpec.realHeight * imageDimension.a / imageSpec.realWidth);
            imageDimension.b = scaledHeight;
            sdkInstance.logger.log(() -> gifFinalDimensionsMessage(imageDimension));
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageDimension.a, imageDimension.b));

            // FIT_CENTER scales the GIF to fit inside the computed box without distortion.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The view is returned before the posted GIF load runs, so it is empty until the main
            // looper processes that post.
            final ImageView finalImageView = imageView;
            //posting to handler so call will be executed on UI thread.
            new Handler(Looper.getMainLooper())
                    .post(() -> loadGifIntoView(file, finalImageView));

        } else {
            // Non-GIF path: the bitmap's own pixel size sets the aspect ratio, not the spec's real
            // dimensions.
            Bitmap bitmap = assetDownloader.getImageBitmap(context, widget.component.content, campaign.getCampaignId());
            if (bitmap == null) {
                throw new DownloadException("Image Download failure");
            }

            final ViewDimension imageDimension = computeDimension(imageSpec);
            sdkInstance.logger.log(() -> imageCampaignDimensionsMessage(imageDimension));
            final ViewDimension realDimension = new ViewDimension(bitmap.getWidth(), bitmap.getHeight());
            sdkInstance.logger.log(() -> imageDimensionsMessage(realDimension));
            // Integer arithmetic, truncated: an 800x400 bitmap at width 540 gives 400 * 540 / 800
            // = 270.
            int scaledHeight = realDimension.b * imageDimension.a / realDimension.a;
            imageDimension.b = scaledHeight;
            sdkInstance.logger.log(() -> imageFinalDimensionsMessage(imageDimension));
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageDimension.a, imageDimension.b));
            // The bitmap is rescaled to exactly the layout size with filtering, so the view shows
            // it at 1:1.
            imageView.setImageBitmap(scaleBitmap(bitmap, imageDimension));
        }

        Spacing padding = computePadding(imageSpec.padding);
        imageView.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        //wrapping layout
        final LinearLayout wrapperLayout = new LinearLayout(context);

        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(imageView.getLayoutParams().width, imageView.getLayoutParams().height);
        Spacing margin = computeMargin(imageSpec.margin);
        params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        params.leftMargin = margin.left;
        params.rightMargin = margin.right;
        params.topMargin = margin.top;
        params.bottomMargin = margin.bottom;
        applyAlignment(params, orientation);
        wrapperLayout.setLayoutParams(params);

        // The border width in dp becomes equal padding on all four sides of the wrapper, so the
        // stroke is drawn around the image rather than over it; width 2 at density 3 gives 6 px.
        int paddingInPx = 0;
        if (imageSpec.border != null) {
            paddingInPx = dpToPx(imageSpec.border.width);
        }
        wrapperLayout.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

        // Without a border the wrapper has no background at all.
        if (imageSpec.border != null) {
            GradientDrawable gradientDrawable = createGradientDrawable(imageSpec.border);
            setViewBackground(wrapperLayout, gradientDrawable);
        }

        wrapperLayout.addView(imageView);
        return wrapperLayout;
    }

    /**
     * Creates button.
     */
    private Button createButton(Widget widget, Orientation orientation) {
        // Buttons follow the text-view steps, but their height comes from the spec percentage,
        // raised to a minimum height when the measured button is shorter.
        sdkInstance.logger.log(() -> buttonCreationMessage(widget));
        final Button view = new Button(context);

        // setAllCaps(false) inside applyTextContent keeps the campaign text as written, whatever
        // caps style the default button theme applies.
        applyTextContent(view, widget.component);

        final ButtonData buttonSpec = (ButtonData) widget.component.style;
        sdkInstance.logger.log(() -> buttonStyleMessage(buttonSpec));
        view.setTextSize(buttonSpec.font.size);
        if (buttonSpec.font.color != null) {
            view.setTextColor(toColor(buttonSpec.font.color));
        }

        int fontIdentifier = context.getResources().getIdentifier(buttonSpec.font.name, "font", context.getPackageName());
        if (fontIdentifier > 0) {
            view.setTypeface(ResourcesCompat.getFont(context, fontIdentifier));
        }

        ViewDimension dimension = computeDimension(widget.component.style);
        sdkInstance.logger.log(() -> buttonDimensionMessage(dimension));

        Spacing padding = computePadding(buttonSpec.padding);
        sdkInstance.logger.log(() -> buttonPaddingMessage(padding));
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        // Measured after the text, font and padding are set, so the result is the button's natural
        // size with this content.
        final ViewDimension calculatedDimension = measureView(view);
        sdkInstance.logger.log(() -> buttonCalculatedDimensionsMessage(calculatedDimension));

        // Example: a 48 dp minimum at density 2 is 96 px. If the measured height is 80, the height
        // becomes 96; if it is 100, the spec height (a percentage or WRAP_CONTENT) is kept.
        final int minHeight = dpToPx(buttonSpec.minHeight);
        sdkInstance.logger.log(() -> buttonMinHeightMessage(minHeight));
        if (minHeight > calculatedDimension.b) { //if the calculated height is less than provided height, use the provided dimension.
            dimension.b = minHeight;
        }

        sdkInstance.logger.log(() -> buttonFinalDimensionsMessage(dimension));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension.a, dimension.b);
        applyAlignment(layoutParams, orientation);
        Spacing margin = computeMargin(buttonSpec.margin);
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        view.setLayoutParams(layoutParams);

        // As with text views, a GradientDrawable always replaces the platform button background,
        // even when neither colour nor border is set.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (buttonSpec.background != null && buttonSpec.background.color != null) {
            gradientDrawable.setColor(toColor(buttonSpec.background.color));
        }
        if (buttonSpec.border != null) {
            styleDrawable(buttonSpec.border, gradientDrawable);
        }

        setViewBackground(view, gradientDrawable);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Creates primary container of campaign.
     * <p>
     * Has a pop-up child element which's size is based on content view.
     */
    private View createPrimaryContainer(ContainerSpec containerSpec) throws ViewCreationException, DownloadException {
        // The root is a RelativeLayout holding the pop-up and an optional close button. Its width
        // comes from the spec, and it fills its parent vertically.
        sdkInstance.logger.log(InAppViewEngine::primaryContainerEmptyMessage);
        RelativeLayout primaryContainer;

        //container holding the pop-up and the close button.
        primaryContainer = new RelativeLayout(context);
        primaryContainer.setId(containerSpec.id + 20000);// add 20000 to avoid id conflicts

        // Only the first CONTAINER child is used as the pop-up; further containers are ignored. If
        // none exists, IllegalStateException aborts the build.
        LayoutElement child = findElementByType(containerSpec.children, ElementType.CONTAINER);

        if (child == null) {
            throw new IllegalStateException("Unexpected Widget type");
        }

        // createPopUp also stores containerId, so it must run before any other container is built.
        View popUpContainer = createPopUp((ContainerSpec) child.component);
        if (popUpContainer == null)
            throw new ViewCreationException("One of the container/widget creation wasn't successful cannot create view further");
        contentView = popUpContainer;
        primaryContainer.addView(popUpContainer);

        // The first WIDGET child must be the close button. The type check runs even when the
        // button is invisible and will not be created.
        child = findElementByType(containerSpec.children, ElementType.WIDGET);

        if (child == null) {
            throw new IllegalStateException("Unexpected Widget type");
        }

        Widget closeButton = (Widget) child.component;
        //close button
        if (closeButton.type != WidgetType.CLOSE_BUTTON) {
            throw new IllegalStateException("Unexpected Widget type. Expected widget type is close button.");
        }
        //setting close button dimensions and margins
        // dimension on height will be updated after computing dimension of primary container.
        final ViewDimension initialDimension = computeDimension(containerSpec.style);
        sdkInstance.logger.log(() -> primaryContainerCampaignDimensionMessage(initialDimension));
        // Measured while it holds only the pop-up, so the measured height reflects the pop-up's
        // content. The larger of spec and measured height wins: a WRAP_CONTENT spec (-2) always
        // yields the measured value.
        final ViewDimension computedDimension = measureView(primaryContainer);
        sdkInstance.logger.log(() -> primaryContainerComputedDimensionMessage(computedDimension));
        initialDimension.b = Math.max(initialDimension.b, computedDimension.b);
        if (closeButton.component.style.visible) {
            View closeButtonView = createCloseButton(closeButton, initialDimension);
            positionCloseButton(closeButtonView, (CloseButtonData) closeButton.component.style);
            primaryContainer.addView(closeButtonView);
        }

        // initialDimension's second value is not used as the root's height here. It sizes the
        // close button cap and the background image; the root itself fills the parent vertically.
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(initialDimension.a, LayoutParams.MATCH_PARENT);
        Spacing margin = computeMargin(containerSpec.style.margin);
        // Only POP_UP and FULL_SCREEN push the root below the status bar: a top margin of 0 with a
        // 63 px status bar becomes 63 px.
        if (campaign.getTemplateType().equals("POP_UP") || campaign.getTemplateType().equals("FULL_SCREEN"))
            margin = new Spacing(margin.left, margin.right, margin.top + statusBarHeight, margin.bottom);
        containerLayoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);

        primaryContainer.setLayoutParams(containerLayoutParams);

        Spacing padding = computePadding(containerSpec.style.padding);
        primaryContainer.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        // The background image is sized to initialDimension, with the larger of spec and measured
        // height.
        addBackgroundImage(primaryContainer, (ContainerData) containerSpec.style, initialDimension);

        return primaryContainer;
    }

    /**
     * Helper method to find element of given type and return found element.
     *
     * @param childList the list to iterate over.
     * @param type      type of element to find, it can be {@link ElementType#CONTAINER}
     *                  or {@link ElementType#WIDGET}
     * @return On success {@link LayoutElement}, for failure returns null.
     */
    private LayoutElement findElementByType(List<LayoutElement> childList, ElementType type) {
        // Returns the first match in list order; an empty list or no match gives null.
        for (LayoutElement layoutElement : childList) {
            if (layoutElement.type == type) {
                return layoutElement;
            }
        }
        return null;
    }

    /**
     * Creates pop up container.
     */
    private View createPopUp(ContainerSpec containerSpec) throws ViewCreationException, DownloadException {
        // Wraps the built container in a RelativeLayout that takes the spec's margins, background
        // image and centring, and gets the fixed id POP_VIEW.
        RelativeLayout popUpContainer = new RelativeLayout(context);
        containerId = containerSpec.id; //storing id of container for later reference
        // The inner container's own margins, padding and background are skipped in createContainer
        // because its id equals containerId.
        View container = createContainer(containerSpec);

        if (container == null)
            throw new ViewCreationException("One of the container/widget creation wasn't successful " +
                    "cannot create view further");

        // The wrapper wraps its content. Its margins are the spec's percentages against
        // deviceDimension.
        RelativeLayout.LayoutParams containerLayoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        applyMargins(containerLayoutParams, containerSpec.style);
        popUpContainer.setLayoutParams(containerLayoutParams);

        ViewDimension viewDimension = computeDimension(containerSpec.style);

        // here we need the calculated height based on other components inside pop-up
        ViewDimension dimension = new ViewDimension(viewDimension.a, measureView(container).b);
        sdkInstance.logger.log(() -> popUpDimensionsMessage(dimension));
        // Added before the container: RelativeLayout draws later children on top, so the
        // background image sits behind the content.
        addBackgroundImage(popUpContainer, (ContainerData) containerSpec.style, dimension);

        popUpContainer.addView(container);

        // Centres the pop-up both vertically and horizontally inside the primary container.
        centerInParent(popUpContainer, campaign.getAlignment());

        //set id needed to apply other layout styles
        popUpContainer.setId(POP_VIEW);
        return popUpContainer;
    }

    //this is used for calculating relative positions.
    private static final int POP_VIEW = 12345;

    /**
     * Requires RelativeLayout.LayoutParams already on the view; createPopUp installs them before
     * calling this. The rules add to any that are already present.
     */
    private void centerInParent(View view, ViewAlignment alignment) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Applies a container's background in two layers: an optional image view added as a child,
     * then a GradientDrawable with colour and border set as the container's background.
     */
    private void addBackgroundImage(RelativeLayout container, ContainerData containerSpec, ViewDimension viewDimension)
            throws DownloadException {
        // With no background spec the border is not applied either, because the method returns
        // before the drawable is built.
        if (containerSpec.background == null)
            return;

        // adding the border width to the padding
        int cornerRadius = 0;
        // The double cast truncates the border width before scaling: width 1.5 at density 3 gives
        // (int) (1 * 3) = 3 px. That amount is then added to every side of the padding.
        if (containerSpec.border != null) {
            cornerRadius = (int) ((int) containerSpec.border.width * density);
        }

        if (cornerRadius != 0) {
            Spacing padding = new Spacing(container.getPaddingLeft(), container.getPaddingRight(), container.getPaddingTop(),
                    container.getPaddingBottom());
            container.setPadding(padding.left + cornerRadius, padding.top + cornerRadius, padding.right + cornerRadius, padding.bottom + cornerRadius);
        }

        if (containerSpec.background.imageUrl != null) {
            //image view for displaying background image
            ImageView backgroundImage = new ImageView(context);

            // Sized to the given dimension, not to the container, so the image covers exactly the
            // computed area.
            RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(viewDimension.a, viewDimension.b);
            backgroundImage.setLayoutParams(imageLayoutParam);

            // Same GIF-support check and exception as for image widgets, so buildView tracks it
            // the same way.
            if (UrlUtils.isGif(containerSpec.background.imageUrl) && !GifSupport.isSupported()) {
                sdkInstance.logger.log(2, InAppViewEngine::styleGifMissingMessage);
                throw new UnsupportedOperationException("library not support gif not added.");
            }

            if (UrlUtils.isGif(containerSpec.background.imageUrl)) {
                File file = assetDownloader.getGifFile(containerSpec.background.imageUrl, campaign.getCampaignId());
                if (file == null || !file.exists()) {
                    throw new DownloadException("Gif Download failure");
                }
                final ImageView finalBackgroundImage = backgroundImage;
                //this needs to run on UI thread, to make sure call is posted to UI thread using handler
                MainHandler.Companion.getHandler()
                        .post(() -> loadGifWithGlide(file, finalBackgroundImage));
            } else {
                //setting image to imageView.
                Bitmap backgroundBitmap = assetDownloader.getImageBitmap(context, containerSpec.background.imageUrl, campaign.getCampaignId());
                if (backgroundBitmap == null) {
                    throw new DownloadException("Image Download failure");
                }

                backgroundImage.setImageBitmap(backgroundBitmap);
                // FIT_XY stretches the bitmap to the view's bounds and ignores its aspect ratio.
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // Added after whatever children the container already holds.
            container.addView(backgroundImage);
        }
        //creating a new drawable and setting it as background.
        GradientDrawable drawable = new GradientDrawable();
        FillSpec fillSpec = containerSpec.background;
        if (fillSpec.color != null) {
            drawable.setColor(toColor(fillSpec.color));
        }
        if (containerSpec.border != null) {
            styleDrawable(containerSpec.border, drawable);
        }
        setViewBackground(container, drawable);
    }

    /**
     * Places the close button in the primary RelativeLayout relative to the pop-up. The layout
     * depends on the template type and the button's LEFT or RIGHT position.
     */
    private void positionCloseButton(View closeButtonView, CloseButtonData closeButtonSpec)
            throws ViewCreationException {
        // A missing position aborts the build; buildView logs it without tracking a failure.
        if (closeButtonSpec.position == null) {
            throw new ViewCreationException("Cannot create in-app position of close button is missing" +
                    " Campaign-id:" + campaign.getCampaignId());
        }

        // These params come from createCloseButton, so they are RelativeLayout.LayoutParams with
        // zero margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButtonView.getLayoutParams();

        switch (closeButtonSpec.position) {
            case RIGHT:
                // POP_UP: the margin is the spec percentage minus 21 dp. With right 5 percent of
                // 1080 (54 px) at density 2, 54 - 42 gives 12 px. The button is then pinned to the
                // pop-up's top-right corner.
                if (campaign.getTemplateType().equals("POP_UP")) {
                    layoutParams.rightMargin = (int) (layoutParams.rightMargin +
                            (percentOf(closeButtonSpec.margin.right, deviceDimension.a) - 21 * density));
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, contentView.getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, contentView.getId());
                } else if ("EMBEDDED".equals(campaign.getTemplateType())) {
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, contentView.getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, contentView.getId());
                } else {
                    // Other templates pin the button to the parent's right edge.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                break;
            case LEFT:
                // Mirrors the RIGHT case using the left margin and left alignment rules.
                if (campaign.getTemplateType().equals("POP_UP")) {
                    layoutParams.leftMargin = (int) (layoutParams.leftMargin +
                            (percentOf(closeButtonSpec.margin.left, deviceDimension.a) - 21 * density));
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, contentView.getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, contentView.getId());
                } else if ("EMBEDDED".equals(campaign.getTemplateType())) {
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, contentView.getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, contentView.getId());
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                break;
            // Any other position adds no rules, which leaves the button at the container's
            // top-left.
            default:
                break;
        }

        if (campaign.getTemplateType().equals("POP_UP")) {
            // Moving up by 21 dp, half the 42 dp button height, makes the button straddle the
            // pop-up's top edge.
            layoutParams.topMargin = layoutParams.topMargin - (int) (21 * density); // shifting close button to half of it's size
        }

        closeButtonView.setLayoutParams(layoutParams);
    }

    /**
     * Builds the close button as an ImageView. Its height is capped by the container dimension
     * passed in, and its click actions are attached here because createWidget never handles this
     * type.
     */
    private View createCloseButton(Widget widget, ViewDimension height) {
        sdkInstance.logger.log(() -> closeButtonCreationMessage(widget));
        // If the campaign image cannot be fetched, a drawable resource looked up by name is used.
        // Only this path has a fallback; other images throw DownloadException.
        Bitmap closeButtonBitmap = assetDownloader.getImageBitmap(context, widget.component.content, campaign.getCampaignId());
        if (closeButtonBitmap == null) {
            int closeButtonIdentifier = context.getResources().getIdentifier("moe_close", "drawable", context.getPackageName());
            closeButtonBitmap = BitmapFactory.decodeResource(context.getResources(), closeButtonIdentifier);
        }

        ImageView closeButton = new ImageView(context);

        // Creating Layout params of close button
        int closeButtonHeight = (int) (42 * density);
        final ViewDimension dimension = new ViewDimension(closeButtonHeight,
                Math.min(closeButtonHeight, height.b));
        final float pixels = (campaign.getTemplateType().equals("EMBEDDED")) ? 16 * density :
                24 * density; //close button cross icon is 16dp for embedded and 24dp otherwise
        // The icon bitmap is scaled to a square of 16 dp (EMBEDDED) or 24 dp. The padding then
        // positions it inside the larger touch area.
        final ViewDimension closeBtnDimen = new ViewDimension((int) pixels, (int) pixels);
        closeButton.setImageBitmap(scaleBitmap(closeButtonBitmap, closeBtnDimen));

        RelativeLayout.LayoutParams closeButtonLayoutParam = new RelativeLayout.LayoutParams(dimension.a, dimension.b);

        final Spacing padding;
        // EMBEDDED uses 14 dp padding on two sides only; other templates use 6 dp on every side,
        // which leaves 30 dp for the 24 dp icon inside 42 dp.
        if (campaign.getTemplateType().equals("EMBEDDED")) {
            final int squarePadding = (int) (14 * density);
            padding = new Spacing(squarePadding, 0, 0, squarePadding);
        } else {
            final int squarePadding = (int) (6 * density);
            padding = new Spacing(squarePadding, squarePadding, squarePadding, squarePadding);
        }
        closeButton.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        closeButton.setLayoutParams(closeButtonLayoutParam);

        closeButton.setClickable(true);
        attachClickActions(closeButton, widget.actions);

        return closeButton;
    }

    /**
     * A null list sets no listener. An empty list still sets one, whose click does nothing.
     */
    private void attachClickActions(final View view, final List<ActionSpec> actionList) {
        if (actionList == null) {
            sdkInstance.logger.log(InAppViewEngine::noActionTypeMessage);
            return;
        }

        sdkInstance.logger.log(() -> executingActionMessage(actionList));

        //performing operation
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ActionExecutor is created for each click. Actions run in list order
                // against inAppView, the in-app's root, not against the clicked view.
                final ActionExecutor actionExecutor = new ActionExecutor(activity, sdkInstance);
                for (ActionSpec action : actionList) {
                    sdkInstance.logger.log(() -> clickActionMessage(action));
                    actionExecutor.executeAction(inAppView, action, campaign);
                }
            }

            private String clickActionMessage(ActionSpec actionSpec) {
                return "InApp_6.6.0_ViewEngine onClick() : Will execute actionType: " + actionSpec;
            }
        });
    }

    /**
     * Used for nested containers. The background colour is set first; if a border exists, a
     * GradientDrawable with the same colour, stroke and radius replaces it.
     */
    private void applyBackground(final LinearLayout wrapperLayout, ContainerData spec) {
        if (spec.background != null && spec.background.color != null) {
            wrapperLayout.setBackgroundColor(toColor(spec.background.color));
        }
        // With neither colour nor border, the layout keeps no background.
        if (spec.border != null) {
            GradientDrawable gradientDrawable = createGradientDrawable(spec.border);
            if (spec.background != null && spec.background.color != null) {
                gradientDrawable.setColor(toColor(spec.background.color));
            }

            setViewBackground(wrapperLayout, gradientDrawable);
        }
    }

    /**
     * Shared by text views and buttons. Disabling all-caps matters for buttons, whose default
     * style can capitalise text.
     */
    private void applyTextContent(TextView textView, TextContent spec) {
        textView.setText(spec.content);
        textView.setAllCaps(false);
    }

    /**
     * Computes margin and returns it in pixels.
     */
    private Spacing computeMargin(MarginSpec spec) {
        // Left and right scale against deviceDimension.a, top and bottom against
        // deviceDimension.b. A zero spec gives 0 px; 5 percent of 1080 gives 54 px.
        final Spacing margin = new Spacing(
                (spec.left != 0) ? percentOf(spec.left, deviceDimension.a) : 0,
                (spec.right != 0) ? percentOf(spec.right, deviceDimension.a) : 0,
                (spec.top != 0) ? percentOf(spec.top, deviceDimension.b) : 0,
                (spec.bottom != 0) ? percentOf(spec.bottom, deviceDimension.b) : 0);
        sdkInstance.logger.log(() -> transformMarginMessage(margin));
        return margin;
    }

    /**
     * Computes padding and returns it in pixels.
     */
    private Spacing computePadding(PaddingSpec spec) {
        // Same percentage rules as computeMargin. The local is named margin but holds padding.
        final Spacing margin = new Spacing(
                (spec.left != 0) ? percentOf(spec.left, deviceDimension.a) : 0,
                (spec.right != 0) ? percentOf(spec.right, deviceDimension.a) : 0,
                (spec.top != 0) ? percentOf(spec.top, deviceDimension.b) : 0,
                (spec.bottom != 0) ? percentOf(spec.bottom, deviceDimension.b) : 0);
        sdkInstance.logger.log(() -> transformPaddingMessage(margin));
        return margin;
    }

    /**
     * Converts dp to pixels.
     *
     * @param displayPx value in dp.
     * @return pixel wise integer using density.
     */
    private int dpToPx(final double displayPx) {
        // applyDimension multiplies the dp value by the display density, and the cast truncates:
        // 48 dp at density 2.75 is 132 px, and 10.5 dp at 2.75 is 28 px.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float dp = (float) displayPx;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Returns specified percent value of integer.
     */
    private int percentOf(double value, int size) {
        // Truncates toward zero: 12.5 percent of 1080 is 135, and 33.3 percent of 1000 is 333.
        return (int) (value * size / 100);
    }

    /**
     * Converts {@link ColorValue} to its int representation.
     */
    private int toColor(final ColorValue backgroundColor) {
        // Alpha is a 0–1 fraction rounded to 0–255: 0.5 gives (int) (127.5 + 0.5) = 128, and 1.0
        // gives 255. Red, green and blue pass through unchanged.
        return Color.argb((int) (backgroundColor.alpha * 255f + 0.5f), backgroundColor.red,
                backgroundColor.green, backgroundColor.blue);
    }

    private ViewDimension measureView(View view) {
        // Measures with no size constraint in either direction, so the result is the view's
        // natural size given its current children and content.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new ViewDimension(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private ViewDimension computeDimension(DimensionSpec spec) {
        // Width is always a percentage. A height of -2 means WRAP_CONTENT; any other height is a
        // percentage, so 25 percent of 2000 is 500.
        final int width = percentOf(spec.width, deviceDimension.a);
        int height;
        if (spec.height == -2) { //wrap content
            height = LayoutParams.WRAP_CONTENT;
        } else {
            height = percentOf(spec.height, deviceDimension.b);
        }

        return new ViewDimension(width, height);
    }


    /**
     * Used for every container built by createContainer. It always installs
     * RelativeLayout.LayoutParams, which createContainer's cast relies on.
     */
    private void applyLayoutDimensions(View view, DimensionSpec spec) {
        RelativeLayout.LayoutParams layoutParams;
        final ViewDimension initialDimension = computeDimension(spec);
        sdkInstance.logger.log(() -> popUpCampaignDimensionMessage(initialDimension));

        //the height is at least the measured height of the view.
        final ViewDimension computedDimension = measureView(view);
        sdkInstance.logger.log(() -> popUpComputedDimensionMessage(computedDimension));
        // Because the larger value wins, a WRAP_CONTENT spec (-2) becomes the fixed measured
        // height, and a percentage smaller than the content grows to fit.
        initialDimension.b = Math.max(initialDimension.b, computedDimension.b);
        layoutParams = new RelativeLayout.LayoutParams(initialDimension.a, initialDimension.b);

        view.setLayoutParams(layoutParams);
    }

    private void applyAlignment(LinearLayout.LayoutParams layoutParams, final Orientation orientation) {
        // Only a vertical parent centres its children horizontally; in a horizontal parent the
        // layout gravity is left unset.
        if (Orientation.VERTICAL == orientation) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
    }


    private void applyMargins(RelativeLayout.LayoutParams containerLayoutParams,
                              DimensionSpec containerSpec) {
        // Overwrites all four margins; a zero spec value gives 0 regardless of any earlier value.
        final MarginSpec margin1 = containerSpec.margin;

        containerLayoutParams.leftMargin = (margin1.left != 0) ? percentOf(margin1.left, deviceDimension.a) : 0;
        containerLayoutParams.rightMargin = (margin1.right != 0) ? percentOf(margin1.right, deviceDimension.a) : 0;
        containerLayoutParams.topMargin = (margin1.top != 0) ? percentOf(margin1.top, deviceDimension.b) : 0;
        containerLayoutParams.bottomMargin = (margin1.bottom != 0) ? percentOf(margin1.bottom, deviceDimension.b) : 0;
    }

    private GradientDrawable styleDrawable(final CornerStyle cornerSpec, final GradientDrawable gradientDrawable) {

        // The radius is in dp, scaled by density. The stroke is applied only when the width is
        // non-zero and a colour is present, so a width without a colour draws no border.
        if (cornerSpec.radius != 0) {
            gradientDrawable.setCornerRadius((float) cornerSpec.radius * density);
        }
        if (cornerSpec.width != 0 && cornerSpec.color != null) {
            gradientDrawable.setStroke((int) (cornerSpec.width * density), toColor(cornerSpec.color));
        }
        // Returns the same drawable it was given, so callers can chain it or ignore the result.
        return gradientDrawable;
    }

    private void setViewBackground(View wrapperLayout, Drawable gradientDrawable) {
        wrapperLayout.setBackground(gradientDrawable);
    }

    private GradientDrawable createGradientDrawable(final CornerStyle cornerSpec) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        return styleDrawable(cornerSpec, gradientDrawable);
    }

    private Bitmap scaleBitmap(Bitmap bitmap, ViewDimension dimension) {
        // Creates a new bitmap with filtering at exactly the given size. Bitmap.createScaledBitmap
        // rejects a non-positive width or height with IllegalArgumentException, which buildView
        // would log without tracking a failure.
        return Bitmap.createScaledBitmap(bitmap, dimension.a, dimension.b, true);
    }

    private void loadGifWithGlide(File file, ImageView backgroundImage) {
        // Runs from a main-thread post after buildView has returned. Failures are only logged,
        // leaving the background image empty.
        try {
            Glide.u(context).o().D0(file)
                    .c().A0(backgroundImage);
        } catch (Exception e) {
            sdkInstance.logger.log(1, e, InAppViewEngine::styleContainerBlankMessage);
        }
    }

    private void loadGifIntoView(File filePath, ImageView imageView) {
        // Same as loadGifWithGlide for image widgets, with a shorter Glide call chain and a
        // different log message.
        try {
            Glide.u(context).o().D0(filePath)
                    .A0(imageView);
        } catch (Exception e) {
            sdkInstance.logger.log(1, e, InAppViewEngine::styleContainerStartMessage);
        }
    }

    /**
     * Sets up key listener.
     * <p>
     * Handles back press.
     */
    private void setupKeyListener(final View view) {
        sdkInstance.logger.log(InAppViewEngine::backPressHandlingMessage);
        // EMBEDDED views get no focus and no key listener, so the back key is left to the host
        // screen.
        if (campaign.getTemplateType().equals("EMBEDDED")) {
            sdkInstance.logger.log(InAppViewEngine::embeddedBackPressMessage);
        } else {
            // The view must be focusable and hold focus for its OnKeyListener to receive key
            // events.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();

            view.setOnKeyListener(this::handleBackKey);
        }
    }

    /**
     * Handles back key press and related operations on in-app.
     * <p>
     * Removes the in-app from the view hierarchy and dismisses it.
     *
     * @param view to remove from view hierarchy.
     */
    private boolean handleBackKey(View view, int keyCode, KeyEvent event) {
        try {
            // Only the key-down event of the back key is handled; key-up and every other key
            // return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                sdkInstance.logger.log(InAppViewEngine::backPressedMessage);

                //animation
                AnimationSpec animationSpec = ((ContainerData) campaign.getPrimaryContainer().style).animation;
                // The exit animation is set just before the view is removed, following the same -1
                // convention as the entrance animation.
                if (animationSpec != null && animationSpec.exitAnimation != -1) {
                    Animation animation = AnimationUtils.loadAnimation(context, animationSpec.exitAnimation);
                    animation.setFillAfter(true);
                    view.setAnimation(animation);
                }

                // If the view has no parent, the null ViewGroup throws; the catch logs it and
                // false is returned without dismissing.
                ViewGroup viewGroup = (ViewGroup) view.getParent();

                viewGroup.removeView(view);
                // The dismissal runs only after a successful removal. Returning true consumes the
                // key so the activity does not also handle the back press.
                dismisser.dismiss(sdkInstance, campaign);
                return true;

            }
        } catch (Exception e) {
            sdkInstance.logger.log(1, e, InAppViewEngine::keyHandlingEmptyMessage);
        }
        return false;
    }

    //*********************************************** HELPER MESSAGES //***********************************************//

    /**
     * -------------------- createImageView --------------------
     */
    private static String imageRealDimensionsMessage(ImageData imageSpec) {
        // The log message helpers below only build strings and are passed to the logger as
        // suppliers rather than as built strings. The real width and height are cast to int for
        // display.
        return "InApp_6.6.0_ViewEngine createImageView() : Real dimensions: " + new ViewDimension((int) imageSpec.realWidth, (int) imageSpec.realHeight);
    }

    private static String imageCampaignDimensionMessage(ViewDimension imageDimension) {
        return "InApp_6.6.0_ViewEngine createImageView() : Campaign Dimension: " + imageDimension;
    }

    private static String gifFinalDimensionsMessage(ViewDimension imageDimension) {
        return "InApp_6.6.0_ViewEngine createImageView() : Final Dimensions: " + imageDimension;
    }

    private static String gifDependencyMissingMessage() {
        return "InApp_6.6.0_ViewEngine createImageView() : Image is of gif type, gif dependency not add";
    }

    private static String imageViewCreationMessage(Widget widget) {
        return "InApp_6.6.0_ViewEngine createImageView() : Will create this widget: " + widget;
    }

    private static String imageCampaignDimensionsMessage(ViewDimension imageDimension) {
        return "InApp_6.6.0_ViewEngine createImageView() : Campaign Dimensions: " + imageDimension;
    }

    private static String imageDimensionsMessage(ViewDimension realDimension) {
        return "InApp_6.6.0_ViewEngine createImageView() : Image dimensions: " + realDimension;
    }

    private static String imageFinalDimensionsMessage(ViewDimension imageDimension) {
        return "InApp_6.6.0_ViewEngine createImageView() : Final dimensions: " + imageDimension;
    }

    /**
     * -------------------- createInApp --------------------
     */
    private String campaignIdMessage() {
        // An instance method, because it reads the campaign id; it is logged from buildView under
        // the tag createInApp.
        return "InApp_6.6.0_ViewEngine createInApp() : Will try to create in-app view" +
                " for campaign-id: " + campaign.getCampaignId();
    }

    private String deviceDimensionsMessage() {
        // Reads deviceDimension and statusBarHeight, the inputs every percentage and margin
        // conversion depends on.
        return "InApp_6.6.0_ViewEngine createInApp() : Device Dimensions: " +
                deviceDimension + " Status Bar height: " + statusBarHeight;
    }

    private static String inAppCreatedMessage() {
        return "InApp_6.6.0_ViewEngine createInApp() : InApp creation complete, " +
                "returning created view.";
    }

    private static String emptyCreateInAppMessage() {
        // The text ends after the tag because it is logged together with the caught exception.
        return "InApp_6.6.0_ViewEngine createInApp() : ";
    }

    /**
     * -------------------- createPopUp --------------------
     */
    private static String popUpDimensionsMessage(ViewDimension dimension) {
        return "InApp_6.6.0_ViewEngine createPopUp() : Pop up view Dimensions: " + dimension;
    }

    /**
     * -------------------- createPrimaryContainer --------------------
     */
    private static String primaryContainerEmptyMessage() {
        return "InApp_6.6.0_ViewEngine createPrimaryContainer() : ";
    }

    private static String primaryContainerComputedDimensionMessage(ViewDimension computedDimension) {
        return "InApp_6.6.0_ViewEngine createPrimaryContainer() : Computed Dimension: " +
                computedDimension;
    }

    private static String primaryContainerCampaignDimensionMessage(ViewDimension initialDimension) {
        return "InApp_6.6.0_ViewEngine createPrimaryContainer() : Campaign Dimension: " +
                initialDimension;
    }

    /**
     * -------------------- setViewDimensionsPopUp --------------------
     */
    private static String popUpCampaignDimensionMessage(ViewDimension viewDimension) {
        // Tagged setViewDimensionsPopUp but logged from applyLayoutDimensions for every container
        // built by createContainer.
        return "InApp_6.6.0_ViewEngine setViewDimensionsPopUp() : Campaign Dimension " +
                viewDimension;
    }

    private static String popUpComputedDimensionMessage(ViewDimension computedDimension) {
        return "InApp_6.6.0_ViewEngine setViewDimensionsPopUp() : Computed dimension: " +
                computedDimension;
    }

    /**
     * -------------------- styleContainer --------------------
     */
    private static String styleGifMissingMessage() {
        return "InApp_6.6.0_ViewEngine styleContainer() : Image is of gif type, gif dependency not add";
    }

    private static String styleContainerStartMessage() {
        // Logged with the exception from loadGifIntoView.
        return "InApp_6.6.0_ViewEngine styleContainer() : ";
    }

    private static String styleContainerBlankMessage() {
        // Logged with the exception from loadGifWithGlide.
        return "InApp_6.6.0_ViewEngine styleContainer() : ";
    }

    /**
     * -------------------- transformPadding --------------------
     */
    private static String transformPaddingMessage(Spacing margin) {
        return "InApp_6.6.0_ViewEngine transformPadding() : Padding: " + margin;
    }

    /**
     * -------------------- transformMargin --------------------
     */
    private static String transformMarginMessage(Spacing margin) {
        return "InApp_6.6.0_ViewEngine transformMargin() : Margin: " + margin;
    }

    /**
     * -------------------- attachClickActions --------------------
     */
    private static String noActionTypeMessage() {
        // Tagged addAction; logged from attachClickActions when the action list is null.
        return "InApp_6.6.0_ViewEngine addAction() : View does not have any actionType.";
    }

    private static String executingActionMessage(List<ActionSpec> actionList) {
        return "InApp_6.6.0_ViewEngine addAction() : Will try to execute actionType: " + actionList;
    }

    /**
     * -------------------- createCloseButton --------------------
     */
    private static String closeButtonCreationMessage(Widget widget) {
        return "InApp_6.6.0_ViewEngine createCloseButton() : Will create close button. " + widget;
    }

    /**
     * -------------------- createButton --------------------
     */
    private static String buttonCreationMessage(Widget widget) {
        return "InApp_6.6.0_ViewEngine createButton() : Will create button widget " + widget;
    }

    private static String buttonStyleMessage(ButtonData buttonSpec) {
        return "InApp_6.6.0_ViewEngine createButton() : Style: " + buttonSpec;
    }

    private static String buttonDimensionMessage(ViewDimension dimension) {
        return "InApp_6.6.0_ViewEngine createButton() : Campaign Dimension: " + dimension;
    }

    private static String buttonPaddingMessage(Spacing padding) {
        return "InApp_6.6.0_ViewEngine createButton() : Padding: " + padding;
    }

    private static String buttonCalculatedDimensionsMessage(ViewDimension calculatedDimension) {
        return "InApp_6.6.0_ViewEngine createButton() : Calculated Dimensions: " + calculatedDimension;
    }

    private static String buttonMinHeightMessage(int minHeight) {
        return "InApp_6.6.0_ViewEngine createButton() : Minimum height for widget: " + minHeight;
    }

    private static String buttonFinalDimensionsMessage(ViewDimension dimension) {
        return "InApp_6.6.0_ViewEngine createButton() : Final Dimensions: " + dimension;
    }

    /**
     * -------------------- createContainer --------------------
     */
    private static String containerSkippedMessage(ContainerSpec spec) {
        return "InApp_6.6.0_ViewEngine createContainer() : Display type of container is false." +
                " Will not create container. " + spec;
    }

    private static String containerCreationMessage(ContainerSpec spec) {
        return "InApp_6.6.0_ViewEngine createContainer() : " + spec.style;
    }

    /**
     * -------------------- createWidget --------------------
     */
    private static String widgetCreatingMessage(Widget widget) {
        return "InApp_6.6.0_ViewEngine createWidget() : Creating widget: " + widget;
    }

    private static String widgetSkippedMessage(Widget spec) {
        // Tagged createContainer because it is logged from there when a widget is skipped.
        return "InApp_6.6.0_ViewEngine createContainer() : Display type of widget is false." +
                " Will not create widget. " + spec;
    }

    /**
     * -------------------- createRatingBar --------------------
     */
    private static String ratingBarCreationMessage(Widget widget) {
        return "InApp_6.6.0_ViewEngine createRatingBar() : Will create rating widget: " + widget;
    }

    private static String ratingBarDimensionsMessage(ViewDimension dimension) {
        return "InApp_6.6.0_ViewEngine createRatingBar() : Campaign dimensions: " + dimension;
    }

    /**
     * -------------------- createTextView --------------------
     */
    private static String textViewCreationMessage(Widget widget) {
        return "InApp_6.6.0_ViewEngine createTextView() : Will create text widget: " + widget;
    }

    private static String textViewDimensionMessage(ViewDimension dimension) {
        return "InApp_6.6.0_ViewEngine createTextView() : Campaign Dimension: " + dimension;
    }

    private static String textViewPaddingMessage(Spacing padding) {
        return "InApp_6.6.0_ViewEngine createTextView() : Padding: " + padding;
    }

    private static String textViewFinalDimensionsMessage(ViewDimension dimension) {
        return "InApp_6.6.0_ViewEngine createTextView() : Final Dimensions: " + dimension;
    }

    /**
     * -------------------- handleBackPress --------------------
     */
    private static String backPressHandlingMessage() {
        return "InApp_6.6.0_ViewEngine handleBackPress() : will set back press handling.";
    }

    private static String embeddedBackPressMessage() {
        return "InApp_6.6.0_ViewEngine handleBackPress() : ignoring for embedded view.";
    }

    /**
     * -------------------- onBackKey --------------------
     */
    private static String backPressedMessage() {
        return "InApp_6.6.0_ViewEngine handleBackPress() : on back button pressed";
    }

    /**
     * -------------------- onKey --------------------
     */
    private static String keyHandlingEmptyMessage() {
        // Logged together with the exception caught in handleBackKey.
        return "InApp_6.6.0_ViewEngine onKey() : ";
    }
}
