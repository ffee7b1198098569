package repository

import app.network.SslApiClient

/** City plans for recharge, and the buy-back and rent-to-own offers. */
class AppRepository {
    suspend fun recharge() = SslApiClient.getApiService().getCityWisePlanDetails()

    suspend fun buyback() = SslApiClient.getApiService().getBuybackDetails()

    suspend fun rto() = SslApiClient.getApiService().getRtoDetails()
}
