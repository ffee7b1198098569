/*
 * Presents a bottom sheet for choosing hot or warm water and one of three temperature levels, then
 * hands the chosen label and temperature to a ResultListener on confirm. showDialog builds a
 * BottomSheetDialog, stores its views in nullable fields, applies a starting level from the
 * constructor temperatures and wires the click listeners. The three show*Level methods own all
 * level-dependent view state and write selectedTemperature. The two select*Water methods write
 * selectedLabel, animate card and text colours, then reapply a level. Because every show*Level
 * reads selectedLabel, the label has to be set before a level is applied.
 */
package com.valnoria.safedrink.fragment

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.res.ColorRes
import app.res.DrawableRes
import app.res.FontIds
import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView

/**
 * hotTemperature and warmTemperature only decide which level is shown first for each water type;
 * the value reported back is the fixed lower bound of that level, not these inputs.
 */
class TemperatureDialog(
    context: Context,
    private val hotTemperature: Int,
    private val warmTemperature: Int
) : AlertDialog(context) {
    /**
     * Keeps its old value if a starting temperature fits no range, since then no show*Level call
     * runs. Like selectedLabel it is instance state, so a later showDialog on the same object
     * starts from the last selection.
     */
    private var selectedTemperature: Int = 70
    private var selectedLabel =
        context.resources.getString(StringRes.hot_water) // Default to hot water
    /**
     * Each view field stays null until showDialog looks it up, and stays null if the layout lacks
     * that id.
     */
    private var closeButton: ImageView? = null
    private var midLevelButton: ConstraintLayout? = null
    private var lowLevelIndicator: ConstraintLayout? = null
    private var midLevelIndicator: ConstraintLayout? = null
    private var lowLevelButton: ConstraintLayout? = null
    private var highLabel: TextView? = null
    private var midLabel: TextView? = null
    private var highLevelButton: ConstraintLayout? = null
    private var selectionBackground: ConstraintLayout? = null
    private var lowLabel: TextView? = null
    private var iconImage: ImageView? = null
    private var resetButton: ConstraintLayout? = null
    private var hotWaterCard: MaterialCardView? = null
    private var hotWaterText: TextView? = null
    private var warmWaterText: TextView? = null
    private var confirmButton: TextView? = null
    private var warmWaterCard: MaterialCardView? = null

    fun showDialog(dialogResult: ResultListener) {
        // This sheet, not the AlertDialog itself, is what showDialog builds and shows.
        val bottomSheetDialog = BottomSheetDialog(context, StyleIds.bottom_sheet_dialog)
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features requested after content is added.
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(LayoutIds.dialog_temperature)
        if (bottomSheetDialog.window != null) {
            // A transparent window background leaves only the layout's own drawables visible
            // around the sheet.
            bottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // With cancelling off, back presses and outside taps do not dismiss the sheet, so close
        // and confirm are the ways out.
        bottomSheetDialog.setCancelable(false)


        // Every lookup overwrites the field from any earlier showDialog call, so the fields refer
        // to the newest sheet.
        closeButton = bottomSheetDialog.findViewById(ViewIds.close_button)
        midLevelButton = bottomSheetDialog.findViewById(ViewIds.mid_level_button)
        lowLevelIndicator = bottomSheetDialog.findViewById(ViewIds.low_level_indicator)
        midLevelIndicator = bottomSheetDialog.findViewById(ViewIds.mid_level_indicator)
        lowLevelButton = bottomSheetDialog.findViewById(ViewIds.low_level_button)
        highLabel = bottomSheetDialog.findViewById(ViewIds.high_label)
        midLabel = bottomSheetDialog.findViewById(ViewIds.mid_label)
        highLevelButton = bottomSheetDialog.findViewById(ViewIds.high_level_button)
        selectionBackground = bottomSheetDialog.findViewById(ViewIds.selection_background)
        lowLabel = bottomSheetDialog.findViewById(ViewIds.low_label)
        iconImage = bottomSheetDialog.findViewById(ViewIds.icon_image)
        resetButton = bottomSheetDialog.findViewById(ViewIds.reset_button)

        hotWaterCard = bottomSheetDialog.findViewById(ViewIds.hot_water_card)
        hotWaterText = bottomSheetDialog.findViewById(ViewIds.hot_water_text)
        warmWaterText = bottomSheetDialog.findViewById(ViewIds.warm_water_text)
        confirmButton = bottomSheetDialog.findViewById(ViewIds.confirm_button)


        warmWaterCard = bottomSheetDialog.findViewById(ViewIds.warm_water_card)


        // Only the branch for the current label runs. Example: hotTemperature 77 falls in 75..79,
        // so showMidLevel runs and stores 75. A value outside 70..85 matches nothing, leaving the
        // layout's default visibilities and the previous temperature.
        if (selectedLabel == context.resources.getString(StringRes.hot_water)) {
            if (hotTemperature in 70..74) {
                showLowLevel()
            } else if (hotTemperature in 75..79) {
                showMidLevel()
            } else if (hotTemperature in 80..85) {
                showHighLevel()
            }
        }
        // This branch runs only when an earlier selectWarmWater on this object left the label at
        // warm water; 40..42, 43..45 and 46..48 map to 40, 43 and 46.
        if (selectedLabel == context.resources.getString(StringRes.warm_water)) {
            if (warmTemperature in 40..42) {
                showLowLevel()
            } else if (warmTemperature in 43..45) {
                showMidLevel()
            } else if (warmTemperature in 46..48) {
                showHighLevel()
            }
        }

        // The cards whose colours are animated are the parents of the two text views
        val hotWaterTextCard = hotWaterText?.parent as MaterialCardView
        // Both casts require the text view to exist with a MaterialCardView as its direct parent;
        // otherwise showDialog throws before any listener is set.
        val warmWaterTextCard = warmWaterText?.parent as MaterialCardView

        val selectedBgColor = ContextCompat.getColor(context, ColorRes.selected)
        val unselectedBgColor = ContextCompat.getColor(context, ColorRes.unselected)
        // This reads the same colour resource as unselectedBgColor.
        val unselectedTextColor = ContextCompat.getColor(context, ColorRes.unselected)
        val textColor = ContextCompat.getColor(context, ColorRes.text_default)

        // Arguments map by position: the hot card animates to the selected colour and the warm
        // card to unselected, the hot text to the unselected resource and the warm text to
        // text_default. The click is taken on hotWaterCard, while the colours go to the text's
        // parent card.
        hotWaterCard?.setOnClickListener { v -> selectHotWater(
            this,
            hotWaterTextCard,
            selectedBgColor,
            warmWaterTextCard,
            unselectedBgColor,
            unselectedTextColor,
            textColor,
            v
        ) }


        // Same arguments with the two cards swapped, so here warm becomes the chosen card.
        warmWaterCard?.setOnClickListener { v -> selectWarmWater(
            this,
            warmWaterTextCard,
            selectedBgColor,
            hotWaterTextCard,
            unselectedBgColor,
            unselectedTextColor,
            textColor,
            v
        ) }



        // Each level button just applies its level; the show methods hide the button of the level
        // now shown.
        highLevelButton?.setOnClickListener { v -> onHighLevelClicked(this, v) }
        lowLevelButton?.setOnClickListener { v -> onLowLevelClicked(this, v) }
        midLevelButton?.setOnClickListener { v -> onMidLevelClicked(this, v) }
        // Reset is routed through the low-level button's click listener, so it ends in
        // showLowLevel just as tapping that button would.
        resetButton?.setOnClickListener { v -> performLowLevelClick(this, v) }
        closeButton?.setOnClickListener { v -> dismissDialog(bottomSheetDialog, v) }
        // Confirm reports to the listener and then dismisses; close dismisses without calling the
        // listener.
        confirmButton?.setOnClickListener { v: View? ->
            confirmSelection(
                dialogResult, this, bottomSheetDialog, v
            )
        }

        bottomSheetDialog.show()
    }

    private fun dismissDialog(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * event is this same dialog, so the values sent are whatever the last select*Water and
     * show*Level calls stored.
     */
    private fun confirmSelection(
        listener: TemperatureDialog.ResultListener,
        event: TemperatureDialog,
        dialog: BottomSheetDialog,
        view: View?
    ) {
        listener.onResult(event.selectedLabel, event.selectedTemperature)
        dialog.dismiss()
    }

    private fun selectHotWater(
        event: TemperatureDialog,
        selectedCard: MaterialCardView,
        selectedBg: Int,
        unselectedCard: MaterialCardView,
        unselectedBg: Int,
        selectedText: Int,
        unselectedText: Int,
        view: View?
    ) {
        // The label is written first because the show*Level call at the end reads it to pick hot
        // values over warm ones.
        event.selectedLabel = event.context.resources.getString(StringRes.hot_water)

        // Start colours are read from the views at the moment of the tap, so each animation begins
        // from the colour currently on screen.
        event.animateColor(
            selectedCard, selectedCard.cardBackgroundColor.defaultColor, selectedBg
        ) { color: Int -> selectedCard.setCardBackgroundColor(color) }
        event.animateColor(
            unselectedCard, unselectedCard.cardBackgroundColor.defaultColor, unselectedBg
        ) { color: Int -> unselectedCard.setCardBackgroundColor(color) }

        event.hotWaterText?.let {
            event.animateColor(
                it, it.currentTextColor,
                selectedText
            ) { color: Int -> event.hotWaterText!!.setTextColor(color) }
        }

        event.warmWaterText?.let {
            event.animateColor(
                it, it.currentTextColor,
                unselectedText
            ) { color: Int -> event.warmWaterText!!.setTextColor(color) }
        }

        // Reapplies the level from the constructor value, so switching type drops any level picked
        // by hand; for example, hotTemperature 82 gives showHighLevel and a stored 80.
        val hotTemp = event.hotTemperature
        if (hotTemp in 70..74) {
            event.showLowLevel()
        } else if (hotTemp in 75..79) {
            event.showMidLevel()
        } else if (hotTemp in 80..85) {
            event.showHighLevel()
        }
    }

    private fun selectWarmWater(
        event: TemperatureDialog,
        selectedCard: MaterialCardView,
        selectedBg: Int,
        unselectedCard: MaterialCardView,
        unselectedBg: Int,
        selectedText: Int,
        unselectedText: Int,
        view: View?
    ) {
        event.selectedLabel = event.context.resources.getString(StringRes.warm_water)

        event.animateColor(
            selectedCard,
            selectedCard.cardBackgroundColor.defaultColor,
            selectedBg
        ) { color: Int -> selectedCard.setCardBackgroundColor(color) }
        event.animateColor(
            unselectedCard,
            unselectedCard.cardBackgroundColor.defaultColor,
            unselectedBg
        ) { color: Int -> unselectedCard.setCardBackgroundColor(color) }
        event.warmWaterText?.let {
            event.animateColor(
                it, it.currentTextColor,
                selectedText
            ) { color: Int -> event.warmWaterText!!.setTextColor(color) }
        }
        event.hotWaterText?.let {
            event.animateColor(
                it,it.currentTextColor,
                unselectedText
            ) { color: Int -> event.hotWaterText!!.setTextColor(color) }
        }

        // Example: warmTemperature 44 lies in 43..45, giving showMidLevel and a reported 43; 49
        // matches no branch and leaves selectedTemperature unchanged.
        val warmTemp = event.warmTemperature
        if (warmTemp in 40..42) {
            event.showLowLevel()
        } else if (warmTemp in 43..45) {
            event.showMidLevel()
        } else if (warmTemp in 46..48) {
            event.showHighLevel()
        }
    }

    /**
     * ArgbEvaluator blends each colour channel, so colorSetter receives in-between ARGB ints over
     * 300 ms. Each call creates and starts a new animator and keeps no reference to it.
     */
    private fun animateColor(
        view: View,
        startColor: Int,
        endColor: Int,
        colorSetter: (Int) -> Unit
    ) {
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        colorAnimator.setDuration(300)
        // animatedValue is the evaluator's output, an Int here because both endpoints are Ints.
        colorAnimator.addUpdateListener { animation: ValueAnimator ->
            colorSetter(
                animation.animatedValue as Int
            )
        }
        colorAnimator.start()
    }


    private fun onLowLevelClicked(event: TemperatureDialog, view: View?) {
        event.showLowLevel()
    }

    private fun onMidLevelClicked(event: TemperatureDialog, view: View?) {
        event.showMidLevel()
    }

    private fun onHighLevelClicked(event: TemperatureDialog, view: View?) {
        event.showHighLevel()
    }

    private fun performLowLevelClick(event: TemperatureDialog, view: View?) {
        event.lowLevelButton?.performClick()
    }

    /**
     * Shows the low indicator, hides the low button and bolds highLabel in the selected colour
     * while midLabel and lowLabel stay regular. resetButton's visibility is left as it was.
     */
    private fun showLowLevel() {
        selectionBackground?.setBackgroundResource(DrawableRes.bg_selection_default)
        midLevelButton?.visibility = View.VISIBLE
        lowLevelIndicator?.visibility = View.VISIBLE
        midLevelIndicator?.visibility = View.GONE
        highLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.bold
            )
        )
        highLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.selected))
        midLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.regular
            )
        )
        midLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.text_default))
        lowLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.regular
            )
        )
        lowLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.text_default))
        iconImage?.visibility = View.GONE
        lowLevelButton?.visibility = View.GONE
        highLevelButton?.visibility = View.VISIBLE
        // Any label other than the hot water string counts as warm, here and in the other show
        // methods.
        if (selectedLabel == context.resources
                .getString(StringRes.hot_water)
        ) {
            // 70 and 40 are the lower bounds of the hot 70..74 and warm 40..42 ranges that select
            // this level.
            selectedTemperature = 70
            lowLevelIndicator?.setBackgroundResource(DrawableRes.bg_level_low)
        } else {
            selectedTemperature = 40
            lowLevelIndicator?.setBackgroundResource(DrawableRes.bg_level_low)
        }
    }

    /**
     * Unlike the other levels, this one emphasises lowLabel in the level_highlight colour, hides
     * both indicators and shows the icon and reset button. lowLevelButton keeps whatever
     * visibility it had.
     */
    private fun showHighLevel() {
        highLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.regular
            )
        )
        highLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.text_default))
        midLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.regular
            )
        )
        midLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.text_default))
        lowLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.bold
            )
        )
        lowLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.level_highlight))
        lowLevelIndicator?.visibility = View.GONE
        midLevelIndicator?.visibility = View.GONE
        midLevelButton?.visibility = View.VISIBLE
        highLevelButton?.visibility = View.GONE
        iconImage?.visibility = View.VISIBLE
        resetButton?.visibility = View.VISIBLE
        // The hot high level gets its own selection background, while warm reuses the low-level
        // drawable.
        if (selectedLabel == context.resources.getString(StringRes.hot_water)) {
            selectedTemperature = 80
            selectionBackground?.setBackgroundResource(DrawableRes.bg_level_hot_high)
        } else {
            selectedTemperature = 46
            selectionBackground?.setBackgroundResource(DrawableRes.bg_level_low)
        }
    }

    /**
     * Shows only the mid indicator and bolds midLabel in the selected colour. The low, high and
     * reset buttons become visible while the mid button is hidden.
     */
    private fun showMidLevel() {
        selectionBackground?.setBackgroundResource(DrawableRes.bg_selection_default)
        midLevelButton?.visibility = View.GONE
        lowLevelIndicator?.visibility = View.GONE
        midLevelIndicator?.visibility = View.VISIBLE
        highLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.regular
            )
        )
        highLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.text_default))
        midLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.bold
            )
        )
        midLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.selected))
        lowLabel?.setTypeface(
            ResourcesCompat.getFont(
                context, FontIds.regular
            )
        )
        lowLabel?.setTextColor(ContextCompat.getColor(context, ColorRes.text_default))
        iconImage?.visibility = View.GONE
        lowLevelButton?.visibility = View.VISIBLE
        highLevelButton?.visibility = View.VISIBLE
        resetButton?.visibility = View.VISIBLE
        if (selectedLabel == context.resources
                .getString(StringRes.hot_water)
        ) {
            // 75 and 43 are the lower bounds of the hot 75..79 and warm 43..45 ranges that select
            // this level.
            selectedTemperature = 75
            midLevelIndicator?.setBackgroundResource(DrawableRes.bg_level_hot_mid)
        } else {
            selectedTemperature = 43
            midLevelIndicator?.setBackgroundResource(DrawableRes.bg_level_warm_mid)
        }
    }


    /**
     * As a fun interface it accepts a lambda, which receives the chosen label string and the
     * level's fixed temperature.
     */
    fun interface ResultListener {
        fun onResult(label: String?, temp: Int)
    }
}
