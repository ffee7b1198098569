/*
 * Shows a horizontal product list and a list of referral demo items, each filled from observed
 * network results. onAttach stores the host context. onCreateView inflates the binding and builds
 * the referral view model. onViewCreated builds the product view model and then starts
 * loadSubDataList, observeProducts and loadReferralCode. Successful product and sub-data responses
 * are kept both as objects and as JSON strings, which onCardSelected packs into a Bundle when it
 * navigates to the selected-product screen.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import app.adapter.DemoListAdapter
import app.adapter.ProductCardAdapter
import analytics.events.AnalyticsTracker
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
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
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.referralCode.UserReferralCodeResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.DemoListItem
import com.valnoria.safedrink.subscriptionrentproduct.data.ProductListNewResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.SubDataModelResponse
import databinding.OurProductBinding
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.network.ApiResult
import app.network.AppHelper
import profile.DashboardRepository
import app.velrefen.viewmodel.VelreFenViewModel
import repository.RentProductRepository
import app.res.AnimatorIds
import app.res.ViewIds
import app.viewmodel.DashboardViewModel4

class OurProductFragment : Fragment(),
    ProductCardAdapter.OnCardSelectedListener {

    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: OurProductBinding
    private lateinit var animatorSet: AnimatorSet

    /**
     * Assigned in onViewCreated before loadSubDataList and observeProducts run, because both of
     * them use it.
     */
    private lateinit var ourProductModel: VelreFenViewModel

    /**
     * Built in onCreateView, so it is already set when onViewCreated calls loadReferralCode.
     */
    private lateinit var userReferralCodeViewModel: DashboardViewModel4

    /**
     * Set only by a successful product response with status 200. Reading it before then throws.
     */
    lateinit var producList: ProductListNewResponse
    /**
     * Set by any non-null sub-data response, even one whose status is not 200.
     */
    lateinit var subDataResponse: SubDataModelResponse

    /**
     * Lazy caches its first result. If hostContext is still null on first access, this stays null
     * for the fragment's lifetime, and every database?. call is skipped.
     */
    private val database: SettingsRepository? by lazy {
        hostContext?.let { SettingsRepository(it) }
    }

    val logTag = "livpurelogs"

    /**
     * Set in onAttach. The code casts it to Activity in several places, so the host must be an
     * Activity.
     */
    var hostContext: Context? = null
        private set
    /**
     * Keeps its initial value until the first successful product response, and onCardSelected
     * passes whatever value it holds at that moment.
     */
    var productListJson: String = ""
    var subDataListJson: String = ""

    private var referralCode: String = ""

    /**
     * Requests the cart data, then observes product state on viewLifecycleOwner, so it must run
     * after the view exists. The progress bar shows during loading and hides on success or error.
     */
    private fun observeProducts() {
        ourProductModel.fetchCart()
        ourProductModel.getProductsState().observe(viewLifecycleOwner) { event ->
            event.content?.let { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        binding.progressLayout.progressBar.visibility = View.VISIBLE
                    }

                    is ApiResult.Success -> {
                        binding.progressLayout.progressBar.visibility = View.GONE

                        // A null payload skips all handling, and the progress bar stays hidden.
                        val d = result.data as ProductListNewResponse?

                        if (d != null) {
                            if (d.statusCode != 200) {
                                Toast.makeText(hostContext, d.message ?: "", Toast.LENGTH_SHORT).show()
                            } else {
                                val rv = binding.productRecyclerView
                                rv.layoutManager =
                                    LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)

                                // If data or productList is null, the adapter is null, but the
                                // RecyclerView is still made visible.
                                val adapter = d.data?.productList?.let {
                                    ProductCardAdapter(hostContext, it, this)
                                }

                                rv.adapter = adapter
                                rv.visibility = View.VISIBLE

                                // Stored as an object and as JSON so onCardSelected can forward
                                // the JSON to the next screen.
                                producList = d

                                productListJson = Json.encodeToString(producList)
                                Log.e(logTag, "getProductList: $productListJson")
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        binding.progressLayout.progressBar.visibility = View.GONE
                        result.message?.let {
                            Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Same Loading/Success/Error handling as observeProducts, but for rental state, and it builds
     * the demo list from the response.
     */
    private fun loadSubDataList() {

        ourProductModel.fetchErrorState()
        ourProductModel.getRentalState().observe(viewLifecycleOwner) { event ->
            event.content?.let { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        binding.progressLayout.progressBar.visibility = View.VISIBLE
                    }

                    is ApiResult.Success -> {
                        binding.progressLayout.progressBar.visibility = View.GONE

                        val d = result.data as SubDataModelResponse?

                        if (d != null) {
                            if (d.statusCode == 200) {
                                val demoList = ArrayList<DemoListItem>()
                                // orEmpty turns a null data, subDataList or demoList into an empty
                                // list, so the loop simply does nothing.
                                val data = d.data?.subDataList?.demoList.orEmpty()
                                var item: DemoListItem?
                                for (i in 0 until data.size) {
                                    item = data[i]
                                    // Keeps only "refer now" items. setupDemoList runs once per
                                    // match, so with two matches the adapter is built twice, the
                                    // second time holding both items.
                                    if (item?.iconTitle == "refer now") {
                                        data[i]?.let { demoList.add(it) }
                                        setupDemoList(demoList)
                                    }
                                }
                            }
                            // Runs for any non-null response, whatever its statusCode.
                            subDataResponse = d

                            subDataListJson = Json.encodeToString(subDataResponse)
                            Log.e(logTag, "getSubDataList: $subDataListJson")
                        }
                    }

                    is ApiResult.Error -> {
                        binding.progressLayout.progressBar.visibility = View.GONE
                        result.message?.let {
                            Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Resolves referralCode for the demo adapter. setupDemoList reads referralCode when it builds
     * the adapter, so the adapter gets its initial value if the code has not arrived yet.
     */
    private fun loadReferralCode() {
        userReferralCodeViewModel.loadReferralCode()
        userReferralCodeViewModel.referralCode.observe(viewLifecycleOwner) { event ->
            event.content?.let { result ->
                when (result) {
                    is ApiResult.Loading -> {

                    }

                    is ApiResult.Success -> {
                        (result.data as UserReferralCodeResponse?)?.let { d ->
                            when (d.statusCode) {
                                200 -> {
                                    // A missing code becomes "N/A" in memory, and only a real code
                                    // is saved to the database.
                                    referralCode = d.data?.referralCode ?: "N/A"
                                    d.data?.referralCode?.let { database?.setRegistrationId(it) }
                                }
                                401 -> {
                                    // A 401 response logs the user out, passing the host Activity
                                    // for both arguments.
                                    AppHelper.logoutUser(hostContext as Activity,
                                        hostContext as Activity)
                                }

                                // A 500 and any other unhandled status also give "N/A".
                                500 -> referralCode = "N/A"

                                else -> referralCode = "N/A"
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // Unlike the other observers, this one never touches the progress bar.
                        result.message?.let {
                            Toast.makeText(hostContext, it, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = OurProductBinding.inflate(inflater, container, false)

        val r = DashboardRepository()
        // The cast works because onAttach runs before onCreateView and has already stored the host
        // context.
        val f = DashboardViewModel4.DashboardViewModelFactory((hostContext as Activity).application, r)
        userReferralCodeViewModel = ViewModelProvider(this, f)[DashboardViewModel4::class.java]

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Forwards the chosen card and both stored JSON strings to the selected-product screen through
     * a Bundle.
     */
    override fun onCardSelected(ownerId: String?, title: String?, position: Int) {
        val setBundle = Bundle()
        setBundle.putString("product_type", ownerId)
        setBundle.putString("productlist", productListJson)
        setBundle.putString("subdatalist", subDataListJson)
        setBundle.putInt("position", position)

        // Saves the owner id before navigating, and the tracker then reports it with the
        // registration flag.
        database?.setOwnerId(ownerId)

        val analyticsTracker = AnalyticsTracker(hostContext as Activity)
        analyticsTracker.trackNotification(ownerId, database?.isRegistered)

        // After the first navigate, the current destination changes. A second quick tap then fails
        // this check and does not navigate twice.
        if (findNavController().currentDestination?.id == ViewIds.ourProductFragment) {
            findNavController().navigate(
                ViewIds.selectedProductDestination, setBundle, AppHelper.buildSettings()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val r = RentProductRepository()
        val f = VelreFenViewModel.ViewModelFactory((hostContext as Activity).application, r)
        ourProductModel = ViewModelProvider(this, f)[VelreFenViewModel::class.java]

        val analyticsTracker = AnalyticsTracker(hostContext as Activity)

        analyticsTracker.trackScreenView(database?.isRegistered)

        binding.apply {
            animatorSet = AnimatorInflater.loadAnimator(hostContext,
                AnimatorIds.ourProducts) as AnimatorSet
            // The inflated animator set is aimed at the shared progress bar.
            animatorSet.setTarget(progressLayout.progressBar)

            productRecyclerView.layoutManager =
                LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)

            // The contact button is shown only when a stored contact exists. Its click opens
            // WhatsApp.
            if (AppHelper.hasStoredContact(hostContext)) {
                contactLayout.contactButton.visibility = View.VISIBLE
            } else {
                contactLayout.contactButton.visibility = View.GONE
            }

            contactLayout.contactButton.setOnClickListener {
                AppHelper.openWhatsApp(hostContext)
            }

            // Each of these three calls starts a request and attaches an observer, so they must
            // run after ourProductModel and the view lifecycle are ready.
            loadSubDataList()
            observeProducts()
            loadReferralCode()
        }
    }

    /**
     * Replaces the layout manager and the adapter on every call. If hostContext is null, the
     * adapter becomes null.
     */
    private fun setupDemoList(data: ArrayList<DemoListItem>) {
        binding.demoRecyclerView.layoutManager =
            LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)

        val adapter = hostContext?.let {
            DemoListAdapter(
                data,
                it,
                database,
                referralCode
            )
        }
        binding.demoRecyclerView.adapter = adapter
    }
}
