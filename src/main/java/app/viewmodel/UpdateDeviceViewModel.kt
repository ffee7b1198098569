/*
 * Sends an update-device request and publishes its outcome on updateState. launchUpdateDevice runs
 * updateDevice in the view model's coroutine scope. That method sets Empty, then either Success
 * with the LoginResponse body or Error with a localized or HTTP message. The nested factory
 * supplies the application and DashboardRepository.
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
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.updateDevice.UpdateDeviceReq
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.DashboardRepository
import retrofit2.Response
import java.io.IOException

class UpdateDeviceViewModel(
    application: Application,
    private val repository: DashboardRepository,
) : AndroidViewModel(application) {

    private val _status = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    private val status: LiveData<ResourceEvent<ApiResult<LoginResponse>>> = _status

    private val _result = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    private val result: LiveData<ResourceEvent<ApiResult<LoginResponse>>> = _result

    /**
     * This is the public state for callers: each launchUpdateDevice call sets Empty, then one
     * Success or Error.
     */
    private val _update_state = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    val updateState: LiveData<ResourceEvent<ApiResult<LoginResponse>>> = _update_state

    /**
     * Each call starts a separate coroutine, so overlapping calls both write updateState and the
     * last to finish leaves its final value.
     */
    fun launchUpdateDevice(updateDeviceReq : UpdateDeviceReq):Job
    {
        return viewModelScope.launch {
            updateDevice(updateDeviceReq)
        }
    }

    private suspend fun updateDevice(updateDeviceReq: UpdateDeviceReq)
    {
        _update_state.value = ResourceEvent(ApiResult.Empty())
        try {

            // When offline, the repository is not called and the request is dropped, not queued.
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())
            ) {

                val result = repository.updateDevice(updateDeviceReq)
                _update_state.value = result.toResource()
            } else {
                _update_state.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noNetwork)))
            }

        } catch (e: Throwable) {
            // Failures become user-facing strings: IOException, such as a failed connection, gives
            // networkError and anything else gives genericError. The exception itself is not kept.
            _update_state.value = if (e is IOException) ResourceEvent(
                ApiResult.Error(
                    getApplication<LSApplication>().getString(StringRes.networkError))
            ) else ResourceEvent(
                ApiResult.Error(
                    getApplication<LSApplication>().getString(StringRes.genericError)))
        }

    }

    /**
     * A 200 with a parsed LoginResponse gives Success(body). A 204 with no body, or a 500, gives
     * Error carrying message().
     */
    private fun Response<LoginResponse>.toResource(): ResourceEvent<ApiResult<LoginResponse>> {
        return when {
            this.isSuccessful -> {
                val body = this.body()
                when {
                    body != null -> ResourceEvent(ApiResult.Success(body))
                    else -> ResourceEvent(ApiResult.Error(this.message()))
                }
            }
            else -> ResourceEvent(ApiResult.Error(this.message()))
        }

    }


    class UpdateDeviceViewModelFactory(
        private val application: Application,
        private val repository: DashboardRepository,
    ) : ViewModelProvider.Factory {

        /**
         * A request for ViewModel itself also returns an UpdateDeviceViewModel, since that class
         * is assignable from it; unrelated classes throw IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if(modelClass.isAssignableFrom(UpdateDeviceViewModel::class.java))
            {
                @Suppress("UNCHECKED_CAST")
                return UpdateDeviceViewModel(application,repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
