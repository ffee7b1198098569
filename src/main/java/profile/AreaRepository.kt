/*
 * Each method is a suspend call that takes the API service from SslApiClient and forwards its
 * argument to one endpoint, returning that endpoint's result unchanged. Failures from the call
 * propagate to the caller.
 */
package profile

import app.network.SslApiClient
import com.google.gson.JsonObject
import com.valnoria.safedrink.model.registration.RegistrationReq
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeRequest

/** Sign-up and address calls: referral code, pincode lookups, registration, relocation address. */
class AreaRepository {
    suspend fun submitReferralCode(request: ReferralCodeRequest) = SslApiClient.getApiService().validateReferralCode(request)

    /** The commercial ("CC") pincode lookup. */
    suspend fun submitAreaJson(body: JsonObject) = SslApiClient.getApiService().getAreaByCommercialPincode(body)

    suspend fun submitAreaRequest(request: AreaRequest) = SslApiClient.getApiService().getAreaInfoByPincode(request)

    suspend fun fetchPickUpType() = SslApiClient.getApiService().getPickupTypeList()

    suspend fun fetchTrackOrder() = SslApiClient.getApiService().trackRelocationOrder()

    suspend fun submitAddressJson(body: JsonObject) = SslApiClient.getApiService().updateRelocationAddress(body)

    /**
     * registerUser sends a typed RegistrationReq and registerUserJson a raw JsonObject, each to
     * its own endpoint.
     */
    suspend fun registerUser(request: RegistrationReq) = SslApiClient.getApiService().registerWithoutEmail(request)

    suspend fun registerUserJson(body: JsonObject) = SslApiClient.getApiService().registerNewUser(body)
}
