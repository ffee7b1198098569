package app.velrefen.viewmodel

import android.app.Application
import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent
import repository.RentProductRepository
import app.res.StringRes
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.CompleteProfileRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.C_2
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Response
import java.io.IOException

/**
 * Each request method below owns one private LiveData and is its only writer. The write pattern is
 * always Loading, then one terminal event from a mapper or a catch block.
 */
class VelreFenViewModel(application: Application, velreFenRepo: RentProductRepository) : AndroidViewModel(application) {

    private val repository = velreFenRepo

    private val _rentState3 = C_2<ResourceEvent>()
    val rentState3: LiveData<ResourceEvent> = _rentState3

    private val _rentState30 = C_2<ResourceEvent>()
    val rentState30: LiveData<ResourceEvent> = _rentState30

    private val _rentState33 = C_2<ResourceEvent>()
    val rentState33: LiveData<ResourceEvent> = _rentState33

    private val _rentState = C_2<ResourceEvent>()
    val rentState: LiveData<ResourceEvent> = _rentState

    private val _velreFenState = C_2<ResourceEvent>()
    val velreFenState: LiveData<ResourceEvent> = _velreFenState

    private val _rentState1 = C_2<ResourceEvent>()
    val rentState1: LiveData<ResourceEvent> = _rentState1

    private val _renewState = C_2<ResourceEvent>()
    val renewState: LiveData<ResourceEvent> = _renewState

    private val _rentState2 = C_2<ResourceEvent>()
    val rentState2: LiveData<ResourceEvent> = _rentState2

    private val _baseUrlsState = C_2<ResourceEvent>()
    val baseUrlsState: LiveData<ResourceEvent> = _baseUrlsState

    private val _fetchState = C_2<ResourceEvent>()
    val fetchState: LiveData<ResourceEvent> = _fetchState

    private val _deliveryEvent = C_2<ResourceEvent>()
    val deliveryEvent: LiveData<ResourceEvent> = _deliveryEvent

    private val _documentListData = C_2<ResourceEvent>()
    val documentListData: LiveData<ResourceEvent> = _documentListData

    private val _paymentEvent = C_2<ResourceEvent>()
    val paymentEvent: LiveData<ResourceEvent> = _paymentEvent

    private val _areaEvent = C_2<ResourceEvent>()
    val areaEvent: LiveData<ResourceEvent> = _areaEvent

    private val _checkCouponState = C_2<ResourceEvent>()
    val checkCouponState: LiveData<ResourceEvent> = _checkCouponState

    private val _initialState = C_2<ResourceEvent>()
    val initialState: LiveData<ResourceEvent> = _initialState

    private val _rentState21 = C_2<ResourceEvent>()
    val rentState21: LiveData<ResourceEvent> = _rentState21

    private val _rentState12: LiveData<ResourceEvent> = repository.orderState2

    /**
     * These are the repository's own streams, exposed as they are; the repository writes them, not
     * this view model.
     */
    val paymentState = repository.paymentState
    val rentState10 = repository.fetchVelreFenState
    val rentState16 = repository.activeSubscription
    val rentState5 = repository.documentList
    val rentState6 = repository.deliveryDetails
    val rentState7 = repository.applyCouponData
    val checkCouponData = repository.checkCoupon
    val couponListData = repository.couponList
    val rentState9 = repository.rentCreatePayment
    val rentState10View = repository.areaState
    val initialStateData = repository.initialState


    private val _rentState8 = C_2<ResourceEvent>()
    val rentState8: LiveData<ResourceEvent> = _rentState8

    private val _rentState4 = C_2<ResourceEvent>()
    val rentState4: LiveData<ResourceEvent> = _rentState4

    private val _rentState5 = C_2<ResourceEvent>()
    val rentState5New: LiveData<ResourceEvent> = _rentState5

    private val _rentState6 = C_2<ResourceEvent>()
    val rentState6New: LiveData<ResourceEvent> = _rentState6

    private val _rentState7 = C_2<ResourceEvent>()
    val rentState7New: LiveData<ResourceEvent> = _rentState7

    private val _rentState9 = C_2<ResourceEvent>()
    val rentState9New: LiveData<ResourceEvent> = _rentState9


    private val _rentState31 = C_2<ResourceEvent>()
    val rentState31: LiveData<ResourceEvent> = _rentState31

    private val _rentState32 = C_2<ResourceEvent>()
    val rentState32: LiveData<ResourceEvent> = _rentState32

    private val _rentState34 = C_2<ResourceEvent>()
    val rentState34: LiveData<ResourceEvent> = _rentState34

    private val _rentState35 = C_2<ResourceEvent>()
    val rentState35: LiveData<ResourceEvent> = _rentState35

    private val _rentState36 = C_2<ResourceEvent>()
    val rentState36: LiveData<ResourceEvent> = _rentState36

    private val _rentState6ViewModel = C_2<ResourceEvent>()
    val rentState6ViewModel: LiveData<ResourceEvent> = _rentState6ViewModel

    private val _rentState7ViewModel = C_2<ResourceEvent>()
    val rentState7ViewModel: LiveData<ResourceEvent> = _rentState7ViewModel

    private val _rentState8ViewModel = C_2<ResourceEvent>()
    val rentState8ViewModel: LiveData<ResourceEvent> = _rentState8ViewModel



    private val _rentState9ViewModel = C_2<ResourceEvent>()
    val rentState9ViewModel: LiveData<ResourceEvent> = _rentState9ViewModel




    private suspend fun completeProfile  ( request: CompleteProfileRequest) {
            // Loading is published before the connectivity check, so every call shows Loading
            // followed by exactly one Error or Success on the same LiveData.
            _rentState4.l(ResourceEvent(ApiResult.Loading()))
            try {
                // With no connection the method publishes noInternet and returns without touching
                // the repository, so no request is attempted offline.
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _rentState4.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                val fRef = repository.completeProfile(request)
                _rentState4.l(mapLoginResponse(fRef))
            } catch (e: IOException) {
                _rentState4.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _rentState4.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }

    // The "CC" brand uses its own payment endpoint.
    private suspend fun submitPayment(body: JsonObject,settingsRepository: SettingsRepository) {
            _paymentEvent.l(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _paymentEvent.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                // Only a label exactly equal to "CC" (case-sensitive) picks the separate endpoint;
                // every other label goes to the general submitPayment call.
                val fRef = if(settingsRepository.brandLabel == "CC") repository.submitCcPayment(body) else repository.submitPayment(body)
                _paymentEvent.l(mapAreaResponse(fRef))
            } catch (e: IOException) {
                _paymentEvent.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _paymentEvent.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }





    private suspend fun submitRentPayment(body: JsonObject,settingsRepository: SettingsRepository) {
            _paymentEvent.l(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _paymentEvent.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                // Both submitPayment and submitRentPayment publish into _paymentEvent, so an
                // observer cannot tell which call a result came from, and two overlapping calls
                // interleave their Loading and result events.
                val fRef = if (settingsRepository.brandLabel == "CC") repository.submitCcRentPayment(body) else repository.submitRentPayment(body)

                _paymentEvent.l(mapAreaResponse(fRef))
            } catch (e: IOException) {
                _paymentEvent.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _paymentEvent.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }



    private suspend fun loadVelreFen(body: JsonObject) {
            _velreFenState.l(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _velreFenState.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                val fRef = repository.loadVelreFen(body)
                // Loaded products and completed profiles both go through mapLoginResponse, so
                // their failures carry the parsed ErrorResponse message.
                _velreFenState.l(mapLoginResponse(fRef))
            } catch (e: IOException) {
                _velreFenState.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _velreFenState.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }



    private suspend fun renewVelreFen(body: JsonObject) {
           _renewState.l(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _renewState.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                val fRef = repository.renewVelreFen(body)
                // Renewal failures surface the server's raw error text, because mapPaymentResponse
                // does not parse it.
                _renewState.l(mapPaymentResponse(fRef))
            } catch (e: IOException) {
                _renewState.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _renewState.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }



    private suspend fun updateVelreFen(body: JsonObject) {
           _rentState33.l(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _rentState33.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                val fRef = repository.updateVelreFen(body)
                // Error text comes from the ErrorResponse message field, with the same parsing as
                // mapLoginResponse.
                _rentState33.l(mapRazorpaySubscriptionResponse(fRef))
            } catch (e: IOException) {
                _rentState33.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _rentState33.l(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }





    /**
     * Success needs a 2xx code and a non-null body; a 2xx reply with no body takes the error path.
     * On failure the raw error-body text is used as the message as is, unlike the other mappers,
     * which parse it as ErrorResponse.
     */
    private fun mapPaymentResponse(fRef: Response<*>): ResourceEvent {
        return if (fRef.isSuccessful && fRef.body() != null) {
            ResourceEvent(ApiResult.Success(fRef.body()!!))
        } else {
            // string() reads the whole error body and closes it, so it can be read only once per
            // response; a second read here or elsewhere would fail.
            val errorMessage = fRef.errorBody()?.string() ?: getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
            if (fRef.code() in 500..599) {
                ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }

    private fun mapLoginResponse(fRef: Response<*>): ResourceEvent {
        return if (fRef.isSuccessful && fRef.body() != null) {
            ResourceEvent(ApiResult.Success(fRef.body()!!))
        } else {
            // A failed response's error body is parsed as JSON into ErrorResponse, and its message
            // field becomes the error text. If fromJson throws on a body that is not valid JSON,
            // the exception escapes this mapper and lands in the caller's Throwable catch, which
            // publishes somethingWentWrong instead.
            val errorMessage = Gson().fromJson(
                (fRef.errorBody()?.string() ?: getApplication<LSApplication>().getString(StringRes.somethingWentWrong)),
                ErrorResponse::class.java
            )
            if (fRef.code() in 500..599) {
                ResourceEvent(ApiResult.Error(errorMessage.message))
            } else {
                ResourceEvent(ApiResult.Error(errorMessage.message))
            }
        }
    }

    /**
     * Same contract as mapLoginResponse: a 2xx reply with a non-null body is Success; anything
     * else is an Error carrying ErrorResponse.message.
     */
    private fun mapRazorpaySubscriptionResponse(fRef: Response<*>): ResourceEvent {
        return if (fRef.isSuccessful && fRef.body() != null) {
            ResourceEvent(ApiResult.Success(fRef.body()!!))
        } else {
            val errorMessage = Gson().fromJson(
                (fRef.errorBody()?.string() ?: getApplication<LSApplication>().getString(StringRes.somethingWentWrong)),
                ErrorResponse::class.java
            )
            if (fRef.code() in 500..599) {
                ResourceEvent(ApiResult.Error(errorMessage.message))
            } else {
                ResourceEvent(ApiResult.Error(errorMessage.message))
            }
        }
    }

    /**
     * Same contract as mapLoginResponse. Both payment submissions go through it.
     */
    private fun mapAreaResponse(fRef: Response<*>): ResourceEvent {
        return if (fRef.isSuccessful && fRef.body() != null) {
            ResourceEvent(ApiResult.Success(fRef.body()!!))
        } else {
            val errorMessage = Gson().fromJson(
                (fRef.errorBody()?.string() ?: getApplication<LSApplication>().getString(StringRes.somethingWentWrong)),
                ErrorResponse::class.java
            )
            if (fRef.code() in 500..599) {
                ResourceEvent(ApiResult.Error(errorMessage.message))
            } else {
                ResourceEvent(ApiResult.Error(errorMessage.message))
            }
        }
    }


}
