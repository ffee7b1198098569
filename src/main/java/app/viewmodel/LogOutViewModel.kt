/*
 * Runs a logout request and reports its outcome to observers through LiveData. startLogOut
 * launches a coroutine that first posts an Empty result and returns early with an error when there
 * is no network. Otherwise it calls logOut on BaseUrlRepository and converts the Retrofit response
 * into a Success or Error event. Exceptions become a network or generic error message, and Factory
 * supplies the constructor arguments the default provider cannot.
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
import com.valnoria.safedrink.model.logout.LogOutResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.BaseUrlRepository
import retrofit2.Response
import java.io.IOException

class LogOutViewModel(
    application: Application,
    private val loginRepo: BaseUrlRepository
) : AndroidViewModel(application) {

    /**
     * Only this class writes here; the public state property exposes it read-only.
     */
    private val mutableState = MutableLiveData<ResourceEvent<ApiResult<LogOutResponse>>>()
    val state: LiveData<ResourceEvent<ApiResult<LogOutResponse>>> = mutableState

    /**
     * Every call starts a separate coroutine in viewModelScope without cancelling a running one.
     * Two quick taps can therefore send two logout requests, and the later finisher sets the final
     * state.
     */
    fun startLogOut(): Job = viewModelScope.launch {
        performLogOut()
    }

    private suspend fun performLogOut() {
        // Resets observers to Empty at the start of each attempt, before any error or result is
        // known.
        mutableState.value = ResourceEvent(ApiResult.Empty())
        try {
            // Skips the repository entirely when offline, leaving the no-connection error as this
            // attempt's result.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noNetworkConnection))
                )
                return
            }

            val response = loginRepo.logOut()
            mutableState.value = toLogOutState(response)
        } catch (throwable: Throwable) {
            // I/O failures get the network error message, anything else the generic one
            mutableState.value = if (throwable is IOException) {
                ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))
                )
            } else {
                ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError))
                )
            }
        }
    }

    private fun toLogOutState(response: Response<LogOutResponse>): ResourceEvent<ApiResult<LogOutResponse>> {
        val body = response.body()
        // A response counts as success only with a 2xx code and a body. An error code such as 401,
        // or a 2xx without a body, yields an Error holding response.message().
        return if (response.isSuccessful && body != null) {
            ResourceEvent(ApiResult.Success(body))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    class Factory(
        private val app: Application,
        private val repository: BaseUrlRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns this ViewModel for its own class or a supertype; any other class throws.
            if (modelClass.isAssignableFrom(LogOutViewModel::class.java)) {
                return LogOutViewModel(app, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
