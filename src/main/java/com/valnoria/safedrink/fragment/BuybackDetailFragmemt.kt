/*
 * Shows the buyback offer for a device model. It fills the screen either with a bulleted
 * description or with a price list, each loaded through RechargeViewModel, depending on two flags
 * read from SettingsRepository. onViewCreated sets up the loading animator, the view model and the
 * click handlers, then starts one or both requests. Each observer writes the returned pricing
 * values into the fragment's public vars. The confirm dialog then copies those vars into the
 * Bundle for the payment destination. attachedContext is set in onAttach, and the lazy repository,
 * the animator and the view model factory all read it after that.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.events.AnalyticsTracker
import app.network.ApiResult
import app.network.AppHelper
import app.network.CustomTypefaceSpan
import app.res.AnimatorIds
import app.res.FontIds
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import app.ui.adapter.PriceListAdapter
import app.ui.binding.ConstraintListBinding
import com.valnoria.safedrink.database.SettingsRepository
import repository.AppRepository
import viewmodel.RechargeViewModel

class BuybackDetailFragmemt : Fragment() {

    /**
     * These pricing values hold whatever the most recent successful response wrote. They start at
     * 0 and empty strings, so confirming before any load succeeds sends those defaults to payment.
     */
    var marketPrice = 0
    var depositAmount = 0
    var discount = 0
    var amountPayable = 0
    var rechargeType = ""
    var planId = ""
    /**
     * model starts as the "model" argument and is replaced by the response title. It is forwarded
     * as "modelName" to the details screen and as "model" to payment.
     */
    var model = ""

    private lateinit var rechargeViewModel: RechargeViewModel
    /**
     * Both observers share this set. Empty starts it, and Success and Error cancel it, so the last
     * result to arrive decides whether the loader keeps animating.
     */
    private lateinit var animatorSet: AnimatorSet
    lateinit var binding: ConstraintListBinding

    /**
     * The repository is built on first read. Kotlin's lazy caches a null result too, so if the
     * first read happens before onAttach, every later flag check compares null and counts as
     * false.
     */
    private val databaseLazy = lazy { attachedContext?.let { SettingsRepository(it) } }
    private val database get() = databaseLazy.value

    var attachedContext: Context? = null
        private set

    /* ---------------- Lifecycle ---------------- */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConstraintListBinding.inflate(inflater, container, false)
        // When arguments is null, the safe call yields null and toString turns it into the text
        // "null".
        model = arguments?.getString("model", "").toString()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animatorSet = AnimatorInflater.loadAnimator(
            attachedContext,
            AnimatorIds.loadingAnimator
        ) as AnimatorSet
        animatorSet.setTarget(binding.includedHeader.loadingView)

        // The view model is scoped to this fragment and gets the activity's Application plus a new
        // AppRepository through the factory.
        rechargeViewModel = ViewModelProvider(
            this,
            RechargeViewModel.ViewModelFactory(
                (attachedContext as Activity).application,
                AppRepository()
            )
        )[RechargeViewModel::class.java]

        // The registration flag passed here is null when database is null.
        AnalyticsTracker(attachedContext as Activity).trackScreenView(database?.isRegistered())

        binding.labelView.setOnClickListener { onBackClicked(this) }
        binding.titleView.setOnClickListener { showConfirmDialog() }
        binding.subtitleView.setOnClickListener {
            // subtitleView is only made visible in the sync-enabled branch, so this navigation is
            // reachable only there.
            val bundle = Bundle().apply { putString("modelName", model) }
            androidx.navigation.fragment.NavHostFragment
                .findNavController(this)
                .navigate(ViewIds.detailsAction, bundle)
        }

        // Both checks are independent; each one configures the screen and starts its own request
        if (database?.isOnline() == true) {
            // If both flags are true, the sync block runs afterwards and overwrites this text and
            // the title. Both requests still start, and both observers write the same price
            // fields.
            binding.fourthTextView.text = "why buy now?"
            binding.titleView.visibility = View.VISIBLE
            binding.titleView.text = resources.getString(StringRes.buyLabel)
            binding.subtitleView.visibility = View.GONE
            observeBuybackDetail()
        }

        if (database?.isSyncEnabled() == true) {
            binding.fourthTextView.text = "The longer You Stay, The Less You Pay"
            binding.titleView.text = resources.getString(StringRes.stayLabel)
            binding.titleView.visibility = View.VISIBLE
            binding.subtitleView.visibility = View.VISIBLE
            observeRtoBuyBack()
        }
    }

    /* ---------------- API Calls ---------------- */

    private fun observeBuybackDetail() {
        // The load starts first and the observer is attached afterwards. Using viewLifecycleOwner
        // stops the updates once the view is destroyed.
        rechargeViewModel.loadBuyback()

        rechargeViewModel.buyback.observe(viewLifecycleOwner) { event ->
            when (val result = event.data) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.includedHeader.loadingView.visibility = View.GONE

                    val response = result.data
                    if (response?.status == true) {
                        // A payload with a null or empty description is ignored entirely: the
                        // fields keep their previous values and no description is shown.
                        response.data?.takeIf { !it.description.isNullOrEmpty() }?.let {
                            marketPrice = it.marketPrice ?: 0
                            depositAmount = it.depositAmount ?: 0
                            discount = it.discount ?: 0
                            amountPayable = it.amountPayable ?: 0
                            rechargeType = it.rechargeType ?: ""
                            // A null planId becomes the text "null" here.
                            planId = it.planId.toString()
                            model = it.title ?: ""

                            showDescription(it.description.orEmpty())
                        }
                    } else {
                        // When status is not true, the toast shows the server message, which may
                        // itself be null.
                        Toast.makeText(attachedContext, response?.message, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.includedHeader.loadingView.visibility = View.GONE
                    // An error without a message only hides the loader.
                    result.message?.let {
                        Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    // Empty is treated as the loading state.
                    animatorSet.start()
                    binding.includedHeader.loadingView.visibility = View.VISIBLE
                }

                else -> Unit
            }
        }
    }

    private fun observeRtoBuyBack() {
        rechargeViewModel.loadRto()

        rechargeViewModel.rto.observe(viewLifecycleOwner) { event ->
            when (val result = event.data) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.includedHeader.loadingView.visibility = View.GONE

                    val response = result.data
                    if (response?.status == true) {
                        // Unlike the buyback path, a null data object is not skipped. Every field
                        // is reset to 0 or "", planId becomes "null", and a null list reaches the
                        // adapter.
                        val data = response.data
                        marketPrice = data?.marketPrice ?: 0
                        depositAmount = data?.depositAmount ?: 0
                        discount = data?.discount ?: 0
                        amountPayable = data?.amountPayable ?: 0
                        rechargeType = data?.rechargeType ?: ""
                        planId = data?.planId.toString()
                        model = data?.title ?: ""

                        // The market price just stored is passed to the adapter together with the
                        // list.
                        showPriceList(data?.priceList, marketPrice)
                    } else {
                        Toast.makeText(attachedContext, response?.message, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.includedHeader.loadingView.visibility = View.GONE
                    result.message?.let {
                        Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.includedHeader.loadingView.visibility = View.VISIBLE
                }

                else -> Unit
            }
        }
    }

    /* ---------------- UI Helpers ---------------- */

    private fun showPriceList(priceList: List<com.valnoria.safedrink.model.PriceListItem?>?, marketPrice: Int) {
        // Each successful response replaces the layout manager and the adapter.
        binding.listView.layoutManager = LinearLayoutManager(attachedContext)
        binding.listView.adapter = PriceListAdapter(attachedContext, priceList, marketPrice)
        binding.listView.visibility = View.VISIBLE
    }

    /**
     * Each entry gets two trailing newlines, and its spans cover that newline pair as well. For
     * ["A", "B"], the first spans run from 0 to 3 and the second from 3 to 6. The bullet gap is 20
     * pixels in black. If the font fails to load, only the bullets are applied.
     */
    private fun showDescription(descriptionList: List<String>) {
        val builder = SpannableStringBuilder()
        val typeface = ResourcesCompat.getFont(
            requireContext(), FontIds.appFont
        )

        for (desc in descriptionList) {
            val start = builder.length
            builder.append("$desc\n\n")
            builder.setSpan(BulletSpan(20, Color.BLACK), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            typeface?.let {
                builder.setSpan(CustomTypefaceSpan("", it), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // This replaces any earlier description rather than appending to it.
        binding.thirdTextView.setText(builder)
    }

    /* ---------------- Navigation ---------------- */

    private fun onBackClicked(view: BuybackDetailFragmemt) {
        // Going through the dispatcher runs any registered back callbacks, the same as a system
        // back press.
        view.activity
            ?.onBackPressedDispatcher
            ?.onBackPressed()
    }

    private fun showConfirmDialog() {
        val dialog = attachedContext?.let { Dialog(it) }
        dialog?.setContentView(LayoutIds.confirmDialog)

        // After the !! on window, the compiler treats dialog as non-null for the remaining calls.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val onlineText = dialog.findViewById<TextView>(ViewIds.onlineText)
        val offlineText = dialog.findViewById<LinearLayout>(ViewIds.offlineLayout)

        // The online text is shown only when sync is enabled. In every other case the offline
        // layout is shown.
        if (database?.isSyncEnabled() == true) {
            onlineText.visibility = View.VISIBLE
            offlineText.visibility = View.GONE
        } else {
            offlineText.visibility = View.VISIBLE
            onlineText.visibility = View.GONE
        }

        dialog.findViewById<TextView>(ViewIds.confirmButton).setOnClickListener {
            // Inside this lambda, this is the fragment, so the confirm button reads the fragment's
            // current field values.
            navigateToPayment(dialog, this)
        }

        dialog.findViewById<TextView>(ViewIds.cancelButton).setOnClickListener {
            onDialogCancelClicked(dialog)
        }

        dialog.show()
        // With cancelable false, back presses and outside touches do not close the dialog; only
        // the two buttons do.
        dialog.setCancelable(false)
    }

    private fun navigateToPayment(dialog: Dialog?, fragment: BuybackDetailFragmemt) {
        // The dialog is dismissed before navigating so that it does not stay attached to the
        // leaving screen.
        dialog?.dismiss()

        val bundle = Bundle().apply {
            // The payment destination must read these exact keys, including "deposit_amount", the
            // only snake_case key.
            putInt("marketPrice", fragment.marketPrice)
            putInt("deposit_amount", fragment.depositAmount)
            putInt("discount", fragment.discount)
            putInt("amountPayable", fragment.amountPayable)
            putString("rechargeType", fragment.rechargeType)
            putString("planId", fragment.planId)
            putString("model", fragment.model)
        }

        androidx.navigation.fragment.NavHostFragment
            .findNavController(fragment)
            .navigate(ViewIds.paymentAction, bundle, AppHelper.instance.buildSettings())
    }

    private fun onDialogCancelClicked(dialog: Dialog?) {
        // Cancelling only closes the dialog. The loaded values stay, so confirming later sends the
        // same data.
        dialog?.dismiss()
    }
}
