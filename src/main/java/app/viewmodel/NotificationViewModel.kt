/*
 * Loads the notification list and sends a single notification update through
 * NotificationRepository, publishing each outcome on its own LiveData as a ResourceEvent wrapping
 * ApiResult. Each public method launches a coroutine in viewModelScope that calls a private
 * suspend method. That method posts Empty, checks connectivity, calls the repository and maps the
 * Retrofit Response to Success or Error. Any exception becomes a localized error string, with
 * IOException handled apart from everything else, and the nested factory lets ViewModelProvider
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
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.notification.DataNotificationResponse
import com.valnoria.safedrink.model.notification.NotificationResponse
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException
import profile.NotificationRepository

class NotificationViewModel(
    application: Application,
    private val notificationRepo: NotificationRepository
) : AndroidViewModel(application) {

    /* LIVE DATA */

    private val mutableNotifications = MutableLiveData<ResourceEvent<ApiResult<NotificationResponse>>>()
    val notifications: LiveData<ResourceEvent<ApiResult<NotificationResponse>>> = mutableNotifications

    /**
     * Holds the outcome of sendUpdate; its payload type is LoginResponse because that is what the
     * repository's update call returns.
     */
    private val mutableUpdateResult = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    val updateResult: LiveData<ResourceEvent<ApiResult<LoginResponse>>> = mutableUpdateResult

    /* ================= API CALLS ================= */

    fun loadNotifications() = viewModelScope.launch {
        // Each call returns a new Job and does not cancel earlier ones, so two quick calls run two
        // fetches that both write mutableNotifications, and whichever finishes last decides the
        // final value.
        fetchNotifications()
    }

    fun updateNotification(
        dataNotificationResponse: DataNotificationResponse
    ) = viewModelScope.launch {
        sendUpdate(dataNotificationResponse)
    }

    /* ================= CORE LOGIC ================= */

    private suspend fun fetchNotifications() {

        // Empty is posted before any check, so observers get a fresh event at the start of every
        // attempt, followed by one Success or Error.
        mutableNotifications.value = ResourceEvent(ApiResult.Empty())

        try {

            // The cast sits inside the try, so an Application that is not an LSApplication raises
            // ClassCastException and lands in the something_went_wrong branch.
            if (!AppHelper.isNetworkAvailable(
                    getApplication<Application>() as LSApplication
                )
            ) {
                mutableNotifications.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.no_internet)
                    )
                )
                // Returning here skips the repository call, so no request is made while offline.
                return
            }

            // Suspends on the repository; viewModelScope resumes on the main dispatcher, which the
            // LiveData value setter requires.
            val response = notificationRepo.getNotifications()
            mutableNotifications.value = mapNotificationResponse(response)

        } catch (th: Throwable) {

            // Only IOException maps to network_error; every other Throwable gets the generic
            // message.
            if (th is IOException) {

                mutableNotifications.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.network_error)
                    )
                )

            } else {

                // Only the non-IO branch logs, using the exception message, which may be null.
                Log.e("TAG", "getAllUrl: ${th.message}")

                mutableNotifications.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.something_went_wrong)
                    )
                )
            }
        }
    }

    private suspend fun sendUpdate(
        response: DataNotificationResponse
    ) {

        // Same sequence as fetchNotifications: Empty, connectivity gate, repository call, then one
        // result.
        mutableUpdateResult.value = ResourceEvent(ApiResult.Empty())

        try {

            if (!AppHelper.isNetworkAvailable(
                    getApplication<Application>() as LSApplication
                )
            ) {
                mutableUpdateResult.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.no_internet)
                    )
                )
                return
            }

            // Sends the caller's DataNotificationResponse; the reply is a Retrofit Response of
            // LoginResponse.
            val response1 = notificationRepo.updateNotification(response)

            mutableUpdateResult.value = mapLoginResponse(response1)

        } catch (th: Throwable) {

            if (th is IOException) {

                mutableUpdateResult.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.network_error)
                    )
                )

            } else {

                Log.e("TAG", "getAllUrl: ${th.message}")

                mutableUpdateResult.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.something_went_wrong)
                    )
                )
            }
        }
    }

    /* ================= RESPONSE MAPPER ================= */

    private fun mapNotificationResponse(
        response: Response<NotificationResponse>
    ): ResourceEvent<ApiResult<NotificationResponse>> {

        // Success needs both a 2xx status and a non-null body; for example a 204 reply counts as
        // successful but has no body, so it becomes an Error carrying response.message().
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body()!!))
        } else {
            ResourceEvent(
                ApiResult.Error(response.message())
            )
        }
    }

    /**
     * Same rule as mapNotificationResponse, typed for the update reply.
     */
    private fun mapLoginResponse(
        response: Response<LoginResponse>
    ): ResourceEvent<ApiResult<LoginResponse>> {

        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body()!!))
        } else {
            ResourceEvent(
                ApiResult.Error(response.message())
            )
        }
    }

    /* ================= FACTORY ================= */

    class NotificationViewModelFactory(
        private val app: Application,
        private val repository: NotificationRepository
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // isAssignableFrom accepts NotificationViewModel itself or any supertype, so asking
            // for ViewModel::class.java also returns a NotificationViewModel, which keeps the
            // unchecked cast sound for T.
            if (modelClass.isAssignableFrom(NotificationViewModel::class.java)) {

                return NotificationViewModel(app, repository) as T
            }

            // Any unrelated class, such as another ViewModel subclass, ends here.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
