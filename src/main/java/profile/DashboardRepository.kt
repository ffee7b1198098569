/*
 * Wraps each dashboard endpoint as a suspend function that looks up the API service from
 * SslApiClient at call time and returns that call's reply unchanged. The class holds no state, so
 * its methods can be called in any order. Two methods share the name updateDevice, and the request
 * type picks which endpoint runs.
 */
package profile

import app.network.SslApiClient
import com.google.gson.JsonObject
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.updateDevice.UpdateDeviceReq
import com.valnoria.safedrink.model.updateDeviceId.UpdateDeviceIdRequest
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsRequest
import com.valnoria.safedrink.model.userSmartFeature.UserSmartFeatureRequest

/** The dashboard's calls: server links, devices, profile, plan, referrals and device updates. */
class DashboardRepository {
    suspend fun getAllBaseUrls() = SslApiClient.getApiService().getAllBaseUrls()

    suspend fun getDevices() = SslApiClient.getApiService().getDevicesByUser()

    /**
     * The request may be null and is handed as is to getUserProfile.
     */
    suspend fun updateProfile(request: ProfileRequest?) = SslApiClient.getApiService().getUserProfile(request)

    suspend fun getReferralLink() = SslApiClient.getApiService().getReferralShortLink()

    /** The water-temperature command ({hotWater|warmWater, cmd}) sent to the purifier through the server. */
    suspend fun logOut(body: JsonObject?) = SslApiClient.getApiService().sendRoCommand(body)

    /**
     * Returns the getLeaderboard reply. leaderBoard below asks for the month-based one.
     */
    suspend fun getDashboard() = SslApiClient.getApiService().getLeaderboard()

    suspend fun leaderBoard() = SslApiClient.getApiService().getLeaderboardByMonth()

    /**
     * UserReferralCodeViewModel.loadMasterPlan reaches the master plan through this call.
     */
    suspend fun masterPlan() = SslApiClient.getApiService().getUserMasterPlanDetails()

    /**
     * UserReferralCodeViewModel.loadReferralCode reaches the referral code through this call.
     */
    suspend fun referralCode() = SslApiClient.getApiService().getUserReferralCode()

    suspend fun getUserSmartFeature(request: UserSmartFeatureRequest) = SslApiClient.getApiService().getUserSmartFeature(request)

    suspend fun getUserPlanDetails(request: UserPlanDetailsRequest) = SslApiClient.getApiService().getUserPlanDetails(request)

    /**
     * Overload picked by argument type: an UpdateDeviceIdRequest goes to updateDeviceId, and an
     * UpdateDeviceReq goes to updateDevice on the next line.
     */
    suspend fun updateDevice(request: UpdateDeviceIdRequest) = SslApiClient.getApiService().updateDeviceId(request)

    suspend fun updateDevice(request: UpdateDeviceReq) = SslApiClient.getApiService().updateDevice(request)
}
