/*
 * Shows the user's past documents in a vertical list. On view creation it builds a view model
 * backed by a DocumentRepository, attaches a loader animation to the header's loader view, and
 * observes the view model's state. Each state event is consumed once. An empty result shows and
 * animates the loader. Success or error stops it, then either fills the list with a
 * DocumentAdapter, logs the user out on a 401, or shows the message in a toast. The view model and
 * animatorSet must exist before observeDocumentHistory runs, because the observer uses both.
 */
package com.valnoria.safedrink.fragment

import analytics.events.AnalyticsTracker
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResult
import app.network.AppHelper
import app.res.AnimatorIds
import app.ui.adapters.DocumentAdapter
import app.ui.binding.ConstraintRecyclerBinding
import app.viewmodel.DocumentHistoryViewModel
import com.valnoria.safedrink.database.SettingsRepository
import repository.DocumentRepository

class DocumentHistoryFragment : Fragment() {
    lateinit var binding: ConstraintRecyclerBinding
    /**
     * Assigned in onAttach. The casts to Activity in this class assume the host context is an
     * Activity.
     */
    var mContext: Context? = null

    /**
     * Created on first use from mContext. It is null if first read before onAttach, in which case
     * isRegistered is never called and null is passed on.
     */
    private val database by lazy {
        mContext?.let { SettingsRepository(it) }
    }

    private lateinit var documentHistoryViewModel: DocumentHistoryViewModel
    private lateinit var animatorSet: AnimatorSet


    /**
     * Starts loading before registering the observer. The observer is tied to viewLifecycleOwner,
     * so it is dropped when the view is destroyed.
     */
    private fun observeDocumentHistory() {
        documentHistoryViewModel.loadHistory()

        documentHistoryViewModel.state.observe(viewLifecycleOwner) { eventDoc ->
            val result = eventDoc.getContentIfNotHandled() ?: return@observe

            when (result) {

                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.headerBinding.loader.visibility = View.GONE

                    // A success with no data leaves the loader hidden and the list unchanged.
                    val response = result.data ?: return@observe

                    when (response.statusCode) {

                        200 -> {
                            val docs = response.data?.documentList

                            // If documentList is null the adapter becomes null, which clears any
                            // list shown before.
                            binding.recyclerList.adapter =
                                docs?.let { DocumentAdapter(mContext, it) }
                        }

                        401 -> {
                            // Passes the same host activity as both arguments.
                            AppHelper.instance.logoutUser(
                                mContext as Activity,
                                mContext as Activity
                            )
                        }

                        500 -> {
                            // A 500 and every other unlisted status code both show the server's
                            // message.
                            Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                        }

                        else -> {
                            Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.headerBinding.loader.visibility = View.GONE
                    // An error without a message only stops and hides the loader.
                    result.message?.let {
                        Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    // Empty is the state that shows progress, while Loading does nothing.
                    animatorSet.start()
                    binding.headerBinding.loader.visibility = View.VISIBLE
                }

                is ApiResult.Loading -> {}
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConstraintRecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics tracking
        AnalyticsTracker(mContext as Activity).trackScreenView(database?.isRegistered())

        // ViewModel creation
        val factory = DocumentHistoryViewModel.Factory(
            (mContext as Activity).application,
            DocumentRepository()
        )
        // Uses this fragment as the ViewModelProvider owner, so the instance is shared for as long
        // as the fragment lives.
        documentHistoryViewModel = ViewModelProvider(this, factory)
            .get(DocumentHistoryViewModel::class.java)

        // Custom animation
        animatorSet = AnimatorInflater.loadAnimator(
            mContext,
            AnimatorIds.LOADER
        ) as AnimatorSet
        // Must be set before observeDocumentHistory, whose Empty branch starts this animation.
        animatorSet.setTarget(binding.headerBinding.loader)

        // Observe LiveData from ViewModel
        observeDocumentHistory()

        // RecyclerView setup
        binding.recyclerList.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // Back click
        binding.titleText.setOnClickListener { onBackClicked(it) }

        // Info button
        val status = AppHelper.instance.hasStoredContact(mContext)
        // Shown only when AppHelper reports a stored contact.
        binding.detailBinding.infoButton.visibility = if (status) View.VISIBLE else View.GONE
        binding.detailBinding.infoButton.setOnClickListener { onInfoClicked(it) }
    }

    private fun onBackClicked(it: View?) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onInfoClicked(it: View?) {
        // The click handlers ignore the clicked view passed to them.
        AppHelper.instance.openWhatsApp(mContext)
    }
}
