/*
 * Loads the base-URL response from the repository and publishes each stage of that request as a
 * ResourceEvent wrapping an ApiResult, read through a LiveData. refreshAllUrls starts the load in
 * viewModelScope, so the work is cancelled together with the ViewModel. requestAllUrls first posts
 * an empty result, then ends with either the response body or an error message. The nested factory
 * builds the ViewModel from the application and repository it holds.
 */
package app.viewmodel

import android.app.Application
import android.util.Log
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
import com.valnoria.safedrink.model.allBaseUrl.AllBaseUrlResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.DashboardRepository
import java.io.IOException

class DashboardViewModel(
    application: Application,
    private val repository: DashboardRepository
) : AndroidViewModel(application) {

    /**
     * Written with setValue, which needs the main thread; viewModelScope launches on the main
     * dispatcher, so the writes stay there as long as the repository call resumes on it.
     */
    private val mutableState = MutableLiveData<ResourceEvent<ApiResult<AllBaseUrlResponse>>>()

    val state: LiveData<ResourceEvent<ApiResult<AllBaseUrlResponse>>> = mutableState

    private suspend fun requestAllUrls() {
        // Show the initial in-flight state before making the network call.
        mutableState.value = ResourceEvent(ApiResult.Empty())
        try {
            // Returns early with a no-internet message, so the repository is never called while
            // offline.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))
                )
                return
            }
            val response = repository.getAllBaseUrls()
            mutableState.value = when {
                // A successful status with a null body still counts as an error; for example, a
                // 204 reply posts response.message().
                response.isSuccessful && response.body() != null -> {
                    ResourceEvent(ApiResult.Success(response.body()!!))
                }
                else -> ResourceEvent(ApiResult.Error(response.message()))
            }
        } catch (e: Throwable) {
            // IO failures get the network-error message and are not logged; every other throwable
            // is logged and shown as unexpected.
            if (e is IOException) {
                mutableState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )
            } else {
                Log.e("TAG", "getAllUrl: ${e.message}")
                mutableState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.unexpectedError))
                )
            }
        }
    }

    // ================================================================
    // SECTION: API Calls Functions
    // ================================================================
    fun refreshAllUrls(): Job {
        return viewModelScope.launch { requestAllUrls() }
    }

    // ================================================================
    // SECTION: ViewModelFactory
    // ================================================================
    class DashboardViewModelFactory(
        private val app: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts DashboardViewModel or any of its supertypes, which keeps the unchecked cast
            // valid; any other class throws.
            if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DashboardViewModel(app, repository) as T
            } else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }

}
