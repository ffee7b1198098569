/*
 * Runs one device-update request per call in viewModelScope and publishes its outcome through
 * updateState, which callers read through getUpdateState. The network check, the HTTP reply and
 * any thrown error are each mapped to an Error or a Success in that LiveData. Factory supplies the
 * application and repository when the model is created.
 */
package viewmodel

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
import java.io.IOException
import kotlinx.coroutines.launch
import repository.BleRepository

/**
 * Written for this build from BleWiFiConfigFragment, its only caller: reports the purifier's
 * set-up (service/updateDevice) and hands the result over as Empty first, then one Success or Error.
 */
class BleCommandViewModel(
    application: Application,
    private val repository: BleRepository
) : AndroidViewModel(application) {

    /**
     * Private and mutable. Callers see it only as the read-only LiveData returned below.
     */
    private val updateState = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()

    fun getUpdateState(): LiveData<ResourceEvent<ApiResult<LoginResponse>>> = updateState

    /**
     * Each call launches a separate coroutine and returns its Job. Overlapping calls write into
     * the same LiveData, so the last write wins.
     */
    fun callUpdateDevice(request: UpdateDeviceReq) = viewModelScope.launch {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed here.
        updateState.value = ResourceEvent(ApiResult.Empty())
        val app = getApplication<LSApplication>()
        try {
            // When offline, the request is never sent and only the no-network message is
            // published.
            if (!AppHelper.isNetworkAvailable(app)) {
                updateState.value = ResourceEvent(ApiResult.Error(app.getString(StringRes.noNetwork)))
                return@launch
            }
            val response = repository.updateDevice(request)
            val body = response.body()
            // Success needs a 2xx code and a non-null body. A 2xx reply with no body becomes an
            // Error carrying the HTTP message.
            updateState.value = if (response.isSuccessful && body != null) ResourceEvent(ApiResult.Success(body))
            else ResourceEvent(ApiResult.Error(response.message()))
        } catch (e: Throwable) {
            // An IOException maps to the network-error string, and any other throwable to the
            // generic one.
            updateState.value = ResourceEvent(ApiResult.Error(
                app.getString(if (e is IOException) StringRes.networkError else StringRes.genericError)))
        }
    }

    class Factory(
        private val application: Application,
        private val repository: BleRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class not assignable from BleCommandViewModel is refused with
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(BleCommandViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return BleCommandViewModel(application, repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
