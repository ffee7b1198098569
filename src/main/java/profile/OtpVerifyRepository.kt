/*
 * Sends a phone number and the OTP entered for it to the server for checking.
 */
package profile

import app.network.SslApiClient
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest

class OtpVerifyRepository {
    suspend fun verifyOtp(request: OtpVerifyRequest) = SslApiClient.getApiService().verifyOtp(request)
}
