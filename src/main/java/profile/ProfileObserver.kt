/*
 * Wraps profile-related calls on two API service clients. The two observe methods return cold
 * flows that emit ApiResult.Empty and then the SafeApiCaller-wrapped result of one request,
 * repeated for each collector. Every other method is a suspend call that returns the service
 * result directly, so its errors reach the caller.
 */
package profile

import app.network.ApiClient
import app.network.ApiResult
import app.network.SafeApiCaller
import app.network.SslApiClient
import com.google.gson.JsonObject
import com.valnoria.safedrink.model.profile.EditProfileRequest
import com.valnoria.safedrink.model.profile.ProfileRequest
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileObserver {

    /**
     * Calls getReferralEarnBanner, not a profile endpoint.
     */
    fun observeProfile() = flow {
        emit(ApiResult.Empty())
        val result = SafeApiCaller.safeApiCall { SslApiClient.getApiService().getReferralEarnBanner() }
        emit(result)
    }

    fun observeProfileFor(request: ProfileRequest) = flow {
        emit(ApiResult.Empty())
        val result = SafeApiCaller.safeApiCall { SslApiClient.getApiService().getUserProfile(request) }
        emit(result)
    }

    /**
     * Same request as observeProfileFor but without the Empty emission or SafeApiCaller wrapping.
     */
    suspend fun createProfile(request: ProfileRequest) = SslApiClient.getApiService().getUserProfile(request)

    suspend fun editProfile(request: EditProfileRequest) = SslApiClient.getApiService().saveUserData(request)

    suspend fun fetchProfileJson(body: JsonObject) = SslApiClient.getApiService().editEmail(body)

    suspend fun updateProfileJson(body: JsonObject) = SslApiClient.getApiService().editPhone(body)

    /**
     * Only the upload goes through ApiClient instead of SslApiClient.
     */
    suspend fun uploadFile(request: RequestBody, part: MultipartBody.Part) = ApiClient.getApiService().uploadProfilePic(request, part)

    suspend fun syncProfileJson(body: JsonObject) = SslApiClient.getApiService().verifyEmailForEditEmail(body)

    suspend fun fetchSettingsJson(body: JsonObject) = SslApiClient.getApiService().verifyEmailForEditPhone(body)

    suspend fun updateSettingsJson(body: JsonObject) = SslApiClient.getApiService().verifyPhoneForEditEmail(body)

    suspend fun deleteProfileJson(body: JsonObject) = SslApiClient.getApiService().verifyPhoneForEditPhone(body)

}
