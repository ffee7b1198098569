package app.velrefen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent
import app.res.StringRes
import app.velrefen.repository.VelreFenRepository
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.CompleteProfileRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Built only through ViewModelFactory, which supplies the repository that AndroidViewModel's
 * default factory cannot.
 */
class VelreFenViewModel(
    application: Application,
    private val repository: VelreFenRepository
) : AndroidViewModel(application) {

    private val productsState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    /**
     * Each underscored field is written only inside this class; its paired read-only property is
     * what getters hand out, so observers cannot post values.
     */
    private val _rentalState = MutableLiveData<ResourceEvent<Any>>()
    private val rentalState: LiveData<ResourceEvent<Any>> = _rentalState

    private val rentList: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val _previewState = MutableLiveData<ResourceEvent<Any>>()
    private val previewState: LiveData<ResourceEvent<Any>> = _previewState

    private val _rentState = MutableLiveData<ResourceEvent<Any>>()
    private val rentState: LiveData<ResourceEvent<Any>> = _rentState

    private val _rentUpdateState = MutableLiveData<ResourceEvent<Any>>()
    private val rentUpdateState: LiveData<ResourceEvent<Any>> = _rentUpdateState

    private val _rentHistoryState = MutableLiveData<ResourceEvent<Any>>()
    private val rentHistoryState: LiveData<ResourceEvent<Any>> = _rentHistoryState

    private val _deliveryAvailabilityState = MutableLiveData<ResourceEvent<Any>>()
    private val deliveryAvailabilityState: LiveData<ResourceEvent<Any>> = _deliveryAvailabilityState

    private val _orderState = MutableLiveData<ResourceEvent<Any>>()
    private val orderState: LiveData<ResourceEvent<Any>> = _orderState

    private val _currentRentState = MutableLiveData<ResourceEvent<Any>>()
    private val currentRentState: LiveData<ResourceEvent<Any>> = _currentRentState

    private val _zeroState = MutableLiveData<ResourceEvent<Any>>()
    private val zeroState: LiveData<ResourceEvent<Any>> = _zeroState

    private val activeRentState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val _completeProfileState = MutableLiveData<ResourceEvent<Any>>()
    private val completeProfileState: LiveData<ResourceEvent<Any>> = _completeProfileState

    private val myActiveRentState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val priceState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val addressState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val cartState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val couponState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val myPastRentState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val _rentPaymentState = MutableLiveData<ResourceEvent<Any>>()
    private val rentPaymentState: LiveData<ResourceEvent<Any>> = _rentPaymentState

    private val _addOnState = MutableLiveData<ResourceEvent<Any>>()
    private val addOnState: LiveData<ResourceEvent<Any>> = _addOnState

    private val returnState: LiveData<ResourceEvent<Any>> = MutableLiveData()

    private val _cityState = MutableLiveData<ResourceEvent<Any>>()
    private val cityState: LiveData<ResourceEvent<Any>> = _cityState

    private val _regionState = MutableLiveData<ResourceEvent<Any>>()
    private val regionState: LiveData<ResourceEvent<Any>> = _regionState

    private val _paymentState = MutableLiveData<ResourceEvent<Any>>()
    private val paymentState: LiveData<ResourceEvent<Any>> = _paymentState

    private val _pickupState = MutableLiveData<ResourceEvent<Any>>()
    private val pickupState: LiveData<ResourceEvent<Any>> = _pickupState

    private val _dropState = MutableLiveData<ResourceEvent<Any>>()
    private val dropState: LiveData<ResourceEvent<Any>> = _dropState

    /**
     * The launchers run in viewModelScope, so work is cancelled when the ViewModel is cleared. The
     * returned Job lets a caller join or cancel one request.
     */
    fun requestSubscription(jsonObject: JsonObject): Job = viewModelScope.launch {
        loadSubscription(jsonObject)
    }

    fun getActiveRentState(): LiveData<ResourceEvent<Any>> {
        return activeRentState
    }

    fun getMyActiveRentState(): LiveData<ResourceEvent<Any>> {
        return myActiveRentState
    }

    fun fetchProfile(): Job = viewModelScope.launch {
        fetchProfileDetails()
    }

    fun fetchCart(): Job = viewModelScope.launch {
        fetchCurrentRent()
    }

    fun getProductsState(): LiveData<ResourceEvent<Any>> {
        return productsState
    }

    fun getCartState(): LiveData<ResourceEvent<Any>> {
        return cartState
    }

    fun updateAddress(jsonObject: JsonObject): Job = viewModelScope.launch {
        updateAddressRemote(jsonObject)
    }

    fun completeProfile(completeProfileRequest: CompleteProfileRequest): Job = viewModelScope.launch {
        completeProfileRemote(completeProfileRequest)
    }

    fun loadRentProducts(): Job = viewModelScope.launch {
        fetchRentProducts()
    }

    fun getAddressState(): LiveData<ResourceEvent<Any>> {
        return addressState
    }

    fun getPriceState(): LiveData<ResourceEvent<Any>> {
        return priceState
    }

    fun cancelOrder(jsonObject: JsonObject): Job = viewModelScope.launch {
        cancelOrderRemote(jsonObject)
    }

    fun getOrderState(): LiveData<ResourceEvent<Any>> {
        return orderState
    }

    fun getPaymentState(): LiveData<ResourceEvent<Any>> {
        return paymentState
    }

    fun getCouponState(): LiveData<ResourceEvent<Any>> {
        return couponState
    }

    fun placeOrder(areaRequest: JsonObject, lsController: SettingsRepository): Job = viewModelScope.launch {
        placeOrderRemote(areaRequest, lsController)
    }

    fun getRentalState(): LiveData<ResourceEvent<Any>> {
        return rentalState
    }

    fun applyCoupon(jsonObject: JsonObject): Job = viewModelScope.launch {
        applyCouponRemote(jsonObject)
    }

    fun checkDelivery(jsonObject: JsonObject): Job = viewModelScope.launch {
        checkDeliveryAvailability(jsonObject)
    }

    fun getReturnState(): LiveData<ResourceEvent<Any>> {
        return returnState
    }

    fun syncInventory(areaRequest: JsonObject, lsController: SettingsRepository): Job = viewModelScope.launch {
        syncInventoryRemote(areaRequest, lsController)
    }

    fun loadHistory(): Job = viewModelScope.launch {
        loadHistoryEntries()
    }

    /**
     * Results go to _previewState, not zeroState, despite the method name.
     */
    fun fetchErrorState(): Job = viewModelScope.launch {
        // Emitting Empty first lets observers reset before a result arrives. viewModelScope runs
        // on the main dispatcher, so assigning value directly is allowed here.
        _previewState.value = ResourceEvent(ApiResult.Empty())

        try {
            // Checked before the repository call so an offline device gets a specific message and
            // no request is attempted.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _previewState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.NO_INTERNET))
                )
                // Leaves the coroutine with the NO_INTERNET error as the final emitted value.
                return@launch
            }

            val response = repository.fetchProducts()

            _previewState.value = mapProductBridge(response)

        } catch (e: Throwable) {
            // IOException covers transport failures such as timeouts or dropped connections. Every
            // other Throwable, including one thrown from mapProductBridge, is reported as
            // GENERIC_ERROR.
            if (e is IOException) {
                _previewState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.NETWORK_ERROR))
                )
            } else {
                _previewState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.GENERIC_ERROR))
                )
            }
        }
    }

    fun getZeroState(): LiveData<ResourceEvent<Any>> {
        return zeroState
    }

    /**
     * One instance can build only VelreFenViewModel. Each create call returns a new ViewModel
     * that shares the same app and repository.
     */
    class ViewModelFactory(
        private val app: Application,
        private val repository: VelreFenRepository
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts supertypes such as ViewModel or AndroidViewModel, so
            // asking for those yields a VelreFenViewModel.
            if (modelClass.isAssignableFrom(VelreFenViewModel::class.java)) {
                // The cast holds because the check above guarantees that T is VelreFenViewModel
                // or one of its supertypes.
                return VelreFenViewModel(app, repository) as T
            }
            // Any unrelated class fails fast here rather than returning a wrongly typed ViewModel.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
