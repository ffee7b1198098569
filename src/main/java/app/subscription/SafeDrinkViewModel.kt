/*
 * Fetches subscription details, cancellation reasons, sub-reasons and cancellation status, submits
 * problem reports and logs in through ServiceRequestRepository, publishing each outcome on its own
 * LiveData. Each public fetch method launches a coroutine in viewModelScope that runs a private
 * load function. That function posts an Empty result, checks connectivity, calls the repository,
 * and then posts Success with the body or Error with a message. Exceptions other than coroutine
 * cancellation become localized network or generic error strings. The nested factory lets a
 * ViewModelProvider build the view model with the application and repository it needs.
 */
package app.subscription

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
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.reportAProblem.SubmitReportProblemResponse
import com.valnoria.safedrink.mysubscription.data.CancelResonModel
import com.valnoria.safedrink.mysubscription.data.CancelSubReasonModel
import com.valnoria.safedrink.mysubscription.data.CancellationStatusModel
import com.valnoria.safedrink.mysubscription.data.MySubscriptionResponse
import com.valnoria.safedrink.serviceRequest.data.SubmitReq
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.ServiceRequestRepository
import retrofit2.Response
import java.io.IOException

/**
 * The view model needs a repository as well as the Application, so it cannot be built by the
 * default provider and is created through ViewModelFactory.
 */
class SafeDrinkViewModel(
    application: Application,
    private val repo: ServiceRequestRepository
) : AndroidViewModel(application) {
    /**
     * Each private MutableLiveData is written only inside this class and exposed as read-only
     * LiveData; writes use .value, which is valid because viewModelScope runs on the main
     * dispatcher and the coroutine resumes there after each suspending repository call.
     */
    private val mutableSubscription = MutableLiveData<ResourceEvent<ApiResult<MySubscriptionResponse>>>()
    val subscription: LiveData<ResourceEvent<ApiResult<MySubscriptionResponse>>> = mutableSubscription

    /**
     * Holds the result of fetchCancelReasons.
     */
    private val mutableCancelReasons = MutableLiveData<ResourceEvent<ApiResult<CancelResonModel>>>()
    val cancelReasons: LiveData<ResourceEvent<ApiResult<CancelResonModel>>> = mutableCancelReasons

    /**
     * Holds the result of fetchCancellationStatus, exposed to observers as cancellationStatus.
     */
    private val mutableCancellationStatus = MutableLiveData<ResourceEvent<ApiResult<CancellationStatusModel>>>()
    val cancellationStatus: LiveData<ResourceEvent<ApiResult<CancellationStatusModel>>> =
        mutableCancellationStatus

    /**
     * Holds the result of fetchCancelSubReason, exposed under the plural name cancelSubReasons.
     */
    private val mutableCancelSubReason = MutableLiveData<ResourceEvent<ApiResult<CancelSubReasonModel>>>()
    val cancelSubReasons: LiveData<ResourceEvent<ApiResult<CancelSubReasonModel>>> = mutableCancelSubReason

    /**
     * Holds the result of submitReportProblem, exposed under the same name as that method.
     */
    private val mutableSubmitReport = MutableLiveData<ResourceEvent<ApiResult<SubmitReportProblemResponse>>>()
    val submitReportProblem: LiveData<ResourceEvent<ApiResult<SubmitReportProblemResponse>>> =
        mutableSubmitReport

    /**
     * Holds the result of fetchLogin.
     */
    private val mutableLogin = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    val login: LiveData<ResourceEvent<ApiResult<LoginResponse>>> = mutableLogin

    /**
     * Success needs both a 2xx status and a non-null body; for example a 200 with a body gives
     * Success, while a 204 with no body or a 401 gives Error carrying the HTTP status message.
     */
    private fun toLoginResult(response: Response<LoginResponse>): ResourceEvent<ApiResult<LoginResponse>> {
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                return ResourceEvent(ApiResult.Success(body))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    private suspend fun submitReport(req: SubmitReq) {
        // Posting Empty first replaces any earlier result, so observers do not keep showing a
        // previous report outcome while this request runs.
        mutableSubmitReport.value = ResourceEvent(ApiResult.Empty())
        try {
            // Without connectivity the repository is never called and only the
            // noInternetConnection string is posted.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableSubmitReport.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection)))
                return
            }
            val response = repo.submitReport(req)
            mutableSubmitReport.value = toSubmitReportResult(response)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so that cancelling the returned Job, or clearing the view
            // model, ends the coroutine instead of being reported as an error.
            if (throwable is CancellationException) throw throwable
            mutableSubmitReport.value =
                if (throwable is IOException)
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError)))
                else ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.genericError)))

        }
    }

    /**
     * Sends the JSON object unchanged to repo.cancelSubReason and posts the outcome on
     * mutableCancelSubReason.
     */
    private suspend fun loadCancelSubReason(jsonObject: JsonObject) {
        mutableCancelSubReason.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableCancelSubReason.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection)))
                return
            }
            val response = repo.cancelSubReason(jsonObject)
            if (response.isSuccessful) {
                val body = response.body()
                // Unlike the to*Result helpers, a 2xx with a null body produces no Error here, so
                // the LiveData keeps the Empty value set at the start.
                if (body != null) {
                    mutableCancelSubReason.value = ResourceEvent(ApiResult.Success(body))
                }
                // a successful response without a body posts nothing further
                return
            }
            // Reached only for non-2xx responses, which post the HTTP status message as the error.
            mutableCancelSubReason.value = ResourceEvent(ApiResult.Error(response.message()))
        } catch (throwable: Throwable) {
            // Rethrowing keeps structured cancellation working; catching it here would post an
            // error after the scope was cancelled.
            if (throwable is CancellationException) throw throwable
            mutableCancelSubReason.value =
                if (throwable is IOException)
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError)))
                else ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.genericError)))
        }
    }

    /**
     * Follows the same steps as loadCancelSubReason, but calls repo.cancellationStatus and writes
     * mutableCancellationStatus, including leaving Empty on a 2xx response with no body.
     */
    private suspend fun loadCancellationStatus(jsonObject: JsonObject) {
        mutableCancellationStatus.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableCancellationStatus.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection)))
                return
            }
            val response = repo.cancellationStatus(jsonObject)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    mutableCancellationStatus.value = ResourceEvent(ApiResult.Success(body))
                }
                // a successful response without a body posts nothing further
                return
            }
            mutableCancellationStatus.value = ResourceEvent(ApiResult.Error(response.message()))
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            mutableCancellationStatus.value =
                if (throwable is IOException)
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError)))
                else ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.genericError)))

        }
    }

    /**
     * Takes no arguments, calls repo.mySubscription, and delegates the mapping to
     * toMySubscriptionResult, so a 2xx response without a body does become an Error.
     */
    private suspend fun loadMySubscription() {
        mutableSubscription.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableSubscription.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternetConnection)))
                return
            }
            val response = repo.mySubscription()
            mutableSubscription.value = toMySubscriptionResult(response)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            mutableSubscription.value =
                if (throwable is IOException)
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError)))
                else ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.genericError)))

        }
    }

    /**
     * Takes no arguments, and like loadCancelSubReason it leaves Empty in place when a 2xx
     * response has no body.
     */
    private suspend fun loadCancelReasons() {
        mutableCancelReasons.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableCancelReasons.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.noInternetConnection)))
                return
            }
            val response = repo.cancelReasons()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    mutableCancelReasons.value = ResourceEvent(ApiResult.Success(body))
                }
                // a successful response without a body posts nothing further
                return
            }

            mutableCancelReasons.value = ResourceEvent(ApiResult.Error(response.message()))
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            mutableCancelReasons.value =
                if (throwable is IOException)
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError)))
                else ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.genericError)))

        }
    }

    /**
     * Uses the same rule as toLoginResult: only a 2xx response with a non-null body gives Success,
     * and everything else gives Error with response.message().
     */
    private fun toMySubscriptionResult(response: Response<MySubscriptionResponse>): ResourceEvent<ApiResult<MySubscriptionResponse>> {
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                return ResourceEvent(ApiResult.Success(body))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Uses the same mapping for report submission; for example a 201 with a body gives Success,
     * while a 500 gives Error with the server's status message.
     */
    private fun toSubmitReportResult(response: Response<SubmitReportProblemResponse>): ResourceEvent<ApiResult<SubmitReportProblemResponse>> {
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                return ResourceEvent(ApiResult.Success(body))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Sends the JSON object to repo.login and maps the reply through toLoginResult; no token or
     * session state is kept in this class.
     */
    private suspend fun loadLogin(jsonObject: JsonObject) {
        mutableLogin.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableLogin.value =
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.noInternetConnection)))
                return
            }
            val response = repo.login(jsonObject)
            mutableLogin.value = toLoginResult(response)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            mutableLogin.value =
                if (throwable is IOException)
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                        StringRes.networkError)))
                else ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.genericError)))

        }
    }

    /**
     * Holds the application and repository and passes them to every SafeDrinkViewModel it creates.
     */
    class ViewModelFactory(
        private val app: Application,
        private val repository: ServiceRequestRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom is true when the requested class is SafeDrinkViewModel or one of
            // its supertypes, and the unchecked cast to T depends on that check.
            if (modelClass.isAssignableFrom(SafeDrinkViewModel::class.java)) {
                return SafeDrinkViewModel(app, repository) as T
            }
            // A request for any other ViewModel class fails here instead of returning a wrong
            // instance.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }

    /**
     * Returns the launched Job so the caller can cancel or join it; two calls made close together
     * run concurrently, and the last one to finish decides the final value of submitReportProblem.
     */
    fun submitReportProblem(submitReq: SubmitReq): Job {
        return viewModelScope.launch {
            submitReport(submitReq)
        }
    }

    /**
     * The JSON object goes to the repository as is; this class adds no fields to it and does not
     * validate it.
     */
    fun fetchCancelSubReason(jsonObject: JsonObject): Job {
        return viewModelScope.launch {
            loadCancelSubReason(jsonObject)
        }
    }

    /**
     * Like the other fetch methods, it launches without a dispatcher argument, so the work starts
     * on viewModelScope's main dispatcher.
     */
    fun fetchCancellationStatus(jsonObject: JsonObject): Job {
        return viewModelScope.launch {
            loadCancellationStatus(jsonObject)
        }
    }

    /**
     * Cancelling the returned Job leaves whatever value was last posted, usually Empty, because
     * cancellation is rethrown before any error is set.
     */
    fun fetchCancelReasons(): Job {
        return viewModelScope.launch {
            loadCancelReasons()
        }
    }

    /**
     * Each call starts a new request; nothing here skips the request when a subscription result
     * already exists.
     */
    fun fetchMySubscription(): Job {
        return viewModelScope.launch {
            loadMySubscription()
        }
    }

    /**
     * The coroutine is tied to viewModelScope, so it is cancelled when the view model is cleared,
     * even if a login request is still in flight.
     */
    fun fetchLogin(jsonObject: JsonObject): Job {
        return viewModelScope.launch {
            loadLogin(jsonObject)
        }
    }

}
