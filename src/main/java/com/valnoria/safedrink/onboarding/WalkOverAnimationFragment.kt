/*
 * Plays a one-pass onboarding walkthrough of four pages. After a 2 s pause it hides thumbView,
 * shows iconView, and starts the page loop and two text slides. For pages 0 to 2, each icon
 * slide-in ends in scheduleSlideOut, whose slide-out then calls advancePage and so showPage again.
 * Page 3 stops the loop and swaps the skip view for the continue view. The text slides start from
 * positions captured after layout.
 */
package com.valnoria.safedrink.onboarding

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.ui.binding.RelativeItemBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.res.DrawableRes
import app.res.ViewIds

class WalkOverAnimationFragment : Fragment() {
    /**
     * Icons by page. showPage indexes this array, headerTexts and bodyTexts with the same
     * currentPage, so all three need entries for pages 0 to 3.
     */
    private val iconResIds: IntArray = intArrayOf(
        DrawableRes.walkOverStep1,
        DrawableRes.walkOverStep2,
        DrawableRes.walkOverStep3,
        DrawableRes.walkOverStep4
    )
    private val defaultResIds: IntArray
    private val headerTexts: Array<String>
    private val bodyTexts: Array<String>
    /**
     * Laid-out positions of subtitleView and timeView, used as the base of the text slides. They
     * stay 0 until the posted record calls run.
     */
    private var firstStartX: Float = 0f
    private var firstStartY: Float = 0f
    private var secondStartX: Float = 0f
    private var secondStartY: Float = 0f
    /**
     * Page shown, from 0 to 3. advancePage raises it, and showPage resets it to 0 on the last
     * page.
     */
    private var currentPage: Int = 0
    private var attachedContext: Context? = null
    lateinit var binding: RelativeItemBinding

    init {
        this.defaultResIds = intArrayOf(
            DrawableRes.walkOverDefault,
            DrawableRes.walkOverDefault,
            DrawableRes.walkOverDefault,
            DrawableRes.walkOverDefault
        )
        this.headerTexts = arrayOf("One", "Two", "Three", "Thats'it")
        this.bodyTexts = arrayOf(
            "select any product",
            "select a plan and tenure",
            "subscribe",
            "Delivery and installation in 48-72hrs"
        )
    }

    private fun runFirstSlide() {
        // The x target equals the recorded x, so only y moves, by 100 px on API 30 and up and by
        // 70 px below. For example, a view recorded at y = 400 ends at 500, or at 470 on older
        // APIs.
        if (Build.VERSION.SDK_INT >= 30) {
            val xAnimator =
                ObjectAnimator.ofFloat(binding.subtitleView, "x", this.firstStartX + 0.0f)
            val yAnimator =
                ObjectAnimator.ofFloat(binding.subtitleView, "y", this.firstStartY + 100.0f)
            xAnimator.setDuration(500L)
            yAnimator.setDuration(500L)
            xAnimator.start()
            yAnimator.start()
            return
        }
        val xAnimator = ObjectAnimator.ofFloat(binding.subtitleView, "x", this.firstStartX + 0.0f)
        val yAnimator = ObjectAnimator.ofFloat(binding.subtitleView, "y", this.firstStartY + 70.0f)
        xAnimator.setDuration(500L)
        yAnimator.setDuration(500L)
        xAnimator.start()
        yAnimator.start()
    }

    private fun runSecondSlide() {
        // Mirror of runFirstSlide for timeView, but moving up: a view recorded at y = 400 ends at
        // 300, or at 330 below API 30.
        if (Build.VERSION.SDK_INT >= 30) {
            val xAnimator =
                ObjectAnimator.ofFloat(binding.timeView, "x", this.secondStartX + 0.0f)
            val yAnimator =
                ObjectAnimator.ofFloat(binding.timeView, "y", this.secondStartY - 100.0f)
            xAnimator.setDuration(500L)
            yAnimator.setDuration(500L)
            xAnimator.start()
            yAnimator.start()
            return
        }
        val xAnimator = ObjectAnimator.ofFloat(binding.timeView, "x", this.secondStartX + 0.0f)
        val yAnimator = ObjectAnimator.ofFloat(binding.timeView, "y", this.secondStartY - 70.0f)
        xAnimator.setDuration(500L)
        yAnimator.setDuration(500L)
        xAnimator.start()
        yAnimator.start()
    }

    /**
     * Runs through post so getX and getY give the laid-out position rather than the pre-layout
     * values.
     */
    private fun recordFirstViewPosition() {
        this.firstStartX = binding.subtitleView.getX()
        this.firstStartY = binding.subtitleView.getY()
    }

    private fun recordSecondViewPosition() {
        this.secondStartX = binding.timeView.getX()
        this.secondStartY = binding.timeView.getY()
    }

    private fun onSkipClick(view: View) {
        // A second tap lands on the login screen, which has no such action.
        if (findNavController().currentDestination?.getAction(ViewIds.walkOverExitDestination) == null) return
        findNavController().navigate(ViewIds.walkOverExitDestination, null as Bundle?, null as NavOptions?)
    }

    /**
     * Same guard and target as onSkipClick; only the bound view differs.
     */
    private fun onContinueClick(view: View) {
        // A second tap lands on the login screen, which has no such action.
        if (findNavController().currentDestination?.getAction(ViewIds.walkOverExitDestination) == null) return
        findNavController().navigate(ViewIds.walkOverExitDestination, null as Bundle?, null as NavOptions?)
    }

    /**
     * Holds the icon on screen for 300 ms, then slides it 1000 px left while shrinking it to
     * nothing over 700 ms. advancePage runs only if this animation ends normally, and the
     * coroutine is dropped if the view is destroyed.
     */
    private fun scheduleSlideOut() {
        viewLifecycleOwner.lifecycleScope.launch {
            delay(300L)
            binding.iconView.animate().translationX(-1000.0f).scaleX(0.0f).scaleY(0.0f)
                .setInterpolator(DecelerateInterpolator()).setDuration(700L).withEndAction {
                    advancePage()
                }
        }
    }

    private fun advancePage() {
        this.currentPage++
        showPage()
    }

    /**
     * Loads the icon and texts for currentPage, then parks the icon 1000 px to the right so the
     * animation slides it in. Each of pages 0 to 2 lasts about 1.5 s: 500 ms in, 300 ms wait, 700
     * ms out.
     */
    fun showPage() {
        binding.iconView.setImageResource(
            this.iconResIds[this.currentPage]
        )
        binding.timeView.setText(this.headerTexts[this.currentPage])
        binding.subtitleView.setText(this.bodyTexts[this.currentPage])
        binding.iconView.setTranslationX(1000.0f)
        val page = this.currentPage
        // Page 3 animates in with no end action, so the chain ends there.
        if (page <= 2) {
            binding.iconView.animate()
                .translationX(0.0f).scaleX(1.2f).scaleY(1.2f)
                .setInterpolator(DecelerateInterpolator()).setDuration(500L).withEndAction {
                    scheduleSlideOut()
                }
        } else {
            if (page == 3) {
                binding.iconView.animate()
                    .translationX(0.0f)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(500L)
            }
            // Last page reached: reset the index and swap the skip view for the continue view
            this.currentPage = 0
            binding.valueView.setVisibility(View.GONE)
            binding.titleView.setVisibility(View.VISIBLE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onDestroyView() {
        // Cancelling keeps a pending withEndAction from calling scheduleSlideOut or advancePage
        // once the view is gone, since ViewPropertyAnimator skips end actions on cancel.
        binding.iconView.animate().cancel()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RelativeItemBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The 2 s delay keeps thumbView on screen first. After it, the page loop and both text
        // slides start together. The view's lifecycleScope cancels this if the view is destroyed
        // during the delay.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(2000L)
            binding.thumbView.visibility = View.GONE
            binding.iconView.visibility = View.VISIBLE

            // Any exception from these calls is printed, and the walkthrough stays wherever it
            // stopped.
            try {
                showPage()
                runFirstSlide()
                runSecondSlide()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.subtitleView.post {
            recordFirstViewPosition()
        }
        binding.timeView.post {
            recordSecondViewPosition()
        }
        binding.valueView.setOnClickListener { view2 ->
            onSkipClick(view2)
        }
        binding.titleView.setOnClickListener { view2 ->
            onContinueClick(view2)
        }
    }
}
