package app.velrefen.viewmodel

import repository.RentProductRepository

import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent

import app.res.StringRes

import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.RazorpaySubscriptionRes
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.logout.LogOutResponse
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.valnoria.safedrink.relocation.data.UploadDocumentModelResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.ProductListNewResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionLayoutResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.ResetUserModel
import com.valnoria.safedrink.subscriptionrentproduct.data.SaveAddressModel
import com.valnoria.safedrink.subscriptionrentproduct.data.SubDataModelResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.TrackOrderStatusModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject

import java.io.IOException

import org.json.JSONException

import retrofit2.Response

/**
 * Holds one LiveData channel per request, and each loader writes only to its own channel, so
 * screens observe results independently.
 */
class VelreFenViewModel(
    application: Application,
    private val repository: RentProductRepository
) : AndroidViewModel(application) {

    /**
     * Every public LiveData here is a read-only view of a private MutableLiveData, so only this
     * class can post to it.
     */
    private val mutableLogout = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    val logoutData: LiveData<ResourceEvent<ApiResult<*>>> = mutableLogout

    /**
     * dashBoardData is backed by areaState, so its observers get whatever is posted to areaState.
     */
    private val areaState = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    val dashBoardData: LiveData<ResourceEvent<ApiResult<*>>> = areaState

    /**
     * getDyLogoutData is backed by initialState, not by mutableLogout.
     */
    private val initialState = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    val getDyLogoutData: LiveData<ResourceEvent<ApiResult<*>>> = initialState

    private val mutableRentState = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    val rentHistoryData: LiveData<ResourceEvent<ApiResult<*>>> = mutableRentState

    private val historyEvent = MutableLiveData<ResourceEvent<ApiResult<*>>>()

    private val messageEvent = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    val messageListData: LiveData<ResourceEvent<ApiResult<*>>> = messageEvent

    private val mutableLoading = MutableLiveData<ResourceEvent<ApiResult<*>>>()

    private val deliveryEvent = MutableLiveData<ResourceEvent<ApiResult<*>>>()

    private val mutableRefer = MutableLiveData<ResourceEvent<ApiResult<*>>>()

    private val productsState = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    /**
     * areaData reads from productsState, which loadProducts fills. deliveryListData reads from
     * deliveryEvent, which loadRentProducts fills.
     */
    val areaData: LiveData<ResourceEvent<ApiResult<*>>> = productsState
    val deliveryListData: LiveData<ResourceEvent<ApiResult<*>>> = deliveryEvent

    private val mutableAddress = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    val saveAddress: LiveData<ResourceEvent<ApiResult<*>>> = mutableAddress
    /**
     * isLoading exposes mutableLoading. The loaders here mark a pending request with
     * ApiResult.Empty on their own channel instead.
     */
    val isLoading: LiveData<ResourceEvent<ApiResult<*>>> = mutableLoading

    private val mutableReset = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    val reset: LiveData<ResourceEvent<ApiResult<*>>> = mutableReset
    private val trackOrderState = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    private val subDataState = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    private val baseUrlsState = MutableLiveData<ResourceEvent<ApiResult<*>>>()
    private val uploadDocumentState = MutableLiveData<ResourceEvent<ApiResult<*>>>()

    /**
     * Success needs both a 2xx status and a non-null body, so a 2xx with no body is reported as an
     * Error. The unchecked cast throws ClassCastException if the body is not a LoginResponse.
     * Every map*Response function below follows the same rule.
     */
    private fun mapLoginResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as LoginResponse))
        } else {
            // The error text is the HTTP status message, not the response body, so error details
            // sent by the server are not passed on.
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Each call posts at least two events: Empty first, then exactly one Success or Error.
     * Observers can treat Empty as the start of a request.
     */
    private suspend fun loadProducts() {
        productsState.l(ResourceEvent(ApiResult.Empty()))

        try {
            // When offline, the request is skipped and the no-internet message is posted. The
            // return below is what keeps the repository from being called.
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val errorMsg =
                    getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                productsState.l(
                    ResourceEvent(ApiResult.Error(errorMsg))
                )
                return
            }

            // The connectivity check can pass and the call can still fail mid-request. That
            // IOException is caught below and reported as a network error.
            val response = repository.getProducts()
            productsState.l(mapProductsState(response))

        } catch (throwable: Throwable) {
            // Catching Throwable means no failure escapes this function. Each one becomes an Error
            // event with a localized message: IOException as a network error, anything else as a
            // generic one.
            when (throwable) {
                is IOException -> {
                    productsState.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                else -> {
                    productsState.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                            )
                        )
                    )
                }
            }
        }
    }

    private fun mapAreaResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as AreaResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private fun mapProductListResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as ProductListNewResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private fun mapLogOutResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as LogOutResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Same flow as loadProducts, but results go to deliveryEvent. jsonObject is passed straight to
     * the repository.
     */
    private suspend fun loadRentProducts(jsonObject: JsonObject) {
        deliveryEvent.l(ResourceEvent(ApiResult.Empty()))

        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val errorMsg =
                    getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                deliveryEvent.l(
                    ResourceEvent(ApiResult.Error(errorMsg))
                )
                return
            }

            val response = repository.getRentProducts(jsonObject)
            deliveryEvent.l(mapRentProductsState(response))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    deliveryEvent.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                is JSONException -> {
                    // A JSONException is shown to the user as a network error, the same message as
                    // an IOException.
                    deliveryEvent.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                else -> {
                    deliveryEvent.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                            )
                        )
                    )
                }
            }
        }
    }

    private fun mapQuestionLayoutResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as QuestionLayoutResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Same sequence as loadProducts (Empty, connectivity check, call, map), writing to
     * baseUrlsState.
     */
    private suspend fun loadBaseUrls(jsonObject: JsonObject) {
        baseUrlsState.l(ResourceEvent(ApiResult.Empty()))

        try {

            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val errorMsg =
                    getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                baseUrlsState.l(
                    ResourceEvent(ApiResult.Error(errorMsg))
                )
                return
            }

            val response = repository.getBaseUrls(jsonObject)
            baseUrlsState.l(mapBaseUrls(response))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    baseUrlsState.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                else -> {
                    baseUrlsState.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                            )
                        )
                    )
                }
            }
        }
    }

    private fun mapResetUserResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as ResetUserModel))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Same sequence, writing to uploadDocumentState. Here a JSONException gets the generic
     * message, unlike in loadRentProducts.
     */
    private suspend fun uploadDocument(jsonObject: JsonObject) {
        uploadDocumentState.l(ResourceEvent(ApiResult.Empty()))

        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val errorMsg =
                    getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                uploadDocumentState.l(
                    ResourceEvent(ApiResult.Error(errorMsg))
                )
                return
            }

            val response = repository.uploadDocument(jsonObject)
            uploadDocumentState.l(mapUploadState(response))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    uploadDocumentState.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                else -> {
                    uploadDocumentState.l(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                            )
                        )
                    )
                }
            }
        }
    }

    private fun mapUploadDocumentResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as UploadDocumentModelResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private fun mapSaveAddressResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as SaveAddressModel))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private fun mapSubDataResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as SubDataModelResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private fun mapRazorpaySubscriptionResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as RazorpaySubscriptionRes))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private fun mapTrackOrderStatusResponse(response: Response<*>): ResourceEvent<ApiResult<*>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as TrackOrderStatusModel))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }
}
