package app.viewmodel

import Qc.x_2
import Qc.y_2

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.C_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent
import app.res.StringRes

import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.profile.EditProfileRequest
import com.valnoria.safedrink.model.profile.EditProfileResponse
import com.valnoria.safedrink.model.profile.ProfileImageUploadResponse
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.profile.ProfileResponse
import com.valnoria.safedrink.model.profile.UpdateMobRequest
import com.valnoria.safedrink.model.profile.VerifyUpdateMobRequest

import java.io.File
import java.io.IOException

import kotlinx.coroutines.launch

import profile.ProfileObserver

import retrofit2.Response

/**
 * Holds one result stream per profile operation. Every request first publishes an Empty event,
 * then either a Success carrying the response body or an Error carrying a message, so observers
 * can show a pending state before the outcome arrives.
 */
class ProfileViewModel(
    application: Application, profileRepo: ProfileObserver
) : AndroidViewModel(application) {

    private val repository = profileRepo

    private val profileMutable = C_2<ResourceEvent<ProfileResponse>>()
    /**
     * Only the read-only LiveData type is exposed. Values are set solely from inside this class.
     */
    val profile: LiveData<ResourceEvent<ProfileResponse>> = profileMutable
    /**
     * This is a custom getter, so each read calls observeProfile again rather than returning a
     * stored result.
     */
    val profileList
        get() = repository.observeProfile()

    /**
     * Returns whatever the repository returns. Nothing is published to profile by this call.
     */
    fun getProfileData(profileRequest: ProfileRequest) =
        repository.observeProfileFor(profileRequest)

    private val editProfileMutable = C_2<ResourceEvent<EditProfileResponse>>()
    val editProfile: LiveData<ResourceEvent<EditProfileResponse>> = editProfileMutable

    private val changeMobileMutable = C_2<ResourceEvent<UpdateMobRequest>>()
    private val changeMobile: LiveData<ResourceEvent<UpdateMobRequest>> = changeMobileMutable

    private val verifyMobileOtpMutable = C_2<ResourceEvent<VerifyUpdateMobRequest>>()
    private val verifyMobileOtp: LiveData<ResourceEvent<VerifyUpdateMobRequest>> =
        verifyMobileOtpMutable

    private val uploadImageMutable = C_2<ResourceEvent<ProfileImageUploadResponse>>()
    val uploadImage: LiveData<ResourceEvent<ProfileImageUploadResponse>> = uploadImageMutable

    private val sendFeedbackMutable = C_2<ResourceEvent<UpdateMobRequest>>()
    private val sendFeedback: LiveData<ResourceEvent<UpdateMobRequest>> = sendFeedbackMutable

    private val profileAddressMutable = C_2<ResourceEvent<UpdateMobRequest>>()
    val profileAddress: LiveData<ResourceEvent<UpdateMobRequest>> = profileAddressMutable

    private val profileAddressLive = C_2<ResourceEvent<UpdateMobRequest>>()
    val profileAddressUpdate: LiveData<ResourceEvent<UpdateMobRequest>> = profileAddressLive

    private val changePasswordMutable = C_2<ResourceEvent<VerifyUpdateMobRequest>>()
    val changePassword: LiveData<ResourceEvent<VerifyUpdateMobRequest>> = changePasswordMutable

    private val updateMobileMutable = C_2<ResourceEvent<UpdateMobRequest>>()
    val updateMobile: LiveData<ResourceEvent<UpdateMobRequest>> = updateMobileMutable

    private val deleteAccountMutable = C_2<ResourceEvent<UpdateMobRequest>>()
    val deleteAccount: LiveData<ResourceEvent<UpdateMobRequest>> = deleteAccountMutable

    private val verifyMobileMutable = C_2<ResourceEvent<VerifyUpdateMobRequest>>()
    val verifyMobile: LiveData<ResourceEvent<VerifyUpdateMobRequest>> = verifyMobileMutable


    /**
     * Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared. The
     * returned Job is the caller's only handle; results arrive through the matching LiveData.
     */
    fun fetchProfile(profileRequest: ProfileRequest) = viewModelScope.launch {
        requestProfile(profileRequest)
    }

    fun editProfile(editProfile: EditProfileRequest) = viewModelScope.launch {
        requestEditProfile(editProfile)
    }

    fun updateMobile(jsonObject: JsonObject) = viewModelScope.launch {
        requestUpdateMobile(jsonObject)
    }

    fun verifyMobile(jsonObject: JsonObject) = viewModelScope.launch {
        requestFeedback(jsonObject)
    }

    /**
     * The file is passed together with the literal "profile" and its own file name. Changing
     * either string changes what is sent for the image.
     */
    fun uploadProfileImage(userId: String, profileImage: File) = viewModelScope.launch {
        val uId = Qc.C_2.Companion.j(userId, x_2.e.b("text/plain"))
        val requestFile = Qc.C_2.Companion.h(profileImage, x_2.e.b("multipart/form-data"))
        val profileImg = y_2.c_2.c.c("profile", profileImage.name, requestFile)
        requestUploadImage(uId, profileImg)
    }

    fun sendFeedback(jsonObject: JsonObject) = viewModelScope.launch {
        requestVerifyMobile(jsonObject)
    }

    fun updateProfileAddress(jsonObject: JsonObject) = viewModelScope.launch {
        requestProfileAddress(jsonObject)
    }

    fun changeAddress(jsonObject: JsonObject) = viewModelScope.launch {
        requestPasswordChange(jsonObject)
    }

    fun changePasswordRequest(jsonObject: JsonObject) = viewModelScope.launch {
        requestDeleteAccount(jsonObject)
    }

    /**
     * Order matters: Empty goes out first so observers reset before any result, and the
     * connectivity check then skips the call entirely when offline. With no connectivity, for
     * example, observers see Empty followed by Error(no_internet), and the repository is never
     * called.
     */
    private suspend fun requestProfile(request: ProfileRequest) {
        profileMutable.l(ResourceEvent(ApiResult.Empty()))
        try {
            // Connectivity can drop between this check and the call. That case surfaces as an
            // IOException in the catch below.
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.createProfile(request)
                profileMutable.l(mapProfileResponse(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                profileMutable.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            // Any Throwable lands here, including one thrown while mapping the response.
            // IOException maps to network_error and everything else maps to generic_error. The
            // exception's own message is never passed on to observers.
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            profileMutable.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Same sequence of Empty, connectivity check, call and error mapping as requestProfile. Only
     * the repository call and the target stream differ.
     */
    private suspend fun requestEditProfile(request: EditProfileRequest) {
        editProfileMutable.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.editProfile(request)
                editProfileMutable.l(mapEditProfileResponse(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                editProfileMutable.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            editProfileMutable.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    private suspend fun requestUpdateMobile(jsonObject: JsonObject) {
        updateMobileMutable.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.fetchProfileJson(jsonObject)
                updateMobileMutable.l(mapEditProfileResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                updateMobileMutable.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            updateMobileMutable.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    private suspend fun requestFeedback(jsonObject: JsonObject) {
        profileAddressMutable.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.updateProfileJson(jsonObject)
                profileAddressMutable.l(mapFeedbackResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                profileAddressMutable.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            profileAddressMutable.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * uId and profileImg are passed to uploadFile unchanged.
     */
    private suspend fun requestUploadImage(uId: Qc.C_2, profileImg: y_2.c_2) {
        uploadImageMutable.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.uploadFile(uId, profileImg)
                uploadImageMutable.l(mapUploadImageResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                uploadImageMutable.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            uploadImageMutable.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    private suspend fun requestVerifyMobile(jsonObject: JsonObject) {
        verifyMobileMutable.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.syncProfileJson(jsonObject)
                verifyMobileMutable.l(mapVerifyMobileResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                verifyMobileMutable.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            verifyMobileMutable.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    private suspend fun requestProfileAddress(jsonObject: JsonObject) {
        profileAddressLive.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.fetchSettingsJson(jsonObject)
                profileAddressLive.l(mapFeedbackResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                profileAddressLive.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            profileAddressLive.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    private suspend fun requestPasswordChange(jsonObject: JsonObject) {
        changePasswordMutable.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.deleteProfileJson(jsonObject)
                changePasswordMutable.l(mapVerifyMobileResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                changePasswordMutable.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            changePasswordMutable.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    private suspend fun requestDeleteAccount(jsonObject: JsonObject) {
        deleteAccountMutable.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.updateSettingsJson(jsonObject)
                deleteAccountMutable.l(mapFeedbackResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                deleteAccountMutable.l(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            deleteAccountMutable.l(ResourceEvent(ApiResult.Error(message)))
        }
    }

    class Factory(
        private val app: Application,
        private val repository: ProfileObserver
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked, but the isAssignableFrom test below means T is ProfileViewModel
         * or one of its supertypes, so the new instance fits T.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) return ProfileViewModel(
                app,
                repository
            ) as T
            // Any other requested class fails here instead of returning an unrelated instance.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }

    /**
     * Success needs both a 2xx status and a non-null body. A 2xx with an empty body falls through
     * to Error, as does any non-2xx. Either way the message is the HTTP status message, not
     * anything from the body.
     */
    private fun mapEditProfileResponse(response: Response<EditProfileResponse>): ResourceEvent<EditProfileResponse> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Same rule as mapEditProfileResponse: a null body on a 2xx becomes an Error.
     */
    private fun mapProfileResponse(response: Response<ProfileResponse>): ResourceEvent<ProfileResponse> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    private fun mapEditProfileResult(response: Response<UpdateMobRequest>): ResourceEvent<UpdateMobRequest> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    private fun mapFeedbackResult(response: Response<UpdateMobRequest>): ResourceEvent<UpdateMobRequest> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    private fun mapUploadImageResult(response: Response<ProfileImageUploadResponse>): ResourceEvent<ProfileImageUploadResponse> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    private fun mapVerifyMobileResult(response: Response<VerifyUpdateMobRequest>): ResourceEvent<VerifyUpdateMobRequest> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }
}
