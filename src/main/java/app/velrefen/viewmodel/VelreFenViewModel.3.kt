package app.velrefen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.ApiResult
import app.network.AppHelper
import app.network.Logger
import app.network.ResourceEvent
import app.res.StringRes
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.IfActiveSubExistRes
import com.valnoria.safedrink.model.allBaseUrl.AllBaseUrlResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.LikeDislikeResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.OrderConfirmData
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse
import java.io.IOException
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import y9.VelreFenRepository

class VelreFenViewModel(
    application: Application,
    private val repository: VelreFenRepository
) : AndroidViewModel(application) {

    companion object {
        private const val LOG_TAG  = "livpurelogs"
        private const val LOG_KEY  = "upload_error"
    }

    /**
     * Each private MutableLiveData is written only here. Where a public property exists, observers
     * get a read-only LiveData view of it.
     */
    private val areaEvent              = MutableLiveData<ResourceEvent<*>>()
    val areaState      : LiveData<ResourceEvent<*>>            = areaEvent

    private val historyEvent           = MutableLiveData<ResourceEvent<*>>()

    private val couponListEventData     = MutableLiveData<ResourceEvent<*>>()
    val couponListData: LiveData<ResourceEvent<*>>            = couponListEventData

    private val checkCouponEvent        = MutableLiveData<ResourceEvent<*>>()
    val checkCouponData: LiveData<ResourceEvent<*>>            = checkCouponEvent

    private val applyCouponEvent        = MutableLiveData<ResourceEvent<*>>()
    val applyCouponData: LiveData<ResourceEvent<*>>            = applyCouponEvent

    private val initialStatesEvent      = MutableLiveData<ResourceEvent<*>>()


    private val ekycUploadEvent   = MutableLiveData<ResourceEvent<*>>()
    private val documentListEventData = MutableLiveData<ResourceEvent<*>>()
    val documentListData: LiveData<ResourceEvent<*>> = documentListEventData
    val ekycUploadData: LiveData<ResourceEvent<*>> = ekycUploadEvent

    private val activeSubscriptionEvent = MutableLiveData<ResourceEvent<*>>()
    private val activeSubscriptionEventData: LiveData<ResourceEvent<*>> = activeSubscriptionEvent

    private val mutableRentState = MutableLiveData<ResourceEvent<*>>()
    val velreFenData: LiveData<ResourceEvent<*>> = mutableRentState


    private val baseUrlStatus = MutableLiveData<ResourceEvent<*>>()

    private val mutableSubscription = MutableLiveData<ResourceEvent<*>>()


    private val velreFenStatus = MutableLiveData<ResourceEvent<*>>()

    private val activeSubscriptionStatus = MutableLiveData<ResourceEvent<*>>()

    /**
     * A 2xx response with a null body is still reported as an Error, carrying the HTTP status
     * message. A body of another type makes the cast throw instead of returning an error.
     */
    private fun mapActiveSubExist(f: Response<*>): ResourceEvent<*> {
        return if (f.isSuccessful)
            f.body()?.let { ResourceEvent(ApiResult.Success((it as IfActiveSubExistRes))) }
                ?: ResourceEvent(ApiResult.Error(f.message()))
        else
            ResourceEvent(ApiResult.Error(f.message()))
    }

    private suspend fun checkActiveSubscription() {
        // Clears any earlier result and marks the check as in progress before the network check
        // runs.
        activeSubscriptionStatus.value = ResourceEvent(ApiResult.Empty())
        try {
            // With no connection the repository is never called, so the only outcome is the
            // no-internet error.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                activeSubscriptionStatus.value =
                  ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
            } else {
                val resp = repository.checkActiveSub()
                activeSubscriptionStatus.value = mapActiveSubExist(resp)
            }
        } catch (t: Throwable) {
            // A failed cast in mapActiveSubExist is not an IOException, so it lands here as the
            // generic error rather than the connection error.
            when (t) {
                is java.io.IOException ->
                    activeSubscriptionStatus.value =
                       ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.connectionError)))
                else ->
                    activeSubscriptionStatus.value =
                       ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError)))
            }
        }
    }

    /**
     * Posts Empty, then either the mapped response or one of three string-resource errors: no
     * internet, connection error or generic error.
     */
    private suspend fun loadArea(body: JsonObject) {
        velreFenStatus.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val resp = repository.checkVelreFenData(body)
                velreFenStatus.setValue(mapLoginResponse(resp))
            } else {
                velreFenStatus.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.noInternet
                            )
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            if (t is IOException) velreFenStatus.setValue(
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(
                            StringRes.connectionError
                        )
                    )
                )
            ) else velreFenStatus.setValue(
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.genericError)
                    )
                )
            )
        }
    }

    /**
     * Follows the same pattern as loadArea. The result goes to mutableSubscription, which is never
     * exposed, so it is only read inside this class.
     */
    private suspend fun changeOrder(body: JsonObject) {
        mutableSubscription.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val resp = repository.changeOrderStatus(body)
                mutableSubscription.setValue(mapLoginResponse(resp))
            } else {
                mutableSubscription.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternet)
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            if (t is IOException) mutableSubscription.setValue(
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.connectionError)
                    )
                )
            ) else mutableSubscription.setValue(
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.genericError)
                    )
                )
            )
        }
    }

    /**
     * Follows the same offline, IOException and other-error mapping as the other loaders, writing
     * to baseUrlStatus.
     */
    private suspend fun fetchBaseUrls() {
        baseUrlStatus.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val r = repository.getAllBaseUrl()
                baseUrlStatus.setValue(toCheckCouponState(r))
            } else {
                baseUrlStatus.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> baseUrlStatus.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.connectionError))))
                else           -> baseUrlStatus.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError))))
            }
        }
    }

    /**
     * Success only when the response is 2xx and has a body; any other case becomes Error with the
     * HTTP status message.
     */
    private fun mapLikeDislike(f: Response<*>): ResourceEvent<*> =
        if (f.isSuccessful) {
            f.body()?.let { ResourceEvent(ApiResult.Success((it as LikeDislikeResponse))) }
                ?: ResourceEvent(ApiResult.Error(f.message()))
        } else ResourceEvent(ApiResult.Error(f.message()))


    /**
     * Same outcomes as the other mappers: Success only for a successful response with a body,
     * otherwise Error with the HTTP status message.
     */
    private fun mapBaseUrls(f: Response<*>): ResourceEvent<*> {
        return if (f.isSuccessful) {
            // The nullable cast lets a missing body reach the null check below instead of
            // throwing.
            val baseUrls = f.body() as AllBaseUrlResponse?
            if (baseUrls != null) {
                ResourceEvent(ApiResult.Success(baseUrls))
            } else {
                ResourceEvent(ApiResult.Error(f.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(f.message()))
        }

    }

    /**
     * Sends all five document parts and the form data in one multipart request, and publishes the
     * outcome on ekycUploadData.
     */
    private suspend fun uploadFiles(
        adharFront   : MultipartBody.Part,
        adharBack    : MultipartBody.Part,
        panFront     : MultipartBody.Part,
        gst          : MultipartBody.Part,
        videoKyc     : MultipartBody.Part,
        uploadData   : RequestBody,
    ) {
        // setValue only works on the main thread, so this and every other loader here must be
        // resumed on the main dispatcher. Empty goes out first so observers can show progress and
        // drop the previous upload result before the request starts.
        ekycUploadEvent.value = ResourceEvent(ApiResult.Empty())

        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val resp = repository.uploadFiles(adharFront, adharBack, panFront, gst, videoKyc, uploadData)
                ekycUploadEvent.setValue(mapUploadDocumentResponse(resp))
            } else {
                ekycUploadEvent.setValue(
              ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
                )
            }
        } catch (t: Throwable) {
            // Any other Throwable, including one thrown while mapping the response, becomes the
            // generic error.
            when (t) {
                is IOException -> {
                    // Only connection failures are logged, under LOG_TAG and LOG_KEY. A null
                    // exception message is logged as the text "null", because toString() is called
                    // on the nullable message.
                    Logger.log(LOG_TAG, LOG_KEY, t.message.toString())

                    ekycUploadEvent.setValue(
                        ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.connectionError)))
                    )
                }
                else           -> ekycUploadEvent.setValue(
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError)))
                )

            }
        }
    }


    /**
     * Same rule as mapLikeDislike, except the body is cast to OrderConfirmData.
     */
    private fun mapOrderConfirm(f: Response<*>): ResourceEvent<*> =
        if (f.isSuccessful) {
            f.body()?.let { ResourceEvent(ApiResult.Success((it as OrderConfirmData))) }
                ?: ResourceEvent(ApiResult.Error(f.message()))
        } else ResourceEvent(ApiResult.Error(f.message()))

    /**
     * Follows the same pattern, writing the subscribe call's result to historyEvent.
     */
    private suspend fun loadSubData(body: JsonObject) {
        historyEvent.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val resp = repository.subscribeToProd(body)
                historyEvent.setValue(toApplyCouponState(resp))
            } else {
                historyEvent.setValue(
                     ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
                )
            }
        } catch (t: Throwable) {
            if (t is IOException) historyEvent.setValue(
                ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.connectionError)))
            ) else historyEvent.setValue(
                ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError)))
            )
        }
    }

    /**
     * Same rule as mapLikeDislike, except the body is cast to PaymentAPIResponse.
     */
    private fun mapPaymentResponse(f: Response<*>): ResourceEvent<*> =
        if (f.isSuccessful) {
            f.body()?.let { ResourceEvent(ApiResult.Success((it as PaymentAPIResponse))) }
                ?: ResourceEvent(ApiResult.Error(f.message()))
        } else ResourceEvent(ApiResult.Error(f.message()))

}
