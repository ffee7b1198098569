/*
 * Shows a list of coupons fetched through a view model and, when the user picks one, hands its
 * code back to the previous navigation destination. onCreateView builds the VelreFenViewModel from
 * a factory over a new RentProductRepository, and onViewCreated sends a JSON request and observes
 * docsList. A Success with status 401 logs the user out. A non-empty coupon list fills the
 * RecyclerView with a CouponAdapter that calls back into this fragment, while a null or empty list
 * shows the response message as a toast. Selecting a coupon writes its code into the previous back
 * stack entry under "coupon", pops back and notifies the activity-scoped BannerAdapter view model.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import app.adapter.CouponAdapter
import analytics.events.AnalyticsTracker
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ListWithHeaderBinding
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.CouponListItem
import com.valnoria.safedrink.subscriptionrentproduct.data.CouponListModel
import app.network.ApiResult
import app.network.AppHelper
import app.network.BannerAdapter
import app.network.Logger
import repository.RentProductRepository
import app.velrefen.viewmodel.VelreFenViewModel

class CouponListFragment : Fragment(), CouponAdapter.OnCouponSelectedListener {

    /**
     * Set only in onAttach, and the casts to Activity below assume the host context is an
     * Activity, otherwise they throw ClassCastException.
     */
    var mContext: Context? = null
        private set
    lateinit var binding: ListWithHeaderBinding
    private lateinit var ourProductModel: VelreFenViewModel
    /**
     * Scoped to the host activity, so other fragments of that activity share this same instance
     * and can see the selection reported in onCouponSelected.
     */
    private val viewModel: BannerAdapter by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = ListWithHeaderBinding.inflate(inflater, container, false)

        // A new repository and factory are made on every view creation, but ViewModelProvider
        // scoped to this fragment returns the already stored VelreFenViewModel if there is one, so
        // the factory is used only the first time.
        val repository = RentProductRepository()
        val viewModelFactory = VelreFenViewModel.ViewModelFactory(
            (mContext as Activity).application,
            repository
        )
        ourProductModel =
            ViewModelProvider(this, viewModelFactory).get(VelreFenViewModel::class.java)

        return binding.rootView
    }

    /**
     * Built on first access, and lazy caches the result, so a first access before onAttach would
     * leave it null for the fragment's lifetime.
     */
    private val databaseHelper: SettingsRepository? by lazy {
        mContext?.let { SettingsRepository(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker(mContext as Activity).trackScreenView(databaseHelper?.isRegistered())

        binding.textTitle.setOnClickListener { onBackClick(it) }
        // The settings button appears only when a contact is stored.
        if (AppHelper.hasStoredContact(mContext)) {
            binding.itemInclude.settingsButton.isVisible = true
        } else {
            binding.itemInclude.settingsButton.isGone = true
        }
        binding.itemInclude.settingsButton.setOnClickListener { onSettingsClick(it) }
        // The request body has one "pincode" property whose value comes from getPlanName, and Gson
        // stores a null value as JSON null.
        val jsonObject = JsonObject()
        jsonObject.addProperty("pincode", databaseHelper?.getPlanName())

        //call api
        ourProductModel.submitHJson(jsonObject)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, and a null
        // event content is ignored.
        ourProductModel.docsList.observe(viewLifecycleOwner) { event ->
            // Handle the data when available
            val result = event.getContent()
            result?.let {
                when (it) {
                    is ApiResult.Success -> {
                        // A null model is ignored, so nothing is shown.
                        val model = it.data as CouponListModel?
                        if (model != null) {
                            val statuscode = model.statusCode
                            // A 401 logs out without looking at the list.
                            if (statuscode == 401) {
                                // Session is no longer valid: log the user out
                                AppHelper.logoutUser(
                                    mContext as Activity,
                                    mContext as Activity
                                )
                            } else {
                                val coupon = model.data
                                val list: List<CouponListItem>? = coupon?.couponList
                                // For example, a missing data block, a null list or zero items all
                                // end in the toast with model.message.
                                if (!list.isNullOrEmpty()) {
                                    showCoupons(list)
                                } else {
                                    Toast.makeText(
                                        mContext,
                                        model.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                        }
                    }

                    is ApiResult.Error -> {

                        // Handle error case
                        it.message?.let { msg ->
                            Logger.log("applogs", "onViewCreated", msg)
                        }
                    }

                    is ApiResult.Empty -> {
                        // Handle empty case
                    }
                    is ApiResult.Loading -> {}
                }
            }

        }

    }

    private fun showCoupons(list: List<CouponListItem>) {
        // The layout manager and the adapter are replaced on every successful emission.
        binding.recyclerList.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerList.adapter = CouponAdapter(list, this, mContext)
    }

    private fun onBackClick(view: View) {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // back handling.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onSettingsClick(view: View) {
        AppHelper.openWhatsApp(mContext)
    }

    /**
     * Called by CouponAdapter; the name argument is not used.
     */
    override fun onCouponSelected(code: String?, name: String?) {

        // If there is no previous entry, nothing is stored but the pop still happens, and a null
        // code is stored as the string "null" because of toString.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("coupon", code.toString())
        findNavController().popBackStack()
        Log.e("applogs", "onSelectCoupon: $code")
        viewModel.notifyCouponSelected(true)
    }


}
