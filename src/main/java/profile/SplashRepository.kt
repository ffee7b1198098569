package profile

import app.network.SslApiClient

/** The session check at app start. */
class SplashRepository {
    suspend fun splashStatus() = SslApiClient.getApiService().getUserInfo()
}
