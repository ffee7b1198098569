/*
 * Runs two repository requests on the view model's coroutine scope and publishes each outcome,
 * wrapped as a ResourceEvent around an ApiResult, in its own LiveData. Each request first posts
 * Empty, then checks connectivity. It then posts either the mapped HTTP response or an error
 * message read from string resources. Two mapping helpers turn a response into Success or Error,
 * and a nested factory builds the view model from an application and a repository.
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
import com.valnoria.safedrink.model.reportAProblem.ReportAProblemResponse
import com.valnoria.safedrink.model.reportAProblem.ReportProblemReq
import kotlinx.coroutines.launch
import profile.ReportProblemRepository
import retrofit2.Response
import java.io.IOException

class ReportProblemViewModel(
    application: Application, private val reportProblemRepo: ReportProblemRepository
) : AndroidViewModel(application) {
    // LoginResult
    private val _loginResult = MutableLiveData<ResourceEvent<ApiResult<ReportAProblemResponse>>>()
    /**
     * Receives the outcome of fetchLogin, whose mapped body type is ReportAProblemResponse.
     */
    val loginResult: LiveData<ResourceEvent<ApiResult<ReportAProblemResponse>>> = _loginResult

    // ReportProblemResult
    private val _reportProblemResult = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    /**
     * Receives the outcome of submitReportProblem, whose mapped body type is LoginResponse.
     */
    val reportProblemResult: LiveData<ResourceEvent<ApiResult<LoginResponse>>> = _reportProblemResult


    /**
     * Success needs both a 2xx status and a non-null body, so a 2xx reply with no body (for
     * example 204) still becomes Error carrying the HTTP status message; reportProblem uses this
     * mapping.
     */
    private fun LoginResult(response: Response<LoginResponse>): ResourceEvent<ApiResult<LoginResponse>> {
        return if (response.isSuccessful) {
            response.body()?.let {
                ResourceEvent(ApiResult.Success(it))
            } ?: ResourceEvent(ApiResult.Error(response.message()))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Same rule as LoginResult, applied to ReportAProblemResponse bodies; login uses this mapping.
     */
    private fun ReportProblemResult(response: Response<ReportAProblemResponse>): ResourceEvent<ApiResult<ReportAProblemResponse>> {
        return if (response.isSuccessful) {
            response.body()?.let {
                ResourceEvent(ApiResult.Success(it))
            } ?: ResourceEvent(ApiResult.Error(response.message()))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private suspend fun login() {
        // Posting Empty first clears any earlier result for observers; if several postValue calls
        // land before the main thread runs, only the last value is delivered.
        _loginResult.postValue(ResourceEvent(ApiResult.Empty()))
        try {
            // When offline, the repository is never called and only the noInternetConnection
            // message is posted.
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = reportProblemRepo.fetchLogin()
                _loginResult.postValue(ReportProblemResult(response))
            } else {
                _loginResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection))))
            }
        } catch (t: Throwable) {
            // IOException, such as a refused connection or a timeout, maps to networkError; every
            // other throwable maps to somethingWentWrong.
            when (t) {
                is IOException -> {
                    _loginResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError))))
                }
                else -> {
                    _loginResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.somethingWentWrong))))
                }
            }
        }
    }

    private suspend fun reportProblem(reportProblemReq: ReportProblemReq) {
        _reportProblemResult.postValue(ResourceEvent(ApiResult.Empty()))
        try {
            // Same connectivity gate as login, so an offline submit never reaches the repository.
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = reportProblemRepo.submitReportProblem(reportProblemReq)
                _reportProblemResult.postValue(LoginResult(response))
            } else {
                _reportProblemResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection))))
            }
        } catch (t: Throwable) {
            // Exceptions are split the same way as in login: IOException gives networkError,
            // anything else gives somethingWentWrong.
            when (t) {
                is IOException -> {
                    _reportProblemResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError))))
                }
                else -> {
                    _reportProblemResult.postValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.somethingWentWrong))))
                }
            }
        }
    }

    /**
     * Returns the launched Job, which callers may cancel or join; viewModelScope cancels it when
     * the view model is cleared.
     */
    fun loginAsync() = viewModelScope.launch {
        login()
    }

    /**
     * Each call starts an independent coroutine, so two quick submits run concurrently and post to
     * the same LiveData.
     */
    fun reportProblemAsync(payload: ReportProblemReq) = viewModelScope.launch {
        reportProblem(payload)
    }

    class ReportProblemViewModelFactory(
        private val app: Application,
        private val repository: ReportProblemRepository
    ) : ViewModelProvider.Factory {
        /**
         * isAssignableFrom accepts ReportProblemViewModel or any supertype request; any other
         * class throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ReportProblemViewModel::class.java)) {
                return ReportProblemViewModel(app, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
