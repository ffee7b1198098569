/*
 * Sends a login request and publishes its outcome as LiveData for the UI to observe. startLogin
 * takes the caller's LoginRequest and launches a coroutine that emits Empty, then checks the
 * network. If the network is available, it passes the request to BaseUrlRepository.login and maps
 * the response to Success or Error. Thrown exceptions are mapped to localized error strings, with
 * I/O failures separated from all others. Factory builds the ViewModel with the Application and
 * repository it needs.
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
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.login.LoginResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.BaseUrlRepository
import retrofit2.Response
import java.io.IOException

class LoginViewModel(
    application: Application,
    private val loginRepo: BaseUrlRepository
) : AndroidViewModel(application) {

    /**
     * Mutable source of state, assigned only in this class on the viewModelScope coroutine, which
     * runs on the main thread as setting value requires.
     */
    private val mutableState = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    val state: LiveData<ResourceEvent<ApiResult<LoginResponse>>> = mutableState

    /**
     * The request is passed through unchanged to the repository. Calls are not deduplicated, so
     * each one launches its own coroutine and network attempt.
     */
    fun startLogin(loginRequest: LoginRequest): Job = viewModelScope.launch {
        performLogin(loginRequest)
    }

    private suspend fun performLogin(loginRequest: LoginRequest) {
        // Emitted first so that each login attempt starts from a new event, whatever result the
        // previous attempt left behind.
        mutableState.value = ResourceEvent(ApiResult.Empty())
        try {
            // When offline, the method posts the no-connection message and returns before login is
            // called, so no request is sent.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableState.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.noNetworkConnection)
                    )
                )
                return
            }

            // An IOException thrown here, for example on a timeout or dropped connection, lands in
            // the catch and becomes the network error message rather than the generic one.
            val response = loginRepo.login(loginRequest)
            mutableState.value = toLoginState(response)
        } catch (throwable: Throwable) {
            // I/O failures get the network error message, anything else the generic one
            mutableState.value = if (throwable is IOException) {
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.networkError)
                    )
                )
            } else {
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.genericError)
                    )
                )
            }
        }
    }

    private fun toLoginState(response: Response<LoginResponse>): ResourceEvent<ApiResult<LoginResponse>> {
        val body = response.body()
        // Both conditions must hold for Success. For example, a 403 response or a 200 with a null
        // body produces an Error with the HTTP reason phrase from message().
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
            // Matches LoginViewModel or any of its supertypes; other classes reach the
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
                return LoginViewModel(app, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
