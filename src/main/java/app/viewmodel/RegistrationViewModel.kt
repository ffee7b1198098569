package app.viewmodel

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
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.valnoria.safedrink.mysubscription.data.PickUpTypeModel
import com.valnoria.safedrink.relocation.data.TrackOrderModel
import com.valnoria.safedrink.subscriptionrentproduct.data.SaveAddressModel
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.AreaRepository
import retrofit2.Response

/**
 * Exposes one read-only LiveData per request, each holding a ResourceEvent that moves from Empty
 * to Success or Error. Only this class writes to the mutable backing fields.
 */
class RegistrationViewModel(
    application: Application, private val registrationRepo: AreaRepository
) :
    AndroidViewModel(application) {

    private val mutableArea = MutableLiveData<ResourceEvent<AreaResponse>>()
    val area: LiveData<ResourceEvent<AreaResponse>> = mutableArea

    private val mutablePickUp = MutableLiveData<ResourceEvent<PickUpTypeModel>>()
    val pickUp: LiveData<ResourceEvent<PickUpTypeModel>> = mutablePickUp

    private val mutableSaveAddress = MutableLiveData<ResourceEvent<SaveAddressModel>>()
    val saveAddress: LiveData<ResourceEvent<SaveAddressModel>> = mutableSaveAddress

    private val mutableTrackOrder = MutableLiveData<ResourceEvent<TrackOrderModel>>()
    val trackOrder: LiveData<ResourceEvent<TrackOrderModel>> = mutableTrackOrder


    /**
     * The returned Job lets a caller cancel or await the load. It is cancelled automatically when
     * the ViewModel is cleared.
     */
    fun loadPickUpType(): Job = viewModelScope.launch {
        fetchPickUpTypeData()
    }

    fun loadTrackOrder(): Job = viewModelScope.launch {
        fetchTrackOrderData()
    }

    fun registerArea(areaRequest: AreaRequest, jsonObject: JsonObject, purpose: String): Job = viewModelScope.launch {
        submitArea(areaRequest, jsonObject, purpose)
    }

    fun requestSaveAddress(jsonObject: JsonObject): Job = viewModelScope.launch {
        submitAddress(jsonObject)
    }

    private suspend fun fetchPickUpTypeData() {
        // Each call first replaces the previous result with Empty. Calls are not de-duplicated:
        // two overlapping loads both run, and whichever finishes last sets the final value.
        mutablePickUp.value = ResourceEvent(ApiResult.Empty())
        try {
            // The connectivity check runs after the reset to Empty, so observers see the loading
            // state even when the call is never made.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutablePickUp.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection))
                )
                return
            }

            val response = registrationRepo.fetchPickUpType()
            // Setting value directly relies on viewModelScope dispatching on the main thread.
            // Moving this work to a background dispatcher would need postValue instead.
            mutablePickUp.value = response.toPickUpResult()
        } catch (throwable: Throwable) {
            // IOException is treated as a transport failure (networkError). Every other throwable,
            // including failures while reading or mapping the response, falls back to
            // somethingWentWrong.
            when (throwable) {
                is IOException -> mutablePickUp.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )

                else -> mutablePickUp.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))
                )
            }
        }
    }


    private suspend fun fetchTrackOrderData() {
        mutableTrackOrder.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableTrackOrder.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection))
                )
                return
            }

            val response = registrationRepo.fetchTrackOrder()
            mutableTrackOrder.value = response.toTrackOrderResult()
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> mutableTrackOrder.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )

                else -> mutableTrackOrder.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))
                )
            }
        }
    }


    /**
     * The request that is not used is still required but ignored. Which one is sent depends only
     * on an exact, case-sensitive match of purpose.
     */
    private suspend fun submitArea(areaRequest: AreaRequest, jsonObject: JsonObject, purpose: String) {
        mutableArea.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableArea.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection))
                )
                return
            }

            // The "CC" purpose sends the JSON body; any other purpose sends the area request
            val response = if (purpose == "CC") {
                registrationRepo.submitAreaJson(jsonObject)
            } else {
                registrationRepo.submitAreaRequest(areaRequest)
            }

            mutableArea.value = response.toAreaResult()
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> mutableArea.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )

                else -> mutableArea.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))
                )
            }
        }
    }

    private suspend fun submitAddress(jsonObject: JsonObject) {
        mutableSaveAddress.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableSaveAddress.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection))
                )
                return
            }

            val response = registrationRepo.submitAddressJson(jsonObject)
            mutableSaveAddress.value = response.toSaveAddressResult()
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> mutableSaveAddress.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )

                else -> mutableSaveAddress.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))
                )
            }
        }
    }

    /**
     * The four mappers differ only in type. Any change to the success rule must be made in all of
     * them.
     */
    private fun Response<PickUpTypeModel>.toPickUpResult(): ResourceEvent<PickUpTypeModel> =
        when {
            // Success needs both a 2xx status and a non-null body. A 2xx with no body, such as
            // 204, becomes an Error carrying the status message rather than a Success.
            isSuccessful && body() != null -> ResourceEvent(ApiResult.Success(requireNotNull(body())))
            else -> ResourceEvent(ApiResult.Error(message()))
        }

    private fun Response<AreaResponse>.toAreaResult(): ResourceEvent<AreaResponse> = when {
        isSuccessful && body() != null -> ResourceEvent(ApiResult.Success(requireNotNull(body())))
        else -> ResourceEvent(ApiResult.Error(message()))
    }

    private fun Response<TrackOrderModel>.toTrackOrderResult(): ResourceEvent<TrackOrderModel> =
        when {
            isSuccessful && body() != null -> ResourceEvent(ApiResult.Success(requireNotNull(body())))
            else -> ResourceEvent(ApiResult.Error(message()))
        }

    private fun Response<SaveAddressModel>.toSaveAddressResult(): ResourceEvent<SaveAddressModel> =
        when {
            isSuccessful && body() != null -> ResourceEvent(ApiResult.Success(requireNotNull(body())))
            else -> ResourceEvent(ApiResult.Error(message()))
        }

    class Factory(
        private val app: Application, private val repository: AreaRepository
    ) : ViewModelProvider.Factory {

        /**
         * Works for RegistrationViewModel or any supertype of it. Any other class throws, so one
         * Factory instance serves only this ViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(RegistrationViewModel::class.java)) {
                // Unchecked cast, but it is guarded by the isAssignableFrom check above.
                RegistrationViewModel(app, repository) as T
            } else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
}
