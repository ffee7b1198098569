/*
 * Shows an FAQ list and a horizontal row of troubleshooting videos loaded through a view model,
 * with a loader animation while a request is pending, and lets the user rate FAQ entries or dial
 * support. onAttach stores the host context, which onCreateView needs to inflate the animator and,
 * cast to Activity, to build the view model factory. onViewCreated points the animator at the
 * loader view and starts observing the rental state, whose results drive the loader and fill both
 * lists. Like or dislike callbacks from the FAQ adapter post a JSON body and watch the view
 * model's error state for the outcome.
 */
package com.valnoria.safedrink.fragment

import app.adapter.FaqAdapter
import app.adapter.FaqAdapter.FaqFeedbackListener
import analytics.events.AnalyticsTracker
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import app.ui.binding.FragmentFaqBinding
import app.network.ApiResult
import repository.RentProductRepository
import app.res.AnimatorIds
import service.adapter.TroubleShootAdapter
import app.velrefen.viewmodel.VelreFenViewModel
import com.valnoria.safedrink.subscriptionrentproduct.data.SubDataModelResponse

class FragmentFaq : Fragment(), FaqFeedbackListener {

    private lateinit var binding: FragmentFaqBinding
    private lateinit var animatorSet: AnimatorSet
    /**
     * Lazy and nullable: the repository is built on first access, and if no context is attached
     * yet the cached value stays null.
     */
    private val repository: SettingsRepository? by lazy {
        hostContext?.let { SettingsRepository(it) }
    }

    // Context used to create the repository on first access
    private var hostContext: Context? = null
    private lateinit var ourProductModel: VelreFenViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFaqBinding.inflate(inflater, container, false)

        // hostContext is already set here because onAttach runs before onCreateView.
        animatorSet = AnimatorInflater.loadAnimator(
            hostContext, AnimatorIds.faqAnimator) as AnimatorSet

        val apiService = RentProductRepository()
        val factory = VelreFenViewModel.ViewModelFactory(
            (hostContext as Activity).application, apiService
        )
        // Scoped to this fragment through ViewModelProvider(this), so the same view model instance
        // is returned while the fragment lives.
        ourProductModel = ViewModelProvider(this, factory)[VelreFenViewModel::class.java]

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The target has to be set before any Loading state arrives and calls animatorSet.start().
        animatorSet.setTarget(binding.loaderLayout.loaderView)

        binding.backButton.setOnClickListener { navigateBack(it) }
        binding.callButton.setOnClickListener { dialSupport(it) }
        loadSummary()
    }

    private fun loadSummary() {
        var totalResult: String? = null
        ourProductModel.fetchErrorState()
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        ourProductModel.getRentalState().observe(viewLifecycleOwner) { result ->
            when (val content = result.content) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE

                    // A null payload skips list setup, but the loader is still hidden and the
                    // content shown.
                    val data = content.data as SubDataModelResponse?
                    if (data != null) {
                        binding.faqRecyclerView.layoutManager = LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false)
                        binding.faqRecyclerView.isNestedScrollingEnabled = false
                        // The adapter gets this fragment as its FaqFeedbackListener, so rating
                        // taps come back through onLikeChanged.
                        binding.faqRecyclerView.adapter = if (hostContext != null) FaqAdapter(data.data?.subDataList?.faq,
                            hostContext!!, this) else null
                        binding.videoRecyclerView.clipToPadding = false
                        binding.videoRecyclerView.scrollToPosition(0)
                        binding.videoRecyclerView.addItemDecoration(SpacingDecoration(this))
                        binding.videoRecyclerView.layoutManager = LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false)
                        binding.videoRecyclerView.adapter = TroubleShootAdapter(hostContext,data.data?.subDataList?.troubleshootVideo)
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE
                    // On error both section headers are hidden, and a non-null message is shown as
                    // a toast.
                    binding.faqHeader.visibility = View.GONE
                    binding.videoHeader.visibility = View.GONE
                    totalResult = content.message
                    totalResult?.let { Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show() }
                }

                is ApiResult.Empty, is ApiResult.Loading -> {
                    // Empty and Loading both show the running loader.
                    animatorSet.start()
                    binding.loaderLayout.loaderView.visibility = View.VISIBLE
                }

                // A null content leaves the views unchanged.
                null -> {}
            }
        }
    }

    private fun navigateBack(view: View) {
        findNavController().navigateUp()
    }

    override fun onLikeChanged(liked: Boolean, id: Int) {
        submitLikeDislike(liked, id)
    }

    private fun submitLikeDislike(liked: Boolean, id: Int) {
        // For example, id 7 liked gives {"id":7,"response":true}.
        val requestBody = JsonObject().apply {
            addProperty("id", id)
            addProperty("response", liked)
        }
        ourProductModel.submitPJson(requestBody)
        // Removing this owner's earlier observers keeps one observer on errorState from this view,
        // so repeated taps do not show repeated toasts.
        ourProductModel.errorState.removeObservers(viewLifecycleOwner)
        ourProductModel.errorState.observe(viewLifecycleOwner) {
            val content = it.content
            if (content != null) {
                when (content) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.loaderLayout.loaderView.visibility = View.GONE
                        val data = content.data
                        // A toast appears only when status is true; a missing message becomes an
                        // empty string.
                        if (data?.status == true) {
                            Toast.makeText(
                                hostContext,
                                content.data?.message ?: "",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loaderLayout.loaderView.visibility = View.GONE
                        val errorMsg = content.message
                        errorMsg?.let {
                            Toast.makeText(
                                hostContext,
                                errorMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    is ApiResult.Empty, is ApiResult.Loading -> {
                        animatorSet.start()
                        binding.loaderLayout.loaderView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun dialSupport(it: View) {
        // trackAppOpen is called with the registration flag, or null when the repository could not
        // be created.
        AnalyticsTracker(hostContext as Activity).trackAppOpen(repository?.isRegistered())
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"))
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("applogs", e.toString())
        }
    }
}
