/*
 * Runs nine remote service-request operations for the UI and publishes each outcome through its
 * own LiveData. Each public method launches a coroutine in viewModelScope and calls a private load
 * function. That function posts ApiResult.Empty, checks connectivity, calls the matching
 * ServiceRequestApi method and turns the Retrofit Response into a ResourceEvent holding
 * ApiResult.Success or ApiResult.Error. Thrown exceptions become localized error strings instead
 * of reaching the caller. The nested factory builds the view model from an Application and a
 * ServiceRequestApi, so the view model can be created with constructor arguments.
 */
package app.servicerequest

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
import api.ServiceRequestApi
import app.res.StringRes
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.logout.LogOutResponse
import com.valnoria.safedrink.serviceRequest.data.ListReferralRes
import com.valnoria.safedrink.serviceRequest.data.RateRequest
import com.valnoria.safedrink.serviceRequest.data.ServiceIssueReq
import com.valnoria.safedrink.serviceRequest.data.ServiceIssueRes
import com.valnoria.safedrink.serviceRequest.data.ServiceProblemResponse
import com.valnoria.safedrink.serviceRequest.data.SupportVideoModel
import com.valnoria.safedrink.serviceRequest.data.TatFeedbackResponse
import com.valnoria.safedrink.serviceRequest.data.TicketHisRes
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

/**
 * The application is used only through getApplication to test connectivity and to look up error
 * strings. serviceRequestHistoryRepo is the only source of remote data, and each load function
 * calls exactly one of its methods.
 */
class ServiceRequestViewModel(
    application: Application,
    private val serviceRequestHistoryRepo: ServiceRequestApi
) : AndroidViewModel(application) {
    /**
     * Each operation pairs a private MutableLiveData with a public read-only LiveData view of that
     * same object. Only the matching load function writes to the private one. An observer of one
     * operation therefore never sees results from another. On each call it sees Empty first, then
     * exactly one Success or Error.
     */
    private val referralsState = MutableLiveData<ResourceEvent<ApiResult<ListReferralRes>>>()
    val referrals: LiveData<ResourceEvent<ApiResult<ListReferralRes>>> = referralsState

    /**
     * The property is named login, like the login(JsonObject) function below. Kotlin allows this
     * because one is a property and the other a function, so callers observe login and call
     * login(payload).
     */
    private val loginState = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    val login: LiveData<ResourceEvent<ApiResult<LoginResponse>>> = loginState

    private val problemsState = MutableLiveData<ResourceEvent<ApiResult<ServiceProblemResponse>>>()
    val problems: LiveData<ResourceEvent<ApiResult<ServiceProblemResponse>>> = problemsState

    /**
     * The rating endpoint's result is typed as LogOutResponse. That is why loadRating converts it
     * with toLogOutResult rather than a rating-specific converter.
     */
    private val rateState = MutableLiveData<ResourceEvent<ApiResult<LogOutResponse>>>()
    val rating: LiveData<ResourceEvent<ApiResult<LogOutResponse>>> = rateState

    private val issueState = MutableLiveData<ResourceEvent<ApiResult<ServiceIssueRes>>>()
    val issue: LiveData<ResourceEvent<ApiResult<ServiceIssueRes>>> = issueState

    private val tatFeedbackState = MutableLiveData<ResourceEvent<ApiResult<TatFeedbackResponse>>>()
    val tatFeedback: LiveData<ResourceEvent<ApiResult<TatFeedbackResponse>>> = tatFeedbackState

    private val ticketHistoryState = MutableLiveData<ResourceEvent<ApiResult<TicketHisRes>>>()
    val ticketHistory: LiveData<ResourceEvent<ApiResult<TicketHisRes>>> = ticketHistoryState

    /**
     * Holds the logout outcome. It has the same type as rateState, but it is a separate LiveData,
     * so a rating result never reaches logout observers.
     */
    private val logOutState = MutableLiveData<ResourceEvent<ApiResult<LogOutResponse>>>()
    val logOut: LiveData<ResourceEvent<ApiResult<LogOutResponse>>> = logOutState

    /**
     * Support videos are requested without a payload, so this state changes only when
     * fetchSupportVideos is called.
     */
    private val supportVideosState =
        MutableLiveData<ResourceEvent<ApiResult<SupportVideoModel>>>()
    val supportVideos: LiveData<ResourceEvent<ApiResult<SupportVideoModel>>> =
        supportVideosState
    /**
     * Success needs both a 2xx status and a non-null parsed body. Any other response becomes an
     * Error carrying response.message(), the HTTP status message. For example, a 200 with no body
     * gives Error(message of the 200), and a 500 gives Error(message of the 500). No exception is
     * thrown here, because Retrofit hands non-2xx replies back as a Response.
     */
    private fun toProblemResult(response: Response<ServiceProblemResponse>): ResourceEvent<ApiResult<ServiceProblemResponse>> {
        return if (response.isSuccessful) {
            val data = response.body()
            if (data != null) {
                ResourceEvent(ApiResult.Success(data))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Applies the same status-and-body rule as toProblemResult to the referral list. A null body
     * on a 2xx reply is still reported as an Error, never as an empty Success.
     */
    private fun toReferralsResult(response: Response<ListReferralRes>): ResourceEvent<ApiResult<ListReferralRes>> {
        return if (response.isSuccessful) {
            val data = response.body()
            if (data != null) {
                ResourceEvent(ApiResult.Success(data))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Converts the login reply with the same rule. Observers of login must therefore handle an
     * Error even when the server answered with a 2xx status but sent no body.
     */
    private fun toLoginResult(response: Response<LoginResponse>): ResourceEvent<ApiResult<LoginResponse>> {
        return if (response.isSuccessful) {
            val data = response.body()
            if (data != null) {
                ResourceEvent(ApiResult.Success(data))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * This converter is shared by loadRating and loadLogOut, because both endpoints return
     * LogOutResponse. Changing it affects both operations.
     */
    private fun toLogOutResult(response: Response<LogOutResponse>): ResourceEvent<ApiResult<LogOutResponse>> {
        return if (response.isSuccessful) {
            val data = response.body()
            if (data != null) {
                ResourceEvent(ApiResult.Success(data))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Converts the issue-submission reply. The Success payload is the ServiceIssueRes body exactly
     * as parsed.
     */
    private fun toIssueResult(response: Response<ServiceIssueRes>): ResourceEvent<ApiResult<ServiceIssueRes>> {
        return if (response.isSuccessful) {
            val data = response.body()
            if (data != null) {
                ResourceEvent(ApiResult.Success(data))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Converts the support-video list with the same rule. A missing body yields an Error holding
     * the status message.
     */
    private fun toSupportVideosResult(
        response: Response<SupportVideoModel>
    ): ResourceEvent<ApiResult<SupportVideoModel>> {
        return if (response.isSuccessful) {
            val data = response.body()
            if (data != null) {
                ResourceEvent(ApiResult.Success(data))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Converts the TAT feedback reply. A non-2xx status and a null 2xx body both become
     * Error(response.message()).
     */
    private fun toTatFeedbackResult(response: Response<TatFeedbackResponse>): ResourceEvent<ApiResult<TatFeedbackResponse>> {
        return if (response.isSuccessful) {
            val data = response.body()
            if (data != null) {
                ResourceEvent(ApiResult.Success(data))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Converts the ticket history reply. Only a 2xx status with a parsed body reaches observers as
     * Success.
     */
    private fun toTicketHistoryResult(
        response: Response<TicketHisRes>
    ): ResourceEvent<ApiResult<TicketHisRes>> {
        return if (response.isSuccessful) {
            val data = response.body()
            if (data != null) {
                ResourceEvent(ApiResult.Success(data))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Posting Empty before any other work tells observers a request is in flight before the
     * network wait begins. Setting value directly is valid here because viewModelScope runs on the
     * main dispatcher, and LiveData.setValue requires the main thread. Each call ends with exactly
     * one later value: the no-internet Error, a converted Response, or an exception-mapped Error.
     */
    private suspend fun loadLogin(payload: JsonObject) {
        loginState.value = ResourceEvent(ApiResult.Empty())
        try {

            // When no network is available, the API is never called. Observers get the
            // noInternetConnection string as an Error, and the early return skips the request.
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                loginState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            // This suspends until the call completes. HTTP error statuses come back as a Response
            // and are sorted out by toLoginResult. Only transport or processing failures reach the
            // catch block.
            val response = serviceRequestHistoryRepo.login(payload)
            loginState.value = toLoginResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                loginState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                loginState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    /**
     * Takes no payload. Otherwise it follows loadLogin's order: post Empty, check the network,
     * call problems(), convert the reply. Failures are mapped in the same two ways.
     */
    private suspend fun loadProblems() {
        problemsState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                problemsState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            // Converting right after the await means problemsState moves straight from Empty to
            // its final result, with no intermediate value.
            val response = serviceRequestHistoryRepo.problems()
            problemsState.value = toProblemResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                problemsState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                problemsState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    /**
     * Sends the RateRequest unchanged. The reply is converted with toLogOutResult because the
     * rating endpoint returns LogOutResponse. The result lands in rateState, which observers read
     * through rating.
     */
    private suspend fun loadRating(request: RateRequest) {
        rateState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                rateState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            val response = serviceRequestHistoryRepo.rating(request)
            rateState.value = toLogOutResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                rateState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                rateState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    /**
     * Submits a ServiceIssueReq and publishes the outcome to issueState. The no-internet case
     * returns before the request is sent, so nothing is submitted while offline.
     */
    private suspend fun loadIssue(req: ServiceIssueReq) {
        issueState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                issueState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            val response = serviceRequestHistoryRepo.issue(req)
            issueState.value = toIssueResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                issueState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                issueState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    /**
     * Passes the JsonObject payload through as is. This view model builds no fields, so the caller
     * must supply whatever the tatFeedback endpoint expects.
     */
    private suspend fun loadTatFeedback(payload: JsonObject) {
        tatFeedbackState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                tatFeedbackState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            val response = serviceRequestHistoryRepo.tatFeedback(payload)
            tatFeedbackState.value = toTatFeedbackResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                tatFeedbackState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                tatFeedbackState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    /**
     * Loads ticket history for the caller-built payload. As with the other loads, Empty is posted
     * first and replaced by exactly one Success or Error.
     */
    private suspend fun loadTicketHistory(payload: JsonObject) {
        ticketHistoryState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                ticketHistoryState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            val response = serviceRequestHistoryRepo.ticketHistory(payload)
            ticketHistoryState.value = toTicketHistoryResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                ticketHistoryState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                ticketHistoryState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    /**
     * Sends the logout payload and publishes to logOutState. An offline device gets the
     * noInternetConnection Error and no logout request is sent.
     */
    private suspend fun loadLogOut(payload: JsonObject) {
        logOutState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                logOutState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            val response = serviceRequestHistoryRepo.logOut(payload)
            logOutState.value = toLogOutResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                logOutState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                logOutState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    /**
     * Fetches the referral list for the given payload. Each call starts over from Empty, so a
     * previous list in referrals is replaced as soon as a new fetch begins.
     */
    private suspend fun loadReferrals(payload: JsonObject) {
        referralsState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                referralsState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            val response = serviceRequestHistoryRepo.referrals(payload)
            referralsState.value = toReferralsResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                referralsState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                referralsState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    /**
     * Fetches support videos with no arguments, following the same Empty, connectivity check,
     * request and conversion order as the other loads.
     */
    private suspend fun loadSupportVideos() {
        supportVideosState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper
                    .isNetworkAvailable(getApplication<LSApplication>())
            ) {
                supportVideosState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                        )
                    )
                return
            }
            val response = serviceRequestHistoryRepo.supportVideos()
            supportVideosState.value = toSupportVideosResult(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                supportVideosState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.networkError)
                        )
                    )
            } else {
                supportVideosState.value =
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                        )
                    )
            }
        }
    }

    // Public APIs
    fun fetchReferrals(payload: JsonObject) = viewModelScope.launch { loadReferrals(payload) }

    /**
     * Each public method returns the Job from launch, so a caller can cancel or join it. Calling
     * twice starts two coroutines that write to the same LiveData, and the final value comes from
     * whichever finishes last. Both coroutines are cancelled when the view model is cleared.
     */
    fun login(jsonObject: JsonObject) = viewModelScope.launch { loadLogin(jsonObject) }

    /**
     * Starts a rating submission. Its outcome appears on rating, not on a LiveData named after
     * this method.
     */
    fun rateService(rateRequest: RateRequest) =
        viewModelScope.launch { loadRating(rateRequest) }

    /**
     * Starts a logout request. Its result appears on the logOut property, which shares this
     * function's name.
     */
    fun logOut(payload: JsonObject) =
        viewModelScope.launch { loadLogOut(payload) }

    /**
     * Starts an issue submission and publishes it through issue.
     */
    fun submitIssue(serviceIssueReq: ServiceIssueReq) =
        viewModelScope.launch { loadIssue(serviceIssueReq) }

    /**
     * Starts a ticket history request and publishes it through ticketHistory.
     */
    fun getTicketHistoryRequest(jsonObject: JsonObject) =
        viewModelScope.launch { loadTicketHistory(jsonObject) }

    /**
     * Starts a TAT feedback request and publishes it through tatFeedback.
     */
    fun fetchTatFeedback(jsonObject: JsonObject) =
        viewModelScope.launch { loadTatFeedback(jsonObject) }

    /**
     * Starts a problem-list request and publishes it through problems.
     */
    fun fetchProblems() =
        viewModelScope.launch { loadProblems() }

    /**
     * Starts a support-video request and publishes it through supportVideos.
     */
    fun fetchSupportVideos() =
        viewModelScope.launch { loadSupportVideos() }

    /**
     * ViewModelProvider can only build view models with no-argument constructors by default. This
     * factory supplies the Application and ServiceRequestApi instead. The same two instances are
     * passed to every view model it creates.
     */
    class ViewModelFactory(
        private val app: Application,
        private val repository: ServiceRequestApi
    ) :
        ViewModelProvider.Factory {
        /**
         * modelClass is the class passed to ViewModelProvider.get.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts ServiceRequestViewModel and any supertype of it. A request
            // for a class unrelated to this view model falls through to the exception.
            if (modelClass.isAssignableFrom(ServiceRequestViewModel::class.java)) {
                // The cast to T is unchecked. It is valid because the check above guarantees that
                // T is ServiceRequestViewModel or a supertype of it.
                return ServiceRequestViewModel(app, repository) as T
            }
            // Any other requested class is rejected with an IllegalArgumentException rather than
            // returning null.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
