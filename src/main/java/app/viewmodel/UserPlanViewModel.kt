/*
 * Loads a user's plan details through the repository and publishes each stage as a LiveData event:
 * an empty result first, then the response body or an error message. loadPlanDetails runs the
 * fetch in the view model's coroutine scope, a failed connectivity check ends it early with a
 * no-internet message, and thrown exceptions become network or generic error strings. The nested
 * factory builds the view model from an application and a repository.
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
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsRequest
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsResponse
import kotlinx.coroutines.launch
import profile.DashboardRepository
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CancellationException

class UserPlanViewModel(
    application: Application,
    private val repository: DashboardRepository
) : AndroidViewModel(application) {

    private val _state = MutableLiveData<ResourceEvent<ApiResult<UserPlanDetailsResponse>>>()
    val state: LiveData<ResourceEvent<ApiResult<UserPlanDetailsResponse>>> = _state

    fun loadPlanDetails(userPlanDetailRequest: UserPlanDetailsRequest) = viewModelScope.launch {
        fetchPlanDetails(userPlanDetailRequest)
    }

    private suspend fun fetchPlanDetails(request: UserPlanDetailsRequest) {
        // Empty is posted before any check so observers can drop old results; every later path
        // replaces it except cancellation.
        _state.value = ResourceEvent(ApiResult.Empty())

        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _state.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.no_internet_connection)))
                return
            }

            val response = repository.getUserPlanDetails(request)
            _state.value = response.toUiState()

        } catch (exception: Throwable) {
            // Cancellation returns without posting anything, so a cancelled load leaves Empty as
            // the last state; an IOException maps to the network message and anything else to the
            // generic one.
            when (exception) {
                is CancellationException -> return
                is IOException -> _state.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.network_error)))
                else -> _state.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.generic_error)))
            }
        }
    }

    /**
     * A successful response with a null body and any unsuccessful response both become an Error
     * carrying the HTTP status message.
     */
    private fun Response<UserPlanDetailsResponse>.toUiState(): ResourceEvent<ApiResult<UserPlanDetailsResponse>> =
        if (isSuccessful) {
            body()?.let {
                ResourceEvent(ApiResult.Success(it))
            } ?: ResourceEvent(ApiResult.Error(message()))

        } else {
            ResourceEvent(ApiResult.Error(message()))
        }



    class Factory(
        private val app: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only UserPlanViewModel or one of its supertypes is accepted, and any other class
            // throws, so the unchecked cast below holds.
            if (!modelClass.isAssignableFrom(UserPlanViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel Not Found")
            }
            return UserPlanViewModel(app,repository) as T
        }
    }
}
