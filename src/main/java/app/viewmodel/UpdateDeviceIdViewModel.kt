/*
 * Sends an UpdateDeviceIdRequest through DashboardRepository.updateDevice and records the
 * request's progress and result in a private MutableLiveData. updateDeviceIdRequest launches
 * updateDeviceId in viewModelScope with the given request. updateDeviceId posts Empty, checks
 * connectivity and calls the repository. It then maps the Retrofit response through
 * handleUpdateDeviceId into Success or Error. Exceptions are turned into Error events whose text
 * comes from string resources, with IOException kept apart from everything else.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent
import app.res.StringRes
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.updateDeviceId.UpdateDeviceIdRequest
import com.valnoria.safedrink.model.updateDeviceId.UpdateDeviceIdResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.DashboardRepository
import retrofit2.Response
import java.io.IOException

class UpdateDeviceIdViewModel(
    application: Application,
    private val dashboardRepository: DashboardRepository
) : AndroidViewModel(application) {
    class UpdateDeviceIdViewModelFactory(
        private val application: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any supertype of UpdateDeviceIdViewModel also passes this check, and the cast below
            // returns the single concrete type this factory builds.
            if (!modelClass.isAssignableFrom(UpdateDeviceIdViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel Not Found")
            }
            return UpdateDeviceIdViewModel(application, repository) as T
        }
    }

    /**
     * Each call to updateDeviceId writes this field first with Empty and then with one Success or
     * Error.
     */
    private val _updateDeviceIdEvent = MutableLiveData<ResourceEvent<ApiResult<UpdateDeviceIdResponse>>>()

    private fun handleUpdateDeviceId(
        tripStartResponse: Response<UpdateDeviceIdResponse>
    ): ResourceEvent<ApiResult<UpdateDeviceIdResponse>> {
        // The null-body fallback gives a 2xx reply without a body the same Error shape as a failed
        // status, both carrying message() from the HTTP status line.
        return if (tripStartResponse.isSuccessful) {
            tripStartResponse.body()?.let { resultResponse ->
                ResourceEvent(ApiResult.Success(resultResponse))
            } ?: ResourceEvent(ApiResult.Error(tripStartResponse.message()))

        } else {
            ResourceEvent(ApiResult.Error(tripStartResponse.message()))
        }
    }

    private suspend fun updateDeviceId(
        updateDeviceIdRequest: UpdateDeviceIdRequest
    ) {
        // Setting value is synchronous, so this Empty reaches active observers before the network
        // check runs.
        _updateDeviceIdEvent.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                // The request object is passed to the repository as given. When connectivity is
                // missing, the repository is never called and the request is dropped.
                val response = dashboardRepository.updateDevice(updateDeviceIdRequest)
                _updateDeviceIdEvent.value =
                    handleUpdateDeviceId(response)
            } else {
                _updateDeviceIdEvent.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
            }
        } catch (t: Throwable) {
            // IOException covers transport failures such as lost connections and maps to
            // networkFailure. All other throwables share the genericError text.
            when (t) {
                is IOException -> _updateDeviceIdEvent.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(
                            StringRes.networkFailure
                        )
                    )
                )
                else -> _updateDeviceIdEvent.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(
                            StringRes.genericError
                        )
                    )
                )
            }
        }
    }

    /**
     * Each call launches an independent coroutine in viewModelScope, and the returned Job lets the
     * caller cancel that one update.
     */
    fun updateDeviceIdRequest(
        updateDeviceIdRequest: UpdateDeviceIdRequest
    ): Job {
        return viewModelScope.launch {
            updateDeviceId(updateDeviceIdRequest)
        }
    }
}
