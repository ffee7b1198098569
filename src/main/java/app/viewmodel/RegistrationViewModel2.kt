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
import kotlinx.coroutines.launch
import profile.AreaRepository
import retrofit2.Response
import java.io.IOException

class RegistrationViewModel(
    application: Application, private val registrationRepo: AreaRepository
) :
    AndroidViewModel(application) {
    private val jsonResult = MutableLiveData<ResourceEvent>()
    val jsonResultLive: LiveData<ResourceEvent> = jsonResult
    private val registerResult = MutableLiveData<ResourceEvent>()
    val registerResultLive: LiveData<ResourceEvent> = registerResult

    /**
     * Turns a Retrofit response into one event. A 2xx with a body becomes Success. A 2xx with a
     * null body, or any non-2xx, becomes Error carrying the HTTP status message, which may be
     * empty.
     */
    private fun registerResult(response: Response<RegistrationResponse>): ResourceEvent {
        return if (response.isSuccessful) {
            response.body()?.let {
                ResourceEvent(ApiResult.Success(it))
            } ?: ResourceEvent(ApiResult.Error(response.message()))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private suspend fun register(registrationReq: RegistrationReq) {
        // Empty is posted first so observers can show a pending state. postValue works off the
        // main thread, but posts made before the main thread runs are merged, so observers may
        // only ever see the final value.
        registerResult.postValue(ResourceEvent(ApiResult.Empty()))
        try {
            // When offline, no request is sent and the no-connection message is the only result.
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = registrationRepo.registerUser(registrationReq)
                registerResult.postValue(registerResult(response))
            } else {
                registerResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection))))
            }
        } catch (t: Throwable) {
            // IOException gets the network message. Any other throwable gets the generic one, so
            // no exception leaves this coroutine.
            when (t) {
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
     * Same flow as register, but it posts to jsonResult, so the two calls report to separate
     * observers.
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
     * Each call launches its own coroutine in viewModelScope. Overlapping calls may finish in any
     * order, and all are cancelled when the ViewModel is cleared.
     */
    fun registerAsync(regRequest: RegistrationReq) = viewModelScope.launch {

        register(regRequest)

    }

    fun registerJsonAsync(regRequest: JsonObject) = viewModelScope.launch {
        registerJson(regRequest)
    }

    class RegistrationViewModelFactory(
        private val app: Application,
        private val repository: AreaRepository
    ) : ViewModelProvider.Factory {
        /**
         * Passes the repository, which the default factory cannot supply. Classes that
         * RegistrationViewModel cannot be assigned to are rejected.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(RegistrationViewModel::class.java)) {
                return RegistrationViewModel(app, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
