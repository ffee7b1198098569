package app.velrefen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent
import app.velrefen.repository.VelreFenRepository
import app.res.StringRes
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.subscriptionrentproduct.data.BusinessTypeRes
import com.valnoria.safedrink.subscriptionrentproduct.data.UpdateAndRetryReq
import java.io.IOException
import retrofit2.Response

// Members used here and declared elsewhere in the class:
//   private fun mapLoginResponse(response: Response<*>): ResourceEvent<ApiResult<Any>>
//   private fun mapQuestionLayoutResponse(response: Response<*>): ResourceEvent<ApiResult<Any>>
//   private fun mapTrackOrderStatusResponse(response: Response<*>): ResourceEvent<ApiResult<Any>>
class VelreFenViewModel(
    application: Application,
    private val repository: VelreFenRepository,
) : AndroidViewModel(application) {

    /**
     * Each private MutableLiveData is exposed only through a read-only LiveData, so only this
     * ViewModel can post results. Observers receive an Empty event, then exactly one Success or
     * Error event per request.
     */
    private val requestArea = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val areaState: LiveData<ResourceEvent<ApiResult<Any>>> = requestArea
    private val requestApplyCoupon = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val applyCouponData: LiveData<ResourceEvent<ApiResult<Any>>> = requestApplyCoupon

    private val roogRentProdState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentProdState: LiveData<ResourceEvent<ApiResult<Any>>> = roogRentProdState
    private val _fetchState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val fetchState: LiveData<ResourceEvent<ApiResult<Any>>> = _fetchState

    private val requestCheckCoupon = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val checkCouponData: LiveData<ResourceEvent<ApiResult<Any>>> = requestCheckCoupon

    private val requestCouponList = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val couponListData: LiveData<ResourceEvent<ApiResult<Any>>> = requestCouponList

    private val requestBaseUrls = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val baseUrlsState: LiveData<ResourceEvent<ApiResult<Any>>> = requestBaseUrls

    private val requestDocuments = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val documentListData: LiveData<ResourceEvent<ApiResult<Any>>> = requestDocuments

    private val _ekycUploadState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val ekycUploadData: LiveData<ResourceEvent<ApiResult<Any>>> = _ekycUploadState

    private val _documentUploadState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val documentUploadData: LiveData<ResourceEvent<ApiResult<Any>>> = _documentUploadState

    private val mRentHistoryState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mRentHistoryData: LiveData<ResourceEvent<ApiResult<Any>>> = mRentHistoryState

    private val mTrackOrderStatusState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mTrackOrderStatusData: LiveData<ResourceEvent<ApiResult<Any>>> = mTrackOrderStatusState

    private val mErrorIsData = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mErrorIsState: LiveData<ResourceEvent<ApiResult<Any>>> = mErrorIsData

    private val _latLongState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val latLongState: LiveData<ResourceEvent<ApiResult<Any>>> = _latLongState

    private val mLogoutState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val logoutState: LiveData<ResourceEvent<ApiResult<Any>>> = mLogoutState

    private val mallApartmentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mallApartmentData: LiveData<ResourceEvent<ApiResult<Any>>> = mallApartmentState

    private val mallCreateDraftState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mallCreateDraftData: LiveData<ResourceEvent<ApiResult<Any>>> = mallCreateDraftState

    private val areaSearchState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val areaSearchData: LiveData<ResourceEvent<ApiResult<Any>>> = areaSearchState

    private val mCurrentSubscriptionState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mCurrentSubscriptionData: LiveData<ResourceEvent<ApiResult<Any>>> = mCurrentSubscriptionState

    private val mLastRouteState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mLastRouteData: LiveData<ResourceEvent<ApiResult<Any>>> = mLastRouteState

    private val _rentState7 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState7View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState7

    private val _rentState8 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState8View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState8

    private val _rentState9 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState9View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState9

    private val _rentState10 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState10View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState10

    private val _rentState12 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState12View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState12

    private val _rentState13 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState13View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState13

    private val _rentState14 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState14View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState14

    private val _rentState5 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState5Data: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState5

    private val _rentStateLive = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentStateLive: LiveData<ResourceEvent<ApiResult<Any>>> = _rentStateLive

    private val _deliveryAreaState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val deliveryAreaData: LiveData<ResourceEvent<ApiResult<Any>>> = _deliveryAreaState

    private val _subscriptionPlansState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val subscriptionPlansData: LiveData<ResourceEvent<ApiResult<Any>>> = _subscriptionPlansState

    private val _locationState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val locationData: LiveData<ResourceEvent<ApiResult<Any>>> = _locationState

    private val _webBaseUrlsState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val webBaseUrlsData: LiveData<ResourceEvent<ApiResult<Any>>> = _webBaseUrlsState

    private val _businessTypesState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val businessTypesData: LiveData<ResourceEvent<ApiResult<Any>>> = _businessTypesState

    private val _rentDetailsState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentDetailsData: LiveData<ResourceEvent<ApiResult<Any>>> = _rentDetailsState

    private val _deleteDocumentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val deleteDocumentData: LiveData<ResourceEvent<ApiResult<Any>>> = _deleteDocumentState

    private val _rentRequestState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentRequestData: LiveData<ResourceEvent<ApiResult<Any>>> = _rentRequestState

    private val _cancelRentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val cancelRentData: LiveData<ResourceEvent<ApiResult<Any>>> = _cancelRentState

    private val _updateAndRetryState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val updateAndRetryData: LiveData<ResourceEvent<ApiResult<Any>>> = _updateAndRetryState

    private val _extendRentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val extendRentData: LiveData<ResourceEvent<ApiResult<Any>>> = _extendRentState



    /**
     * Loads rent products and reports the result on latLongState. The response is mapped with
     * mapTrackOrderStatusResponse. Because this sets LiveData.value directly, it must run on the
     * main thread.
     */
    private suspend fun loadRentProducts() {
        // Emitting Empty first clears the previous result for observers before any new outcome
        // arrives. This happens even when the network check fails right after.
        _latLongState.value = ResourceEvent(ApiResult.Empty())
        try {
            // Without a connection, the request is skipped and a no-internet error is emitted. The
            // repository is never called in that case.
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _latLongState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            val response = repository.getRentProducts()
            _latLongState.value = mapTrackOrderStatusResponse(response)
        } catch (e: Throwable) {
            // An IOException (timeout, dropped connection) becomes the network-error message. Any
            // other Throwable, including a mapping failure, becomes the generic
            // something-went-wrong message.
            if (e is IOException) {
                _latLongState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _latLongState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    /**
     * Sends the update-and-retry request and reports on updateAndRetryData. It follows the same
     * sequence as the other loaders: Empty, then a connectivity check, then the call, then one
     * final event.
     */
    private suspend fun updateAndRetry(req: UpdateAndRetryReq) {
        _updateAndRetryState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _updateAndRetryState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            val response = repository.updateAndRetry(req)
            // The response is mapped with mapLoginResponse, so observers see the same result shape
            // as a login call.
            _updateAndRetryState.value = mapLoginResponse(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                _updateAndRetryState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _updateAndRetryState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    /**
     * Posts the raw JSON body through repository.postJson and reports on rentState5Data. Callers
     * must build the JsonObject fully before calling, because it is passed through unchanged.
     */
    private suspend fun submitJson(json: JsonObject) {
        _rentState5.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _rentState5.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            val response = repository.postJson(json)
            _rentState5.value = mapLoginResponse(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                _rentState5.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _rentState5.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    // Rental history
    private suspend fun loadRentHistory() {
        // Rental history results go to rentState10View, not to mRentHistoryData. Observers must
        // watch rentState10View.
        _rentState10.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _rentState10.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            val response = repository.getRentHistory()
            // The response is mapped with mapQuestionLayoutResponse.
            _rentState10.value = mapQuestionLayoutResponse(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                _rentState10.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _rentState10.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    /**
     * Turns a business-type response into a single event. Only a successful response with a
     * non-null body becomes Success. Everything else becomes Error.
     */
    private fun mapBusinessTypeResult(response: Response<BusinessTypeRes>): ResourceEvent<ApiResult<Any>> {
        if (response.isSuccessful) {
            // A successful status can still carry no body. For example, an HTTP 204 gives a null
            // body here, which falls through to the Error branch.
            val data = response.body()
            if (data != null) return ResourceEvent(ApiResult.Success(data))
        }
        // The error text is the HTTP status message from the response, not a localized string
        // resource. It can therefore differ from the messages emitted by the loaders above.
        return ResourceEvent(ApiResult.Error(response.message()))
    }

}
