/*
 * Loads a user smart-feature result from DashboardRepository on the view model's coroutine scope
 * and publishes each stage as a ResourceEvent-wrapped ApiResult through a read-only LiveData. Each
 * load first posts an empty result, then replaces it with a no-internet error, the mapped HTTP
 * response, or an error message chosen by exception type. The nested Factory supplies the
 * application and repository when ViewModelProvider creates the view model.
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
import com.valnoria.safedrink.model.userSmartFeature.UserSmartFeatureRequest
import com.valnoria.safedrink.model.userSmartFeature.UserSmartFeatureResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.DashboardRepository
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CancellationException

class SmartFeatureViewModel(
    application: Application,
    private val repository: DashboardRepository
) : AndroidViewModel(application) {

    private val mutableState = MutableLiveData<ResourceEvent<ApiResult<UserSmartFeatureResponse>>>()
    val state: LiveData<ResourceEvent<ApiResult<UserSmartFeatureResponse>>> = mutableState

    fun loadSmartFeature(
        userSmartFeatureRequest: UserSmartFeatureRequest
    ): Job {
        // The Job is returned so a caller can cancel or join this load; viewModelScope also
        // cancels it when the view model is cleared.
        return viewModelScope.launch {
            fetchSmartFeature(userSmartFeatureRequest)
        }
    }

    private suspend fun fetchSmartFeature(
        userSmartFeatureRequest: UserSmartFeatureRequest
    ) {
        // Posting Empty first resets observers before any outcome, so every call starts from a
        // blank state.
        mutableState.value = ResourceEvent(ApiResult.Empty())

        try {

            // The connectivity check runs before the request, so no repository call happens while
            // offline.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableState.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.no_internet)
                    )
                )
                return
            }

            val response = repository.getUserSmartFeature(userSmartFeatureRequest)
            mutableState.value = response.toUiState()

        } catch (throwable: Throwable) {

            // On cancellation nothing is posted, so Empty stays as the last value instead of an
            // error message.
            if (throwable is CancellationException) return

            // Errors are split by type: an IOException posts network_error, and any other
            // throwable posts generic_error.
            when (throwable) {
                is IOException -> {
                    mutableState.value = ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.network_error)
                        )
                    )
                }

                else -> {
                    mutableState.value = ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.generic_error)
                        )
                    )
                }
            }
        }
    }

    /**
     * A 2xx response with a body becomes Success. A 2xx response with a null body (such as 204)
     * and any non-2xx response both become Error, carrying the HTTP reason phrase from message().
     */
    private fun Response<UserSmartFeatureResponse>.toUiState(): ResourceEvent<ApiResult<UserSmartFeatureResponse>> {
        return when {
            isSuccessful -> {
                val body = body()
                if (body != null) {
                    ResourceEvent(ApiResult.Success(body))
                } else {
                    ResourceEvent(ApiResult.Error(message()))
                }
            }
            else -> ResourceEvent(ApiResult.Error(message()))
        }
    }

    class Factory(
        private val app: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The check passes for SmartFeatureViewModel or any supertype of it; any other class
            // throws.
            if (modelClass.isAssignableFrom(SmartFeatureViewModel::class.java)) {
                return SmartFeatureViewModel(app, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }

}
