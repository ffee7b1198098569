/*
 * Runs the profile screen's server calls and publishes each outcome as LiveData. Every public
 * launcher starts a coroutine in viewModelScope and hands off to a private request method. That
 * method first posts ApiResult.Empty, then checks connectivity through AppHelper, calls the
 * ProfileObserver repository, and turns the Retrofit Response into Success or Error through one of
 * the map functions. Each request method writes exactly one MutableLiveData, so an observer sees
 * only the outcomes of the methods that feed its stream. Thrown failures stay inside the
 * coroutine, and the nested Factory is how a ViewModelProvider supplies the Application and
 * repository.
 */
package app.viewmodel

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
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

class ProfileViewModel(
    application: Application, profileRepo: ProfileObserver
) : AndroidViewModel(application) {

    /**
     * Shared by every request method and by the two delegating members below; the ViewModel only
     * calls it and stores nothing it returns apart from what it posts to LiveData.
     */
    private val repository = profileRepo

    /**
     * Backing stream for profile, written only by requestProfile; the public property is typed as
     * read-only LiveData so screens can observe but not post into it.
     */
    private val profileMutable = MutableLiveData<ResourceEvent<ApiResult<ProfileResponse>>>()
    val profile: LiveData<ResourceEvent<ApiResult<ProfileResponse>>> = profileMutable
    /**
     * Declared with a getter, so each read calls observeProfile() again rather than caching the
     * first result.
     */
    val profileList
        get() = repository.observeProfile()

    /**
     * Passes straight through to the repository with no network check, no Empty state and no error
     * mapping, unlike fetchProfile.
     */
    fun getProfileData(profileRequest: ProfileRequest) =
        repository.observeProfileFor(profileRequest)

    /**
     * Written only by requestEditProfile, which editProfile launches.
     */
    private val editProfileMutable = MutableLiveData<ResourceEvent<ApiResult<EditProfileResponse>>>()
    val editProfile: LiveData<ResourceEvent<ApiResult<EditProfileResponse>>> = editProfileMutable

    private val changeMobileMutable = MutableLiveData<ResourceEvent<ApiResult<UpdateMobRequest>>>()
    private val changeMobile: LiveData<ResourceEvent<ApiResult<UpdateMobRequest>>> = changeMobileMutable

    private val verifyMobileOtpMutable = MutableLiveData<ResourceEvent<ApiResult<VerifyUpdateMobRequest>>>()
    private val verifyMobileOtp: LiveData<ResourceEvent<ApiResult<VerifyUpdateMobRequest>>> =
        verifyMobileOtpMutable

    private val uploadImageMutable = MutableLiveData<ResourceEvent<ApiResult<ProfileImageUploadResponse>>>()
    val uploadImage: LiveData<ResourceEvent<ApiResult<ProfileImageUploadResponse>>> = uploadImageMutable

    private val sendFeedbackMutable = MutableLiveData<ResourceEvent<ApiResult<UpdateMobRequest>>>()
    private val sendFeedback: LiveData<ResourceEvent<ApiResult<UpdateMobRequest>>> = sendFeedbackMutable

    private val profileAddressMutable = MutableLiveData<ResourceEvent<ApiResult<UpdateMobRequest>>>()
    /**
     * Receives the outcome of verifyMobile, which runs requestFeedback and
     * repository.updateProfileJson.
     */
    val profileAddress: LiveData<ResourceEvent<ApiResult<UpdateMobRequest>>> = profileAddressMutable

    private val profileAddressLive = MutableLiveData<ResourceEvent<ApiResult<UpdateMobRequest>>>()
    /**
     * Receives the outcome of updateProfileAddress, which runs requestProfileAddress and
     * repository.fetchSettingsJson.
     */
    val profileAddressUpdate: LiveData<ResourceEvent<ApiResult<UpdateMobRequest>>> = profileAddressLive

    private val changePasswordMutable = MutableLiveData<ResourceEvent<ApiResult<VerifyUpdateMobRequest>>>()
    /**
     * Receives the outcome of changeAddress, which runs requestPasswordChange and
     * repository.deleteProfileJson.
     */
    val changePassword: LiveData<ResourceEvent<ApiResult<VerifyUpdateMobRequest>>> = changePasswordMutable

    private val updateMobileMutable = MutableLiveData<ResourceEvent<ApiResult<UpdateMobRequest>>>()
    /**
     * Written only by requestUpdateMobile, which updateMobile launches.
     */
    val updateMobile: LiveData<ResourceEvent<ApiResult<UpdateMobRequest>>> = updateMobileMutable

    private val deleteAccountMutable = MutableLiveData<ResourceEvent<ApiResult<UpdateMobRequest>>>()
    /**
     * Receives the outcome of changePasswordRequest, which runs requestDeleteAccount and
     * repository.updateSettingsJson.
     */
    val deleteAccount: LiveData<ResourceEvent<ApiResult<UpdateMobRequest>>> = deleteAccountMutable

    private val verifyMobileMutable = MutableLiveData<ResourceEvent<ApiResult<VerifyUpdateMobRequest>>>()
    /**
     * Receives the outcome of sendFeedback, which runs requestVerifyMobile and
     * repository.syncProfileJson.
     */
    val verifyMobile: LiveData<ResourceEvent<ApiResult<VerifyUpdateMobRequest>>> = verifyMobileMutable


    /**
     * The returned Job lets a caller cancel or join the request. Because viewModelScope is tied to
     * this ViewModel, any running request is also cancelled when the ViewModel is cleared.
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
     * Builds a two-part multipart upload: the user id as a text/plain body and the file as a part
     * named "profile" that carries the file's own name. For File("/cache/avatar.jpg") the part's
     * filename is "avatar.jpg". asRequestBody reads the file only when the request is written, so
     * the file must still exist and be readable when the repository sends it.
     */
    fun uploadProfileImage(userId: String, profileImage: File) = viewModelScope.launch {
        val uId = userId.toRequestBody("text/plain".toMediaType())
        val requestFile = profileImage.asRequestBody("multipart/form-data".toMediaType())
        val profileImg = MultipartBody.Part.createFormData("profile", profileImage.name, requestFile)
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
     * Every request method below follows this template. Posting Empty first gives observers a
     * loading signal before the call suspends. setValue works here because viewModelScope runs on
     * the main dispatcher; moving this code to another dispatcher would require postValue. When
     * the network check reports no connection, the repository is never called and the no_internet
     * string is posted as an Error.
     */
    private suspend fun requestProfile(request: ProfileRequest) {
        profileMutable.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.createProfile(request)
                profileMutable.setValue(mapProfileResponse(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                profileMutable.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            // IOException covers connection and read failures from the HTTP layer and maps to
            // network_error. Any other Throwable falls through to generic_error, so no failure
            // propagates out of the launched coroutine.
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            profileMutable.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Same flow as requestProfile, but it sends an EditProfileRequest to repository.editProfile
     * and posts to editProfileMutable.
     */
    private suspend fun requestEditProfile(request: EditProfileRequest) {
        editProfileMutable.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.editProfile(request)
                editProfileMutable.setValue(mapEditProfileResponse(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                editProfileMutable.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            editProfileMutable.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Sends the raw JsonObject to repository.fetchProfileJson and maps the reply with
     * mapEditProfileResult, which expects an UpdateMobRequest body.
     */
    private suspend fun requestUpdateMobile(jsonObject: JsonObject) {
        updateMobileMutable.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.fetchProfileJson(jsonObject)
                updateMobileMutable.setValue(mapEditProfileResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                updateMobileMutable.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            updateMobileMutable.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Calls updateProfileJson and maps with mapFeedbackResult; its outcome lands on
     * profileAddress.
     */
    private suspend fun requestFeedback(jsonObject: JsonObject) {
        profileAddressMutable.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.updateProfileJson(jsonObject)
                profileAddressMutable.setValue(mapFeedbackResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                profileAddressMutable.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            profileAddressMutable.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Receives the parts already built by uploadProfileImage and never touches the File itself. A
     * file that vanished before sending throws FileNotFoundException, an IOException, when the
     * body is written, so it is reported with the network_error string.
     */
    private suspend fun requestUploadImage(uId: RequestBody, profileImg: MultipartBody.Part) {
        uploadImageMutable.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.uploadFile(uId, profileImg)
                uploadImageMutable.setValue(mapUploadImageResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                uploadImageMutable.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            uploadImageMutable.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Calls syncProfileJson and reuses mapVerifyMobileResult, posting to verifyMobile.
     */
    private suspend fun requestVerifyMobile(jsonObject: JsonObject) {
        verifyMobileMutable.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.syncProfileJson(jsonObject)
                verifyMobileMutable.setValue(mapVerifyMobileResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                verifyMobileMutable.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            verifyMobileMutable.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Calls fetchSettingsJson and shares mapFeedbackResult with requestFeedback and
     * requestDeleteAccount, because all three expect an UpdateMobRequest body.
     */
    private suspend fun requestProfileAddress(jsonObject: JsonObject) {
        profileAddressLive.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.fetchSettingsJson(jsonObject)
                profileAddressLive.setValue(mapFeedbackResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                profileAddressLive.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            profileAddressLive.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Calls deleteProfileJson, maps with mapVerifyMobileResult and posts to changePassword.
     */
    private suspend fun requestPasswordChange(jsonObject: JsonObject) {
        changePasswordMutable.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.deleteProfileJson(jsonObject)
                changePasswordMutable.setValue(mapVerifyMobileResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                changePasswordMutable.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            changePasswordMutable.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Calls updateSettingsJson, maps with mapFeedbackResult and posts to deleteAccount.
     */
    private suspend fun requestDeleteAccount(jsonObject: JsonObject) {
        deleteAccountMutable.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.updateSettingsJson(jsonObject)
                deleteAccountMutable.setValue(mapFeedbackResult(response))
            } else {
                val noInternetMessage = getApplication<LSApplication>().getString(StringRes.no_internet)
                deleteAccountMutable.setValue(ResourceEvent(ApiResult.Error(noInternetMessage)))
            }
        } catch (exception: Throwable) {
            val message = when (exception) {
                is IOException -> getApplication<LSApplication>().getString(StringRes.network_error)
                else -> getApplication<LSApplication>().getString(StringRes.generic_error)
            }
            deleteAccountMutable.setValue(ResourceEvent(ApiResult.Error(message)))
        }
    }

    /**
     * Lets ViewModelProvider build this ViewModel with constructor arguments, which the default
     * no-argument factory cannot supply.
     */
    class Factory(
        private val app: Application,
        private val repository: ProfileObserver
    ) : ViewModelProvider.Factory {
        /**
         * Type erasure means the cast to T cannot be checked at runtime. The isAssignableFrom test
         * below is the only guard on it.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts a supertype, such as ViewModel or AndroidViewModel
            // itself, and returns a ProfileViewModel for it.
            if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) return ProfileViewModel(
                app,
                repository
            ) as T
            // Any unrelated class requested through this factory fails immediately instead of
            // returning a wrong instance.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }

    /**
     * All six mappers share one rule. Success is posted only when the status is 2xx and the body
     * parsed to non-null. A 2xx with no body, such as a 204, and any non-2xx both become an Error
     * carrying the HTTP reason phrase. For example, a 404 with reason "Not Found" yields
     * Error("Not Found"); the error body is never read.
     */
    private fun mapEditProfileResponse(response: Response<EditProfileResponse>): ResourceEvent<ApiResult<EditProfileResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Same rule as mapEditProfileResponse, applied to ProfileResponse; only requestProfile uses
     * it.
     */
    private fun mapProfileResponse(response: Response<ProfileResponse>): ResourceEvent<ApiResult<ProfileResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Same body as mapFeedbackResult; only requestUpdateMobile calls this one.
     */
    private fun mapEditProfileResult(response: Response<UpdateMobRequest>): ResourceEvent<ApiResult<UpdateMobRequest>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Used by requestFeedback, requestProfileAddress and requestDeleteAccount.
     */
    private fun mapFeedbackResult(response: Response<UpdateMobRequest>): ResourceEvent<ApiResult<UpdateMobRequest>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Used only by requestUploadImage, after the multipart call returns.
     */
    private fun mapUploadImageResult(response: Response<ProfileImageUploadResponse>): ResourceEvent<ApiResult<ProfileImageUploadResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Shared by requestVerifyMobile and requestPasswordChange, both of which expect a
     * VerifyUpdateMobRequest body.
     */
    private fun mapVerifyMobileResult(response: Response<VerifyUpdateMobRequest>): ResourceEvent<ApiResult<VerifyUpdateMobRequest>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }
}
