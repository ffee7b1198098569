package relocationdata

import app.network.SslApiClient
import com.google.gson.JsonObject

class RelocationRepository {
    /** The relocation eKYC "upload later" flag ({isRelEkycLater}). */
    suspend fun saveAddress(body: JsonObject) = SslApiClient.getApiService().postponeEkyc(body)

    suspend fun fetchAddress() = SslApiClient.getApiService().getRelocationAddress()
}
