/*
 * Fetches the referral history with one suspend call to the API service.
 */
package repository

import app.network.SslApiClient

class ReferralRepository {
    suspend fun getReferralHistory() = SslApiClient.getApiService().getReferralHistory()
}
