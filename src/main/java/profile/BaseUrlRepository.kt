package profile

import app.network.SslApiClient
import com.valnoria.safedrink.model.login.LoginRequest

/** Login by OTP to the phone, and logout. */
class BaseUrlRepository {
    suspend fun login(request: LoginRequest) = SslApiClient.getApiService().sendOtpToDevice(request)

    suspend fun logOut() = SslApiClient.getApiService().logout()
}
