/*
 * Shows a guest home screen that requests order-confirmation data and the user's referral code
 * from two view models, then handles each result once per event, tied to the view's lifecycle. A
 * successful order response hides the loader, shows the estimated delivery date and fills a
 * horizontal list with only the entries titled "refer now". The referral code is kept in a field
 * and handed to that list's adapter when the adapter is built. Order matters: onAttach stores the
 * context, onCreateView uses it to build the view models, and onViewCreated loads the animator
 * before registering the observers whose handlers start and cancel it.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.OrderConfirmAdapter
import app.network.ApiResult
import app.network.AppHelper
import app.res.AnimatorIds
import app.res.ViewIds
import app.velrefen.viewmodel.VelreFenViewModel
import databinding.FragmentHomeGuestBinding
import app.viewmodel.DashboardViewModel4
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.referralCode.UserReferralCodeResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.ListDataOrderConfirm
import com.valnoria.safedrink.subscriptionrentproduct.data.OrderConfirmData
import profile.DashboardRepository
import repository.RentProductRepository

class FragmentHomeGuest : Fragment() {
/**
 * Set in onAttach; the getter is public but only this class can assign it.
 */
var mContext: Context? = null
    private set

private lateinit var ourProductModel: VelreFenViewModel
private lateinit var userReferralCodeViewModel: DashboardViewModel4
private lateinit var animatorSet: AnimatorSet
/**
 * Starts empty and is replaced on a 200 referral-code response, with "N/A" when that response
 * carries no code.
 */
private var referralCode:kotlin.String=""
/**
 * Built on first access, which happens in setupRecyclerView; it stays null if mContext is null at
 * that moment.
 */
private val database:SettingsRepository? by lazy { mContext?.let { SettingsRepository(it) } }
lateinit var binding: FragmentHomeGuestBinding
override fun onCreateView(
inflater: LayoutInflater,
container: ViewGroup?,
savedInstanceState: Bundle?
): View {
// Inflate the layout for this fragment

binding = FragmentHomeGuestBinding.inflate(inflater, container, false)
val productRepository = RentProductRepository()
// Casts the attached context to Activity to reach the application, so the host must be an
// Activity; onAttach has already run, so mContext is set.
val productfactory = VelreFenViewModel.ViewModelFactory((mContext as Activity).application, productRepository)
ourProductModel = ViewModelProvider(this, productfactory).get(VelreFenViewModel::class.java)
val repository = DashboardRepository()
val factory = DashboardViewModel4.DashboardViewModelFactory((mContext as Activity).application, repository)
userReferralCodeViewModel = ViewModelProvider(this, factory).get(DashboardViewModel4::class.java)
return binding.root
}

override fun onAttach(context: Context) {
super.onAttach(context)
this.mContext = context
}

override fun onResume() {
super.onResume()
refresh()
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
super.onViewCreated(view, savedInstanceState)
animatorSet = AnimatorInflater.loadAnimator(mContext, AnimatorIds.loaderAnimation) as AnimatorSet
observeOrderConfirm()
observeReferralCode()
binding.loaderLayout.loader.let { animatorSet.setTarget(it) }
binding.referButton.setOnClickListener { onReferClick(it) }

}


private fun refresh() {
}

private fun observeOrderConfirm() {
// Request the order confirmation data and show the "refer now" items

ourProductModel.fetchOrderConfirm()
ourProductModel.loadingState.observe(viewLifecycleOwner, Observer { event ->
val result = event.getContentIfNotHandled() ?: return@Observer

when (result) {
is ApiResult.Success -> {
animatorSet.cancel()
binding.loaderLayout.loader.setVisibility(View.GONE)
// Only status 200 fills the screen; any other status, or null data, shows the response message, or
// an empty text when there is none.
if ((result.data as OrderConfirmData?)?.statusCode == 200) {
binding.estimatedDelivery.setText("Estimated delivery on " + (result.data as OrderConfirmData).data.estimatedDate)
                        var listData = arrayListOf<ListDataOrderConfirm>()
                          val size= (result.data as OrderConfirmData).data.demoList.size
                    // For demoList titles ["refer now", "other", "refer now"], listData ends with
                    // two items, and setupRecyclerView runs after each match, so the last call
                    // shows both; an empty demoList gives the empty range 0..-1 and leaves the
                    // list unset.
                    for(i in 0..size-1){
                       if( (result.data as OrderConfirmData).data.demoList[i].iconTitle=="refer now"){
                           listData.add((result.data as OrderConfirmData).data.demoList[i])
                           setupRecyclerView(listData)
                       }

                    }

        } else {
            val msg = (result.data as OrderConfirmData?)?.message ?: ""
            Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show()
        }
            }

            is ApiResult.Error -> {
                animatorSet.cancel()
                binding.loaderLayout.loader.setVisibility(View.GONE)
                result.message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show() }
            }

            is ApiResult.Empty -> {
                // Empty starts and shows the loader; Loading changes nothing here.
                animatorSet.start()
                binding.loaderLayout.loader.setVisibility(View.VISIBLE)
            }
            is ApiResult.Loading -> {}
        }
        })
}
private fun observeReferralCode() {
    // Request the user's referral code used when sharing

    userReferralCodeViewModel.loadReferralCode()
    userReferralCodeViewModel.referralCode.observe(viewLifecycleOwner, Observer { event ->
        val result = event.getContentIfNotHandled() ?: return@Observer

        when (result) {
            is ApiResult.Success -> {
                (result.data as UserReferralCodeResponse?)?.let {
                    // A 401 logs the user out, while 500 and all other codes only toast the server
                    // message.
                    when (it.statusCode) {
                        200 -> {
                            referralCode=it.data?.referralCode ?: "N/A"
                        }

                        401 -> { // logout
                            AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                        }

                        500 -> {
                            Toast.makeText(mContext, it.message, Toast.LENGTH_SHORT).show()
                        }

                        else -> {
                            Toast.makeText(mContext, it.message, Toast.LENGTH_SHORT).show()
                        }

                    }
                }
            }

            is ApiResult.Error -> {
                result.message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show() }
            }

            is ApiResult.Empty -> {
            }
            is ApiResult.Loading -> {}
        }
    })
}
private  fun onReferClick(view: View) {
    val navController = findNavController()
    val currentDest = navController.currentDestination
    // Navigates only while the home guest destination is current, so a later tap after the
    // destination has changed does not call navigate again.
    if (currentDest?.id == ViewIds.homeGuestDestination) {
        navController.navigate(ViewIds.referDestination, null, AppHelper.buildSettings())
    }

}


private fun setupRecyclerView(referralList: ArrayList<ListDataOrderConfirm>) {
    // Each call creates a new horizontal layout manager and adapter; the adapter gets
    // referralCode's value at that moment, which is still "" until the referral-code request
    // succeeds, and it is null if mContext is null.
    binding.orderConfirmRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
    val adapterOrderConfirm = mContext?.let { OrderConfirmAdapter(it, referralList, database,referralCode) }
    binding.orderConfirmRecycler.adapter = adapterOrderConfirm
}}
