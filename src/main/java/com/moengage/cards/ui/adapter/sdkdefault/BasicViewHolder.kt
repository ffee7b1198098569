/*
 * Binds one card into a recycled list row: a small square image, a header, a message and a
 * call-to-action button, all taken from the first container's widgets. onBind first calls
 * resetDefaultState so optional views start hidden. It then matches each widget by id and type to
 * its view. Last, it applies pin, unclicked, background, click and long-click state from the card.
 * The image is sized from the screen width by getImageViewDimensions and loaded through Glide, as
 * a GIF only when GlideHelper allows it.
 */
package com.moengage.cards.ui.adapter.sdkdefault

import adapter.CardListAdapter
import adapter.CardViewHolder
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.moengage.cards.widgets.MoEUnClickedIndicator
import com.moengage.core.SdkConfig
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.isLandscapeMode
import com.moengage.core.internal.utils.isTablet
import core.ActionHandler
import core.GlideHelper
import core.GlobalState
import enums.WidgetType
import imageloader.ImageLoader
import logging.Logger2
import model.CardTemplate
import model.Container
import model.Widget
import resources.FormatHelper
import com.valnoria.safedrink.R
import utils.GifSupport

@Keep class BasicViewHolder(val view: View) : CardViewHolder(view) {
    private val tag = "Cards_2.0.02_BasicViewHolder"

    val image: ImageView = view.findViewById(R.id.imageView)
    val header: TextView = view.findViewById(R.id.header)
    val unClickedIndicator: MoEUnClickedIndicator = view.findViewById(R.id.unClickedIndicator)
    val message: TextView = view.findViewById(R.id.message)
    val time: TextView = view.findViewById(R.id.time)
    val ctaButton: Button = view.findViewById(R.id.ctaButton)
    val pinIndicator: ImageView = view.findViewById(R.id.pin)

    /**
     * Returns a square whose side is a fraction of the screen width minus 8 units per side, as
     * converted by transformToPx: a tenth on tablets or in landscape, a sixth in portrait. With a
     * 1080 px width and 21 px per side, 1038 remains, giving 173 x 173 in portrait and 103 x 103
     * otherwise, since the integer division truncates.
     */
    private fun getImageViewDimensions(context: Context): ViewDimension {
        val deviceDimension = GifSupport.getDeviceDimensions(context)
        val padding = 2 * GifSupport.transformToPx(context, 8.0)
        val availableWidth = deviceDimension.width - padding
        Logger2.v("$tag getImageViewDimensions() : Device Dimension: $deviceDimension")
        val imageDimension: ViewDimension = if (context.isTablet() || context.isLandscapeMode()) {
            Logger2.v("$tag getImageViewDimensions() : Device is either in landscape mode or it is a tablet.")
            ViewDimension(availableWidth / 10, availableWidth / 10)
        } else {
            Logger2.v("$tag getImageViewDimensions() : Device is in portrait mode.")
            ViewDimension(availableWidth / 6, availableWidth / 6)
        }
        Logger2.v("$tag getImageViewDimensions() : ImageView Dimension: $imageDimension")
        return imageDimension
    }

    /**
     * A recycled holder still shows the last card's views, so every optional view is hidden and
     * the default background restored; onBind re-shows only what the new card supplies.
     */
    private fun resetDefaultState(context: Context) {
        image.visibility = View.GONE
        unClickedIndicator.visibility = View.GONE
        ctaButton.visibility = View.GONE
        pinIndicator.visibility = View.GONE
        message.visibility = View.GONE
        val defaultBackground = context.resources.getColor(R.color.card_background)
        view.setBackgroundColor(defaultBackground)
    }

    private fun setUpImage(activity: Activity, widget: Widget) {
        val imageViewDimensions = getImageViewDimensions(activity)
        // Empty content leaves the image hidden from the reset.
        if (widget.content.isEmpty()) {
            return
        }
        image.layoutParams.height = imageViewDimensions.height
        image.layoutParams.width = imageViewDimensions.width
        image.visibility = View.VISIBLE
        // A configured placeholder id of 0 or more wins; any negative value falls back to the
        // bundled placeholder drawable.
        val placeholderResourceId = if (SdkConfig.getConfig().cardConfig.placeHolderImage > -1) {
            SdkConfig.getConfig().cardConfig.placeHolderImage
        } else {
            R.drawable.placeholder
        }
        // Both checks must pass for the animated path; a GIF without GlideHelper support loads as
        // a static image.
        if (GifSupport.isGif(widget.content) && GlideHelper.isGifSupported()) {
            Glide.with(activity)
                .asGif()
                .load(widget.content)
                .placeholder(placeholderResourceId)
                .into(image)
        } else {
            Glide.with(activity)
                .load(widget.content)
                .c()
                .placeholder(placeholderResourceId)
                .into(image)
        }
    }

    /**
     * The button appears only for non-empty content. Its click hides the unclicked indicator and
     * passes the widget's own action list and id to ActionHandler, while the row click uses the
     * container's actions.
     */
    private fun setupCta(widget: Widget, activity: Activity, card: CardTemplate) {
        if (widget.content.isEmpty()) {
            Logger2.v("$tag onBind() : Widget text missing will not show widget.")
            return
        }
        ctaButton.text = HtmlCompat.fromHtml(widget.content, 63)
        ctaButton.visibility = View.VISIBLE
        ctaButton.setOnClickListener {
            unClickedIndicator.visibility = View.GONE
            ActionHandler().onActionPerformed(activity, widget.actionList, card, widget.id)
        }
    }

    /**
     * Sets the bitmap as given, without resizing, and posts the call through the handler held by
     * GlobalState so the view update runs on that handler's thread.
     */
    fun scaleBitmap(imageView: ImageView, bitmap: Bitmap, viewDimension: ViewDimension) {
        val mainThreadHandler: Handler = GlobalState.getInstance().handler
        mainThreadHandler.post {
            imageView.setImageBitmap(bitmap)
        }
    }

    fun onBind(activity: Activity, card: CardTemplate, imageLoader: ImageLoader, position: Int, cardListAdapter: CardListAdapter) {
        val context: Context = activity.applicationContext
        resetDefaultState(context)
        // Only the first container is read, and an empty container list throws here. Widgets that
        // match none of the id and type pairs below are skipped.
        val payload = card.template.containers[0] as Container
        for (widget in payload.widgets) {
            Logger2.v("$tag onBind() : Widget: $widget")
            when {
                widget.id == 0 && widget.widgetType == WidgetType.IMAGE -> {
                    setUpImage(activity, widget)
                }

                // The header is filled even from empty content, whereas the message and button
                // stay hidden when empty.
                widget.id == 1 && widget.widgetType == WidgetType.TEXT -> header.text = HtmlCompat.fromHtml(widget.content, 63)

                widget.id == 2 && widget.widgetType == WidgetType.TEXT -> {
                    if (widget.content.isEmpty()) {
                        Logger2.e("$tag onBind() : Widget text missing will not show widget.")
                    } else {
                        message.text = HtmlCompat.fromHtml(widget.content, 63)
                        message.visibility = View.VISIBLE
                    }
                }

                widget.id == 3 && widget.widgetType == WidgetType.BUTTON -> setupCta(widget, activity, card)
            }
        }

        // The pin shows only for a pinned card at the top of the list.
        if (card.metaData.isPinned && position == 0) {
            this.pinIndicator.visibility = View.VISIBLE
        }

        // It stays visible until the row or the button is tapped, since both click handlers hide
        // it.
        if (!card.metaData.campaignState.isClicked) {
            unClickedIndicator.visibility = View.VISIBLE
        }

        view.setOnClickListener {
            unClickedIndicator.visibility = View.GONE
            ActionHandler().onActionPerformed(activity, payload.actionList, card)
        }
        // This runs after the reset so the card's style overrides the default. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (payload.style?.backgroundColor?.isNotEmpty() == true) {
            view.setBackgroundColor(Color.parseColor(payload.style?.backgroundColor))
        }
        // Returning true consumes the long press, so the row's click does not also fire. The
        // single delete item calls deleteCard with the position and card captured at this bind.
        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                Logger2.v("$tag onBind() : Long click callback")
                AlertDialog.Builder(activity)
                    .setItems(arrayOf<CharSequence>(context.getString(R.string.delete))) { _, _ ->
                        cardListAdapter.deleteCard(position, card)
                    }
                    .create()
                    .show()
                return true
            }
        })
        // The time is set on every bind, so a recycled row never keeps the previous card's time.
        time.text = FormatHelper.formatTime(card.metaData.updatedTime * 1000)
    }
}
