/*
 * Fetches the recharge history with one suspend call to the API service.
 */
package profile

import app.network.SslApiClient

class RechargeHistoryRepository {
    suspend fun getRechargeHistory() = SslApiClient.getApiService().getRechargeHistory()
}
