/*
 * Fetches a Top3ReferralResponse through DashboardRepository and publishes each stage of the
 * request as a ResourceEvent on dashboardEvent. Calling getDashboardRequest launches getDashboard
 * in viewModelScope. getDashboard first posts an Empty result, then checks connectivity and calls
 * the repository. handleDashboard turns the Retrofit response into Success or Error. Exceptions
 * thrown on the way become Error results carrying messages from string resources, so observers
 * always receive a final state after the Empty one.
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
import com.valnoria.safedrink.model.topReferralLeader.Top3ReferralResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.DashboardRepository
import retrofit2.Response
import java.io.IOException

class DashboardViewModel3(
    application: Application,
    private val dashboardRepository: DashboardRepository
) : AndroidViewModel(application) {
    class DashboardViewModelFactory(
        private val application: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts supertypes, so asking for ViewModel::class.java still
            // returns a DashboardViewModel3, and the cast below relies on this check.
            if (!modelClass.isAssignableFrom(DashboardViewModel3::class.java)) {
                throw IllegalArgumentException("ViewModel Not Found")
            }
            return DashboardViewModel3(application, repository) as T
        }
    }

    /**
     * Only this class writes the mutable backing field, and observers read the read-only
     * dashboardEvent view.
     */
    private val _dashboardEvent = MutableLiveData<ResourceEvent<ApiResult<Top3ReferralResponse>>>()
    val dashboardEvent: LiveData<ResourceEvent<ApiResult<Top3ReferralResponse>>> = _dashboardEvent

    private fun handleDashboard(
        tripStartResponse: Response<Top3ReferralResponse>
    ): ResourceEvent<ApiResult<Top3ReferralResponse>> {
        // A successful status with a null body still ends as Error, carrying the HTTP status
        // message from message(), so Success always holds a non-null response.
        return if (tripStartResponse.isSuccessful) {
            tripStartResponse.body()?.let { resultResponse ->
                ResourceEvent(ApiResult.Success(resultResponse))
            } ?: ResourceEvent(ApiResult.Error(tripStartResponse.message()))
        } else {
            ResourceEvent(ApiResult.Error(tripStartResponse.message()))
        }
    }

    private suspend fun getDashboard() {
        // Empty goes out before any work so observers can show progress. Setting value directly
        // works because viewModelScope runs on the main dispatcher.
        _dashboardEvent.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = dashboardRepository.getDashboard()
                _dashboardEvent.value =
                    handleDashboard(response)
            } else {
                _dashboardEvent.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
            }
        } catch (t: Throwable) {
            // An IOException from the transfer maps to the networkFailure text; any other
            // throwable, including failures in the repository call, maps to genericError.
            when (t) {
                is IOException -> _dashboardEvent.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(
                            StringRes.networkFailure
                        )
                    )
                )

                else -> _dashboardEvent.value = ResourceEvent(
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
     * Returns the launched Job so a caller can cancel or join it. The job is also cancelled when
     * the ViewModel is cleared, since it runs in viewModelScope.
     */
    fun getDashboardRequest(): Job {
        return viewModelScope.launch {
            getDashboard()
        }
    }
}
