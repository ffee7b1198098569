package app.velrefen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent
import app.velrefen.repository.VelreFenRepository
import app.res.StringRes
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionSubmitRequest
import java.io.IOException

/**
 * Each request owns one LiveData stream and follows the same sequence: publish Empty, skip the
 * call when offline, then publish either the mapped response or a localized error message.
 */
class VelreFenViewModel(application: Application, private val repository: VelreFenRepository) : AndroidViewModel(application) {

    private val oState = MutableLiveData<ResourceEvent<ApiResult>>()
    val productDataState get() = oState
    private val rentState30 = MutableLiveData<ResourceEvent<ApiResult>>()
    val productListState get() = rentState30
    private val rentState33 = MutableLiveData<ResourceEvent<ApiResult>>()
    val rentSubState get() = rentState33 
    
    // Rental state
    private val rentState37 = MutableLiveData<ResourceEvent<ApiResult>>()
    val rentalState get() = rentState37
    
    // Catalog products
    private val rentState22 = MutableLiveData<ResourceEvent<ApiResult>>()
    val productCatalogState get() = rentState22
    
    // Filtered products
    private val couponEvent = MutableLiveData<ResourceEvent<ApiResult>>()
    val filteredProducts get() = couponEvent

    // Load rental state
    private suspend fun loadRentalState() {
        // LiveData.value may only be set on the main thread, so these suspend functions must run
        // in a main-thread coroutine. Empty replaces any earlier result before the new request
        // starts.
        rentState37.value = ResourceEvent(ApiResult.Empty())
        try {
            // When offline, the repository is never called and observers get the noNetwork message
            // instead.
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val it =  repository.getRentalState()
                // A throw from the repository or from the mapper lands in the catch below, so only
                // the error is published.
                rentState37.value = mapProductListResponse(it)
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                rentState37.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            // IOException is reported as a network failure. Every other Throwable, including one
            // raised by the mapper, becomes the generic API error.
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                rentState37.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                rentState37.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }

    // Load product catalog
    private suspend fun loadCatalogState() {
        // This follows the same Empty, offline and error sequence as loadRentalState. Only the
        // repository call and the mapper differ.
        rentState22.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val it =  repository.getCatalog()
                rentState22.value = mapResetUserResponse(it)
            }
            else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                rentState22.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                rentState22.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                rentState22.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }

   
    // Load filtered products
    private suspend fun loadFilteredProducts(json: JsonObject) {
        // The JSON body is handed to the repository as received. The outcome is published on
        // filteredProducts.
        couponEvent.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {

                val it =  repository.getFilteredProducts(json)
                couponEvent.value = mapSaveAddressResponse(it)
            }

            else {
                val errorMessage =
                    getApplication<LSApplication>().getString(StringRes.noNetwork)
                couponEvent.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                couponEvent.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                couponEvent.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }
    private suspend fun loadProductDetail(json: JsonObject) {
        // This follows the same sequence. Success goes through mapLoginResponse and is published
        // on productDataState.
        oState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {

                val it =  repository.getProductDetail(json)
                oState.value = mapLoginResponse(it)
            }
            else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                oState.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                oState.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                oState.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }
    private val mutableAddress = MutableLiveData<ResourceEvent<ApiResult>>()
    private val oState2 = MutableLiveData<ResourceEvent<ApiResult>>()
    val orderState2State get() = oState2

    // Load order confirmation
    private suspend fun loadOrderConfirm() {
        // This follows the same sequence. Success goes through mapOrderConfirm and is published on
        // orderState2State.
        oState2.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val it = repository.getOrderConfirm()
                oState2.value = mapOrderConfirm(it)
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                oState2.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                oState2.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                oState2.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }

    // Submit question answers
    private suspend fun submitQuestion(request: QuestionSubmitRequest) {
        // This follows the same sequence, with the request object passed to the repository
        // unchanged.
        mutableAddress.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val it = repository.submitQuestion(request)
                mutableAddress.value = mapLogOutResponse(it)
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                mutableAddress.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                mutableAddress.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                mutableAddress.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }
}
