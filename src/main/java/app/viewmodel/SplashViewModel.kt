/*
 * Requests a status from SplashRepository, received as an OtpVerifyResponse, and reports progress
 * and outcome on splashStatusEvent. splashStatusRequest starts splashStatus in viewModelScope.
 * splashStatus posts Empty, checks connectivity, calls the repository and passes the Retrofit
 * response to handleSplashStatus for mapping into Success or Error. Thrown errors are sorted by
 * type: cancellation propagates, and other errors become Error events with messages from string
 * resources.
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
import com.valnoria.safedrink.model.otpVerify.OtpVerifyResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.SplashRepository
import retrofit2.Response
import java.io.IOException

class SplashViewModel(
    application: Application,
    private val splashRepository: SplashRepository
) : AndroidViewModel(application) {

    class SplashViewModelFactory(
        private val application: Application,
        private val repository: SplashRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The check admits SplashViewModel or any of its supertypes, which keeps the unchecked
            // cast on the return line from failing.
            if (!modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel Not Found")
            }
            return SplashViewModel(application, repository) as T
        }
    }

    /**
     * Each request writes this field twice: first Empty, then exactly one Success or Error, unless
     * the coroutine is cancelled in between.
     */
    private val _splashStatusEvent = MutableLiveData<ResourceEvent<ApiResult<OtpVerifyResponse>>>()
    val splashStatusEvent: LiveData<ResourceEvent<ApiResult<OtpVerifyResponse>>> = _splashStatusEvent

    private fun handleSplashStatus(tripStartResponse: Response<OtpVerifyResponse>): ResourceEvent<ApiResult<OtpVerifyResponse>> {
        // Success needs both a 2xx status and a non-null body. For example, a 500 response or a
        // 200 response with a null body both yield Error with the HTTP status message.
        return if (tripStartResponse.isSuccessful) {
            tripStartResponse.body()?.let { resultResponse ->
                ResourceEvent(ApiResult.Success(resultResponse))
            } ?: ResourceEvent(ApiResult.Error(tripStartResponse.message()))
        } else {
            ResourceEvent(ApiResult.Error(tripStartResponse.message()))
        }
    }

    private suspend fun splashStatus() {
        // Posting Empty first resets any previous outcome, so observers do not keep showing an old
        // Success or Error while the new call runs.
        _splashStatusEvent.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = splashRepository.splashStatus()
                _splashStatusEvent.value = handleSplashStatus(response)
            } else {
                _splashStatusEvent.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                    )
                )
            }
        } catch (t: Throwable) {
            // Cancellation is passed on; IOException means the transfer failed; anything else gets
            // the generic message.
            when (t) {
                is CancellationException -> throw t
                is IOException -> _splashStatusEvent.value =
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkFailure)))
                else -> _splashStatusEvent.value =
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError)))
            }
        }
    }

    /**
     * Each call starts a separate coroutine, so two quick calls run two requests, and their
     * results arrive on splashStatusEvent in completion order.
     */
    fun splashStatusRequest(): Job {
        return viewModelScope.launch {
            splashStatus()
        }
    }
}
