/*
 * Loads the account's recharge history through a view model each time the fragment resumes and
 * shows it in a vertical list, filtered by a horizontal bar of type chips. A successful response
 * is copied into one full list and split into per-type lists by each entry's type string. A tap on
 * a chip calls back into onItemSelected, which stores the index and rebuilds the list adapter for
 * that subset. The stored index survives reloads, so a refresh redraws the same filter.
 * onViewCreated must run before onResume, because observeHistory relies on the view model and
 * animator set up there.
 */
package com.valnoria.safedrink.fragment

import app.res.AnimatorIds
import app.ui.adapters.RechargeHistoryAdapter
import app.ui.adapters.TypeListAdapter
import app.network.AppHelper as ActivityHelper
import app.network.ApiResult
import app.ui.binding.CardListBinding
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
import app.viewmodel.RechargeHistoryViewModel
import app.viewmodel.RechargeHistoryViewModel.RechargeHistoryViewModelFactory
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.rechargeHistory.RechargeDetails
import profile.RechargeHistoryRepository

/**
 * Registered as the filter bar's listener, so chip taps arrive in onItemSelected.
 */
class RechargeHistoryFragment : Fragment(), TypeListAdapter.OnItemSelectedListener {
    private var userId: String? = ""
    private lateinit var rechargeHistoryViewModel: RechargeHistoryViewModel
    lateinit var binding: CardListBinding
    var mContext: Context? = null
        private set
    private lateinit var animatorSet: AnimatorSet
    /**
     * Holds every entry unfiltered, while the four lists below hold subsets by type; all are
     * rebuilt from scratch on each 200 response.
     */
    private val allItems = ArrayList<RechargeDetails>()
    private val relocationHistory = ArrayList<RechargeDetails>()
    private val rechargeItems = ArrayList<RechargeDetails>()
    private val addonItems = ArrayList<RechargeDetails>()
    private val relocationItems = ArrayList<RechargeDetails>()
    private val validityItems = ArrayList<RechargeDetails>()
    /**
     * Order matters: positions 0 to 4 here must match the branches in showTab, so tapping "addon"
     * at position 2 shows addonItems.
     */
    private val filterTypes = ArrayList<String>()
    lateinit var adapter: RechargeHistoryAdapter
    /**
     * The first access must come after onAttach has set mContext, or the lazy holder keeps null
     * for the fragment's lifetime.
     */
    private val database: SettingsRepository? by lazy { mContext?.let { SettingsRepository(it) } }
    /**
     * Index into filterTypes, 0 for all entries, kept so that a reload reshows the tab the user
     * last picked.
     */
    private var selectedTab = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CardListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the history is fetched again each time.
        observeHistory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker(mContext as Activity).trackScreenView(database?.isRegistered)
        filterTypes.add(0, "all")
        filterTypes.add(1, "recharges")
        filterTypes.add(2, "addon")
        filterTypes.add(3, "relocation")
        filterTypes.add(4, "validity")
        userId = database?.isRegistered
        val historyRepository = RechargeHistoryRepository()
        val viewModelProviderFactory = RechargeHistoryViewModelFactory(
          (mContext as Activity).application,
          historyRepository
        )
        // Scoped to this fragment, so the view model outlives configuration changes.
        rechargeHistoryViewModel = ViewModelProvider(this, viewModelProviderFactory)[RechargeHistoryViewModel::class.java]
        // The loader animation starts on an Empty result and is cancelled on Success or Error.
        animatorSet = AnimatorInflater.loadAnimator(mContext, AnimatorIds.loader) as AnimatorSet
        animatorSet.setTarget(binding.memberBinding.loaderView)
        // Orientation 0 is horizontal for the filter chips; the main list below uses 1, vertical.
        binding.secondaryList.setLayoutManager(LinearLayoutManager(activity, 0, false))
        binding.secondaryList.setAdapter(TypeListAdapter(mContext!!, filterTypes, this@RechargeHistoryFragment))
        binding.primaryList.setLayoutManager(LinearLayoutManager(activity, 1, false))
        binding.titleText.setOnClickListener(View.OnClickListener { clickedView: View -> this.onBackClicked(clickedView) })
        // The help button is shown only when a contact is stored.
        if (ActivityHelper.hasStoredContact(mContext)) binding.headerBinding.helpButton.setVisibility(View.VISIBLE) else binding.headerBinding.helpButton.setVisibility(
          View.GONE
        )
        binding.headerBinding.helpButton.setOnClickListener(View.OnClickListener { clickedView: View -> this.onHelpClicked(clickedView) })
    }

    private fun observeHistory() {
        // The request starts before re-observing; removing earlier observers stops each resume
        // from stacking another callback on the same LiveData.
        rechargeHistoryViewModel.launchRechargeHistory()
        rechargeHistoryViewModel.result.removeObservers(viewLifecycleOwner)
        rechargeHistoryViewModel.result.observe(viewLifecycleOwner) { rechargeHistoryResource ->
            val rechargeHistoryResourceT = rechargeHistoryResource.getContentIfNotHandled()
            if (rechargeHistoryResourceT != null) {
                    if (rechargeHistoryResourceT is ApiResult.Success) {

								animatorSet.cancel()
								binding.memberBinding.loaderView.setVisibility(View.GONE)

								val rechargeHistoryResponse = rechargeHistoryResourceT.data
								if (rechargeHistoryResponse != null) {
									when (rechargeHistoryResponse.statusCode) {
										200 -> {
											// All lists are cleared first so a repeated load does
											// not duplicate entries.
											allItems.clear()
											relocationHistory.clear()
											rechargeItems.clear()
											addonItems.clear()
											validityItems.clear()
											relocationItems.clear()

											rechargeHistoryResponse.data?.rechargeDetails?.let {
												for (details in it) {
													allItems.add(details)
												}
											}
											rechargeHistoryResponse.data?.relocationHistory?.let {
												for (details in it) {
													relocationHistory.add(details)
												}
											}

											// A second pass sorts entries by exact type match; an
											// entry typed, say, "bonus" matches none of the four
											// and appears only under the all tab.
											for (e in 0 until (rechargeHistoryResponse.data?.rechargeDetails?.size ?: 0)) {
												if (rechargeHistoryResponse.data!!
														.rechargeDetails!![e].type == "recharges"
												) rechargeItems.add(
													rechargeHistoryResponse.data!!
														.rechargeDetails!![e]
												)
												if (rechargeHistoryResponse.data!!
														.rechargeDetails!![e].type == "addon"
												) addonItems.add(
													rechargeHistoryResponse.data!!
														.rechargeDetails!![e]
												)
												if (rechargeHistoryResponse.data!!
														.rechargeDetails!![e].type == "validity"
												) validityItems.add(
													rechargeHistoryResponse.data!!
														.rechargeDetails!![e]
												)
												if (rechargeHistoryResponse.data!!
														.rechargeDetails!![e].type == "relocation"
												) relocationItems.add(
													rechargeHistoryResponse.data!!
														.rechargeDetails!![e]
												)
											}

											// The current tab is redrawn with the fresh data
											// instead of resetting to all.
											showTab(selectedTab)
										}

										401 -> {
											// A 401 status ends the session and logs the user out.
											ActivityHelper.logoutUser(
												mContext as Activity, mContext as Activity
											)
										}

										else -> {
											Toast.makeText(
												mContext,
												rechargeHistoryResponse.message,
												Toast.LENGTH_SHORT
											).show()
											// The footer replaces the list for other status codes;
											// showTab reverses this on the next successful draw.
											binding.primaryList.setVisibility(View.GONE)
											binding.footerBinding.root.setVisibility(View.VISIBLE)
										}
									}
								}

							} else if (rechargeHistoryResourceT is ApiResult.Error) {
								animatorSet.cancel()
								binding.memberBinding.loaderView.setVisibility(View.GONE)

								// A toast appears only when a message exists; the list keeps
								// whatever it showed before.
								rechargeHistoryResourceT.message?.let {
									Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
								}
							} else if (rechargeHistoryResourceT is ApiResult.Empty<*>) {
							// An Empty result is treated as loading in progress.
							animatorSet.start()
							binding.memberBinding.loaderView.setVisibility(View.VISIBLE)
						}
            }
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onHelpClicked(view: View) {
        ActivityHelper.openWhatsApp(mContext)
    }


    /**
     * Builds a fresh adapter over the chosen subset and passes the position along; an index
     * outside 0 to 4 keeps the previous adapter.
     */
    private fun showTab(position: Int) {
        val items = when (position) {
            0 -> allItems
            1 -> rechargeItems
            2 -> addonItems
            3 -> relocationItems
            4 -> validityItems
            else -> null
        }

        if (items != null) {
            adapter = RechargeHistoryAdapter(mContext as Activity, items, position)
        }
        binding.primaryList.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        binding.primaryList.setVisibility(View.VISIBLE)
        binding.footerBinding.root.setVisibility(View.GONE)
    }

    override fun onItemSelected(position: Int) {
        // The choice is stored before drawing so later reloads in observeHistory show the same
        // subset.
        selectedTab = position
        showTab(position)
    }
}
