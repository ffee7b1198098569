/*
 * Wraps each support call as a suspend function that fetches the service from SslApiClient anew on
 * every call and returns that endpoint's result unchanged. The functions keep no state, so they
 * can be called in any order. Callers build the JsonObject bodies themselves.
 */
package api

import app.network.SslApiClient
import com.google.gson.JsonObject
import com.valnoria.safedrink.serviceRequest.data.RateRequest
import com.valnoria.safedrink.serviceRequest.data.ServiceIssueReq

/** Support: problems, tickets and their rating and escalation, support videos, mail-us, referrals. */
class ServiceRequestApi {
    /**
     * Nothing is caught here, so a failed request reaches the caller's coroutine as an exception.
     */
    suspend fun problems() = SslApiClient.getApiService().getServiceProblemList()

    suspend fun issue(request: ServiceIssueReq) = SslApiClient.getApiService().raiseServiceRequest(request)

    /**
     * The body is passed through as built; no field in it is checked here.
     */
    suspend fun ticketHistory(body: JsonObject) = SslApiClient.getApiService().getTicketHistory(body)

    suspend fun rating(request: RateRequest) = SslApiClient.getApiService().rateService(request)

    suspend fun tatFeedback(body: JsonObject) = SslApiClient.getApiService().submitTatFeedback(body)

    suspend fun supportVideos() = SslApiClient.getApiService().getSupportVideoUrl()

    suspend fun referrals(body: JsonObject) = SslApiClient.getApiService().getReferralList(body)

    /** The mail-us message ({requestText}). */
    suspend fun login(body: JsonObject) = SslApiClient.getApiService().sendEmailRequest(body)

    /** The referral voucher ({id}). */
    suspend fun logOut(body: JsonObject) = SslApiClient.getApiService().sendVoucher(body)
}
