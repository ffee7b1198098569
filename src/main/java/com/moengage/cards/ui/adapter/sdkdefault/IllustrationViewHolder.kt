/*
 * Binds an illustration card into a recycled list row: a wide image above a header, a message and
 * a call-to-action button, matched from the first container's widgets by id and type. onBind
 * resets optional views, dispatches each widget, then applies pin, unclicked, background, click
 * and long-click state. The image view is sized to a 2:1 box from the screen width. GIFs go
 * through Glide. Other images go through the supplied ImageLoader, which is handed
 * scaleBitmapAndLoadImage to fit the bitmap to that box and post it through GlobalState's handler.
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

@Keep class IllustrationViewHolder(val view: View) : CardViewHolder(view) {

    private val tag = "Cards_2.0.02_IllustrationViewHolder"

    val image: ImageView = view.findViewById(R.id.imageView)
    val header: TextView = view.findViewById(R.id.header)
    val unClickedIndicator: MoEUnClickedIndicator = view.findViewById(R.id.unClickedIndicator)
    val message: TextView = view.findViewById(R.id.message)
    val time: TextView = view.findViewById(R.id.time)
    val ctaButton: Button = view.findViewById(R.id.ctaButton)
    val pinIndicator: ImageView = view.findViewById(R.id.pin)

    /**
     * The box is always twice as wide as it is tall. In portrait it spans the width left after 8
     * units of padding per side. On tablets or in landscape its width is that value divided by
     * 2.25 and truncated. With 1038 px available, portrait gives 1038 x 519 and landscape gives
     * 461 x 230.
     */
    private fun getImageViewDimensions(context: Context): ViewDimension {
        val deviceDimension = GifSupport.getDeviceDimensions(context)
        val padding = 2 * GifSupport.transformToPx(context, 8.0)
        val availableWidth = deviceDimension.width - padding
        Logger2.v("$tag getImageViewDimensions() : Device Dimension: $deviceDimension")
        val imageDimension = if (context.isTablet() || context.isLandscapeMode()) {
            Logger2.v("$tag getImageViewDimensions() : Device is either in landscape mode or it is a tablet.")
            val imageWidth = (availableWidth / 2.25).toInt()
            ViewDimension(imageWidth, imageWidth / 2)
        } else {
            Logger2.v("$tag getImageViewDimensions() : Device is in portrait mode.")
            ViewDimension(availableWidth, availableWidth / 2)
        }
        Logger2.v("$tag getImageViewDimensions() : ImageView Dimension: $imageDimension")
        return imageDimension
    }

    /**
     * Hides the optional views and restores the default background so a recycled row drops the
     * previous card's state. The image view is not hidden; setupImage overwrites it instead.
     */
    private fun resetDefaultState(context: Context) {
        unClickedIndicator.visibility = View.GONE
        message.visibility = View.GONE
        ctaButton.visibility = View.GONE
        pinIndicator.visibility = View.GONE
        val defaultBackground = context.resources.getColor(R.color.card_background)
        view.setBackgroundColor(defaultBackground)
    }

    /**
     * The button is shown only for non-empty content, and its click sends the widget's actions and
     * id rather than the container's.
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

    private fun setupImage(activity: Activity, widget: Widget, imageLoader: ImageLoader, card: CardTemplate) {
        val imageViewDimensions = getImageViewDimensions(activity)
        image.layoutParams.height = imageViewDimensions.height
        image.layoutParams.width = imageViewDimensions.width
        // A non-negative configured id wins over the bundled drawable.
        val placeholderResourceId = if (SdkConfig.getConfig().cardConfig.placeHolderImage > -1) {
            SdkConfig.getConfig().cardConfig.placeHolderImage
        } else {
            R.drawable.placeholder
        }
        // The placeholder is set right away so a recycled row does not show the previous card's
        // picture while the new one loads.
        image.setImageResource(placeholderResourceId)
        // Only a GIF with GlideHelper support takes the Glide path. Everything else, including an
        // unsupported GIF, goes to imageLoader with the computed box and scaleBitmapAndLoadImage
        // as the callback.
        if (GifSupport.isGif(widget.content) && GlideHelper.isGifSupported()) {
            Glide.with(activity)
                .asGif()
                .load(widget.content)
                .placeholder(placeholderResourceId)
                .into(image)
        } else {
            imageLoader.loadImage(
                activity.applicationContext,
                widget.content,
                image,
                imageViewDimensions,
                card.cardId,
                ::scaleBitmapAndLoadImage
            )
        }
    }

    /**
     * Keeps the bitmap's aspect ratio while fitting the box. A tall or square bitmap is pinned to
     * the box height, and a wide one to the box width, with the other side computed in integer
     * arithmetic. For a 1038 x 519 box, a 400 x 800 bitmap becomes 259 x 519 (400 * 519 / 800
     * truncated), and a 1200 x 600 bitmap becomes 1038 x 519.
     */
    fun scaleBitmapAndLoadImage(imageView: ImageView, bitmap: Bitmap, viewDimension: ViewDimension) {
        // A failure such as a zero-sized bitmap dividing by zero, or a computed side of 0 that
        // createScaledBitmap rejects, is only logged, and the placeholder stays.
        try {
            val imageDimension = ViewDimension(bitmap.width, bitmap.height)
            val width: Int
            val height: Int

            val scaledBitmap = if (imageDimension.height >= imageDimension.width) {
                height = viewDimension.height
                width = ((imageDimension.width * height) / imageDimension.height)
                Bitmap.createScaledBitmap(bitmap, width, height, true)
            } else {
                width = viewDimension.width
                height = ((imageDimension.height * width) / imageDimension.width)
                Bitmap.createScaledBitmap(bitmap, width, height, true)
            }
            if (scaledBitmap != null) {
                val mainThreadHandler: Handler = GlobalState.getInstance().handler
                // Posting through GlobalState's handler makes the view update run on that
                // handler's thread rather than the caller's.
                mainThreadHandler.post {
                    imageView.setImageBitmap(scaledBitmap)
                    // Only tall or square images get FIT_CENTER; wide ones keep the scale type
                    // already on the view.
                    if (imageDimension.height >= imageDimension.width) {
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.e("$tag scaleBitmapAndLoadImage() : ", e)
        }
    }

    fun onBind(activity: Activity, card: CardTemplate, imageLoader: ImageLoader, position: Int, cardListAdapter: CardListAdapter) {
        val context: Context = activity.applicationContext
        resetDefaultState(context)
        // Only the first container is read, and an empty list throws here. Widgets matching none
        // of the id and type pairs below are skipped.
        val payload = card.template.containers[0] as Container
        for (widget in payload.widgets) {
            Logger2.v("$tag onBind() : Widget: $widget")
            when {
                widget.id == 0 && widget.widgetType == WidgetType.IMAGE -> {
                    setupImage(activity, widget, imageLoader, card)
                }

                // The header is filled even from empty content.
                widget.id == 1 && widget.widgetType == WidgetType.TEXT -> header.text = HtmlCompat.fromHtml(widget.content, 63)

                widget.id == 2 && widget.widgetType == WidgetType.TEXT -> {
                    if (widget.content.isEmpty()) {
                        Logger2.v("$tag onBind() : Widget text missing will not show widget.")
                    } else {
                        message.text = HtmlCompat.fromHtml(widget.content, 63)
                        message.visibility = View.VISIBLE
                    }
                }

                widget.id == 3 && widget.widgetType == WidgetType.BUTTON -> setupCta(widget, activity, card)
            }
        }

        // The pin shows only for a pinned card bound at the top of the list.
        if (card.metaData.isPinned && position == 0) {
            this.pinIndicator.visibility = View.VISIBLE
        }

        // It stays visible until the row or button is tapped.
        if (!card.metaData.campaignState.isClicked) {
            unClickedIndicator.visibility = View.VISIBLE
        }

        // A row click passes the container's action list with no widget id.
        view.setOnClickListener {
            unClickedIndicator.visibility = View.GONE
            ActionHandler().onActionPerformed(activity, payload.actionList, card)
        }
        // This runs after the reset so the card's style overrides the default. Color.parseColor
        // throws for an unparseable string.
        if (payload.style?.backgroundColor?.isNotEmpty() == true) {
            view.setBackgroundColor(Color.parseColor(payload.style?.backgroundColor))
        }
        // Returning true consumes the press, so no click follows. The delete item calls deleteCard
        // with the position and card captured at this bind.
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
        // The time is set on every bind, so a recycled row shows this card's updated time.
        time.text = FormatHelper.formatTime(card.metaData.updatedTime * 1000)
    }
}
