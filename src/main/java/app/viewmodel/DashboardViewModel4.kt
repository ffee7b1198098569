/*
 * Loads three independent pieces of dashboard data (referral code, master plan and leader board)
 * from DashboardRepository and publishes each on its own LiveData as a ResourceEvent-wrapped
 * ApiResult. A public load function launches a fetch in viewModelScope. The fetch posts Empty,
 * checks connectivity, calls the repository and converts the Retrofit Response with a per-type
 * extension into Success or Error. Thrown failures become localized error strings: IOException
 * maps to the network error, and other throwables map to the generic error. The three streams
 * share no state, so they can be loaded in any order, and a nested factory lets ViewModelProvider
 * build the class with its repository.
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
import com.valnoria.safedrink.model.LeaderBoardModel
import com.valnoria.safedrink.model.referralCode.UserReferralCodeResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.GetUserMasterPlanRes
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.DashboardRepository
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CancellationException

class DashboardViewModel4(
    application: Application,
    private val repository: DashboardRepository
) : AndroidViewModel(application) {

    /**
     * Only this class writes the mutable holders, and the UI observes the read-only views. The
     * payload type is nullable, but Success is only ever built here from a non-null body.
     */
    private val _referralCode = MutableLiveData<ResourceEvent<ApiResult<UserReferralCodeResponse?>>>()
    val referralCode: LiveData<ResourceEvent<ApiResult<UserReferralCodeResponse?>>> = _referralCode

    private val _masterPlan = MutableLiveData<ResourceEvent<ApiResult<GetUserMasterPlanRes?>>>()
    val masterPlan: LiveData<ResourceEvent<ApiResult<GetUserMasterPlanRes?>>> = _masterPlan

    private val _leaderBoard = MutableLiveData<ResourceEvent<ApiResult<LeaderBoardModel?>>>()
    val leaderBoard: LiveData<ResourceEvent<ApiResult<LeaderBoardModel?>>> = _leaderBoard


    /**
     * Only a 2xx status with a non-null body yields Success. A 204 with no body falls through to
     * Error carrying the HTTP status message, exactly like a 404 would.
     */
    private fun Response<LeaderBoardModel>.toLeaderBoardState(): ResourceEvent<ApiResult<LeaderBoardModel?>> {
        if (isSuccessful)
            body()?.let { return ResourceEvent(ApiResult.Success(it)) }
        return ResourceEvent(ApiResult.Error(message()))
    }

    /**
     * Same rule as the leader board converter: a successful call with a null body is still
     * reported as an Error.
     */
    private fun Response<GetUserMasterPlanRes>.toMasterPlanState(): ResourceEvent<ApiResult<GetUserMasterPlanRes?>> {
        if (isSuccessful)
            body()?.let { return ResourceEvent(ApiResult.Success(it)) }

        return ResourceEvent(ApiResult.Error(message()))
    }

    private fun Response<UserReferralCodeResponse>.toReferralCodeState(): ResourceEvent<ApiResult<UserReferralCodeResponse?>> {
        if (isSuccessful)
            body()?.let { return ResourceEvent(ApiResult.Success(it)) }
        return ResourceEvent(ApiResult.Error(message()))
    }

    private suspend fun fetchReferralCode() {
        // Empty is posted first so that observers drop the previous result before the new one
        // arrives. viewModelScope runs on the main dispatcher, which setting LiveData.value
        // requires.
        _referralCode.value = ResourceEvent(ApiResult.Empty())
        try {
            // When no network is available, the repository is never called and the no-connection
            // string is posted as an Error instead.
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _referralCode.value = repository.referralCode().toReferralCodeState()
            } else {
                val msg = getApplication<LSApplication>().getString(StringRes.no_internet_connection)
                _referralCode.value = ResourceEvent(
                    ApiResult.Error(msg)
                )
            }
        } catch (ex: Throwable) {
            // Cancellation, such as the ViewModel being cleared mid-request, returns without
            // posting, so no error appears for an abandoned fetch. Coroutine cancellation
            // exceptions are this java.util.concurrent type, so this check matches them.
            when (ex) {
                is CancellationException -> return
                else -> {
                    ex.printStackTrace()
                    Log.e("applogs", "userReferralCode: " + Unit)
                    // IOException covers transport failures such as timeouts or a dropped
                    // connection. Any other throwable gets the generic message.
                    when (ex) {
                        is IOException -> {
                            val msg = getApplication<LSApplication>().getString(StringRes.network_error)
                            _referralCode.value = ResourceEvent(
                                ApiResult.Error(msg)
                            )
                        }
                        else -> {
                            val msg = getApplication<LSApplication>().getString(StringRes.something_went_wrong)
                            _referralCode.value = ResourceEvent(
                                ApiResult.Error(msg)
                            )
                        }
                    }
                }
            }
        }
    }

    private suspend fun fetchMasterPlan() {
        _masterPlan.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val state = repository.masterPlan()

                _masterPlan.value = state.toMasterPlanState()
            } else {
                val msg = getApplication<LSApplication>().getString(StringRes.no_internet_connection)
                _masterPlan.value = ResourceEvent(
                    ApiResult.Error(msg)
                )
            }
        } catch (ex: Throwable) {
            // IOException maps to the network error string, and other throwables map to the
            // generic one.
            when (ex) {
                is IOException -> {
                    val msg = getApplication<LSApplication>().getString(StringRes.network_error)
                    _masterPlan.value = ResourceEvent(
                        ApiResult.Error(msg)
                    )
                }
                else -> {
                    val msg = getApplication<LSApplication>().getString(StringRes.something_went_wrong)
                    _masterPlan.value = ResourceEvent(
                        ApiResult.Error(msg)
                    )
                }
            }
        }
    }

    private suspend fun fetchLeaderBoard() {
        _leaderBoard.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val state = repository.leaderBoard()

                _leaderBoard.value = state.toLeaderBoardState()
            } else {
                val msg = getApplication<LSApplication>().getString(StringRes.no_internet_connection)
                _leaderBoard.value = ResourceEvent(
                    ApiResult.Error(msg)
                )
            }
        } catch (ex: Throwable) {
            // Handled the same way as in the referral fetch, but without the stack trace or log
            // output.
            when (ex) {
                is CancellationException -> return
                else -> {
                    when (ex) {
                        is IOException -> {
                            val msg = getApplication<LSApplication>().getString(StringRes.network_error)
                            _leaderBoard.value = ResourceEvent(
                                ApiResult.Error(msg)
                            )
                        }
                        else -> {
                            val msg = getApplication<LSApplication>().getString(StringRes.something_went_wrong)
                            _leaderBoard.value = ResourceEvent(
                                ApiResult.Error(msg)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call launches a new coroutine and returns its Job. Calls are not deduplicated, so two
     * overlapping loads each post Empty and then a result, and whichever finishes last sets the
     * final value.
     */
    fun loadMasterPlan() = viewModelScope.launch { fetchMasterPlan() }
    fun loadLeaderBoard() = viewModelScope.launch { fetchLeaderBoard() }
    fun loadReferralCode() = viewModelScope.launch { fetchReferralCode() }

    class DashboardViewModelFactory(
        private val app: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts a request for a supertype such as ViewModel itself.
            // The unchecked cast holds because the created instance is always of that requested
            // type.
            if (modelClass.isAssignableFrom(DashboardViewModel4::class.java)) {
                return DashboardViewModel4(app, repository) as T
            }
            // Any other requested class is rejected, so this factory can only build
            // DashboardViewModel4.
            throw IllegalArgumentException("ViewModel Not Found")
        }

    }

}
