/*
 * Wraps service-request, subscription, cancellation and reinstall calls as stateless suspend
 * functions. Each one returns the API service's reply unchanged.
 */
package repository

import app.network.SslApiClient
import com.google.gson.JsonObject
import com.valnoria.safedrink.serviceRequest.data.SubmitReq

/** My subscription, its cancellation, and the reinstall request. */
class ServiceRequestRepository {
    /**
     * Sends the typed request to submitServiceRequest.
     */
    suspend fun submitReport(request: SubmitReq) = SslApiClient.getApiService().submitServiceRequest(request)

    /**
     * cancelReasons fetches the list of cancellation problems, and cancelSubReason sends the
     * chosen one as a JSON body.
     */
    suspend fun cancelReasons() = SslApiClient.getApiService().getCancelSubscriptionProblems()

    suspend fun cancelSubReason(body: JsonObject) = SslApiClient.getApiService().submitCancelSubscriptionRequest(body)

    /**
     * Sends the JSON body to the order-tracking endpoint trackOrderSap.
     */
    suspend fun cancellationStatus(body: JsonObject) = SslApiClient.getApiService().trackOrderSap(body)

    suspend fun mySubscription() = SslApiClient.getApiService().getMySubscription()

    /** The reinstall request ({reInstallReqDate}). */
    suspend fun login(body: JsonObject) = SslApiClient.getApiService().requestReinstall(body)
}
