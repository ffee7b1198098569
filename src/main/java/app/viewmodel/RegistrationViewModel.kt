/*
 * Holds the state behind the registration and address screens. Each public launcher starts a
 * coroutine in viewModelScope that runs one private suspend worker, and that worker writes its
 * outcome into one private MutableLiveData, which observers see read-only. Every worker follows
 * the same order: emit an Empty result, stop with a noInternetConnection error when AppHelper
 * reports no network, otherwise call AreaRepository and turn the Retrofit Response into Success or
 * Error. Thrown IOExceptions become networkError, CancellationException is rethrown and any other
 * throwable becomes somethingWentWrong. The two nested factories build the model from the
 * Application and repository it needs.
 */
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
import com.valnoria.safedrink.model.registration.RegistrationReq
import com.valnoria.safedrink.model.registration.RegistrationResponse
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.valnoria.safedrink.mysubscription.data.PickUpTypeModel
import com.valnoria.safedrink.relocation.data.TrackOrderModel
import com.valnoria.safedrink.subscriptionrentproduct.data.SaveAddressModel
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.AreaRepository
import retrofit2.Response

/**
 * Takes the Application so that error strings can be read from resources through getApplication,
 * and one AreaRepository that serves every request made here.
 */
class RegistrationViewModel(
    application: Application, private val registrationRepo: AreaRepository
) :
    AndroidViewModel(application) {

    /**
     * Each kind of request has its own private MutableLiveData and a LiveData view over the same
     * object, so only this class can emit while screens observe, and one request's results never
     * reach another's stream.
     */
    private val mutableArea = MutableLiveData<ResourceEvent<ApiResult<AreaResponse>>>()
    val area: LiveData<ResourceEvent<ApiResult<AreaResponse>>> = mutableArea

    private val mutablePickUp = MutableLiveData<ResourceEvent<ApiResult<PickUpTypeModel>>>()
    val pickUp: LiveData<ResourceEvent<ApiResult<PickUpTypeModel>>> = mutablePickUp

    private val mutableSaveAddress = MutableLiveData<ResourceEvent<ApiResult<SaveAddressModel>>>()
    val saveAddress: LiveData<ResourceEvent<ApiResult<SaveAddressModel>>> = mutableSaveAddress

    private val mutableTrackOrder = MutableLiveData<ResourceEvent<ApiResult<TrackOrderModel>>>()
    val trackOrder: LiveData<ResourceEvent<ApiResult<TrackOrderModel>>> = mutableTrackOrder


    /**
     * Each launcher returns its Job so a caller can cancel or wait on it. The work also ends when
     * the model's scope is cleared, and because CancellationException is rethrown, the last value
     * observers saw is then the Empty placeholder.
     */
    fun loadPickUpType(): Job = viewModelScope.launch {
        fetchPickUpTypeData()
    }

    fun loadTrackOrder(): Job = viewModelScope.launch {
        fetchTrackOrderData()
    }

    /**
     * Both areaRequest and jsonObject must be supplied, but submitArea sends only one of them,
     * picked by purpose.
     */
    fun registerArea(areaRequest: AreaRequest, jsonObject: JsonObject, purpose: String): Job = viewModelScope.launch {
        submitArea(areaRequest, jsonObject, purpose)
    }

    fun requestSaveAddress(jsonObject: JsonObject): Job = viewModelScope.launch {
        submitAddress(jsonObject)
    }

    /**
     * Writes with .value rather than postValue because viewModelScope runs on the main dispatcher,
     * which setValue requires, so each emission reaches observers in order.
     */
    private suspend fun fetchPickUpTypeData() {
        // Empty is emitted before the network check, so observers get a fresh event for every
        // call, even one that fails at once.
        mutablePickUp.value = ResourceEvent(ApiResult.Empty())
        try {
            // When the check fails no request is made: the early return skips both the repository
            // call and the catch block, leaving noInternetConnection as the final value.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutablePickUp.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection))
                )
                return
            }

            // A throw here, such as an IOException from the transport, skips the mapping and goes
            // to the catch below, while a non-2xx Response that comes back normally is handled by
            // toPickUpResult.
            val response = registrationRepo.fetchPickUpType()
            mutablePickUp.value = response.toPickUpResult()
        } catch (throwable: Throwable) {
            // IOException is treated as a transport failure (networkError). Cancellation is
            // rethrown. Every other throwable, including failures while reading or mapping the
            // response, falls back to somethingWentWrong.
            when (throwable) {
                is CancellationException -> throw throwable

                is IOException -> mutablePickUp.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )

                else -> mutablePickUp.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))
                )
            }
        }
    }


    /**
     * Follows the same sequence as fetchPickUpTypeData but writes to mutableTrackOrder; only the
     * repository call and the mapper differ.
     */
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
                is CancellationException -> throw throwable
                is IOException -> mutableTrackOrder.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )

                else -> mutableTrackOrder.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))
                )
            }
        }
    }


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
                // The match is exact and case-sensitive, so "cc" or " CC" takes the areaRequest
                // branch.
                registrationRepo.submitAreaJson(jsonObject)
            } else {
                registrationRepo.submitAreaRequest(areaRequest)
            }

            // Both branches return Response<AreaResponse>, so one mapper handles either request
            // shape.
            mutableArea.value = response.toAreaResult()
        } catch (throwable: Throwable) {
            when (throwable) {
                is CancellationException -> throw throwable
                is IOException -> mutableArea.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )

                else -> mutableArea.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))
                )
            }
        }
    }

    /**
     * Mirrors submitArea with a single JSON body and no branch, and writes to mutableSaveAddress.
     */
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
                is CancellationException -> throw throwable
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
     * Success only when the status is 2xx and a body was parsed. For example, a 404 yields Error
     * carrying the HTTP reason phrase from message(), and a 204 with no body also yields Error
     * with its status message.
     */
    private fun Response<PickUpTypeModel>.toPickUpResult(): ResourceEvent<ApiResult<PickUpTypeModel>> =
        when {
            // requireNotNull satisfies the type system after the body() != null check, because a
            // Retrofit Response returns the same stored body on each call.
            isSuccessful && body() != null -> ResourceEvent(ApiResult.Success(requireNotNull(body())))
            else -> ResourceEvent(ApiResult.Error(message()))
        }

    /**
     * Same rule as toPickUpResult, typed for AreaResponse; the four mappers differ only in their
     * type parameter.
     */
    private fun Response<AreaResponse>.toAreaResult(): ResourceEvent<ApiResult<AreaResponse>> = when {
        isSuccessful && body() != null -> ResourceEvent(ApiResult.Success(requireNotNull(body())))
        else -> ResourceEvent(ApiResult.Error(message()))
    }

    private fun Response<TrackOrderModel>.toTrackOrderResult(): ResourceEvent<ApiResult<TrackOrderModel>> =
        when {
            isSuccessful && body() != null -> ResourceEvent(ApiResult.Success(requireNotNull(body())))
            else -> ResourceEvent(ApiResult.Error(message()))
        }

    private fun Response<SaveAddressModel>.toSaveAddressResult(): ResourceEvent<ApiResult<SaveAddressModel>> =
        when {
            isSuccessful && body() != null -> ResourceEvent(ApiResult.Success(requireNotNull(body())))
            else -> ResourceEvent(ApiResult.Error(message()))
        }

    /**
     * Passes ViewModelProvider the two constructor arguments this model needs, which the default
     * Application-only factory could not supply.
     */
    class Factory(
        private val app: Application, private val repository: AreaRepository
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom is true for RegistrationViewModel itself or any of its supertypes,
            // such as AndroidViewModel, so the unchecked cast matches what was asked for; any
            // other class throws IllegalArgumentException.
            return if (modelClass.isAssignableFrom(RegistrationViewModel::class.java)) {
                RegistrationViewModel(app, repository) as T
            } else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }

    /**
     * The two registration paths have separate streams: jsonResultLive for the JSON body and
     * registerResultLive for RegistrationReq, so observers of one never see the other's outcome.
     */
    private val jsonResult = MutableLiveData<ResourceEvent<ApiResult<RegistrationResponse>>>()
    val jsonResultLive: LiveData<ResourceEvent<ApiResult<RegistrationResponse>>> = jsonResult
    private val registerResult = MutableLiveData<ResourceEvent<ApiResult<RegistrationResponse>>>()
    val registerResultLive: LiveData<ResourceEvent<ApiResult<RegistrationResponse>>> = registerResult

    /**
     * This function shares its name with the registerResult property. A call with a Response
     * argument resolves to the function, while registerResult.postValue uses the property. The
     * rule matches the mappers above: Success only for a 2xx with a body, otherwise Error with
     * message().
     */
    private fun registerResult(response: Response<RegistrationResponse>): ResourceEvent<ApiResult<RegistrationResponse>> {
        return if (response.isSuccessful) {
            response.body()?.let {
                ResourceEvent(ApiResult.Success(it))
            } ?: ResourceEvent(ApiResult.Error(response.message()))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Uses postValue, which queues the value to be set later on the main thread; if several values
     * are posted before that runs, only the last one is delivered.
     */
    private suspend fun register(registrationReq: RegistrationReq) {
        registerResult.postValue(ResourceEvent(ApiResult.Empty()))
        try {
            // The check is the reverse of the one in the earlier workers, but the outcome is the
            // same: the repository is called only when a network is reported.
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = registrationRepo.registerUser(registrationReq)
                registerResult.postValue(registerResult(response))
            } else {
                registerResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection))))
            }
        } catch (t: Throwable) {
            // IOException gets the network message. Cancellation is rethrown; any other throwable
            // gets the generic one.
            when (t) {
                is CancellationException -> throw t
                is IOException -> {
                    registerResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError))))
                }
                else -> {
                    registerResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.somethingWentWrong))))
                }
            }
        }
    }

    /**
     * Same sequence as register for a raw JSON body, emitting into jsonResult; it reuses the
     * registerResult function because both repository calls return Response<RegistrationResponse>.
     */
    private suspend fun registerJson(jsonObject: JsonObject) {
        jsonResult.postValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = registrationRepo.registerUserJson(jsonObject)
                jsonResult.postValue(registerResult(response))
            } else {
                jsonResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection))))
            }
        } catch (t: Throwable) {
            when (t) {
                is CancellationException -> throw t
                is IOException -> {
                    jsonResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError))))
                }
                else -> {
                    jsonResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.somethingWentWrong))))
                }
            }
        }
    }

    /**
     * Launches register in viewModelScope; the outcome arrives on registerResultLive, and the
     * returned Job lets the caller cancel the request.
     */
    fun registerAsync(regRequest: RegistrationReq) = viewModelScope.launch {

        register(regRequest)

    }

    /**
     * The outcome of this call arrives on jsonResultLive, not registerResultLive.
     */
    fun registerJsonAsync(regRequest: JsonObject) = viewModelScope.launch {
        registerJson(regRequest)
    }

    /**
     * Builds the same model from the same two arguments as Factory, so either factory can be
     * passed to ViewModelProvider.
     */
    class RegistrationViewModelFactory(
        private val app: Application,
        private val repository: AreaRepository
    ) : ViewModelProvider.Factory {
        /**
         * The if returns early, so reaching the throw means modelClass is not
         * RegistrationViewModel or one of its supertypes.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(RegistrationViewModel::class.java)) {
                return RegistrationViewModel(app, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
