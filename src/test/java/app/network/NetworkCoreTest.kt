/*
 * Drives the repositories against a local stub backend to check that requests and replies survive
 * the app's network layer in both directions. Before each test, the stub is started and its
 * address published, and the AppHelper session fields are reset. After each test, the stub is
 * stopped. The first test registers a new user and checks the session. The second test checks that
 * wrong input, an HTTP refusal and an unreachable server each come back as errors.
 */
package app.network

import com.google.gson.JsonObject
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeRequest
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import profile.ProfileObserver
import profile.SplashRepository
import stubs.backend.BackendServer

/** Requests leave through SslApiClient encrypted by the app's interceptors and come back decoded. */
@RunWith(RobolectricTestRunner::class)
class NetworkCoreTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Each test gets a fresh stub server, which stop tears down again.
        server = BackendServer.start(0)
        // Publishes the stub's address in the safedrink.server.url property before any request is
        // made.
        System.setProperty("safedrink.server.url", server.baseUrl())
        // Resets both AppHelper fields. The first test fills them from the registration reply.
        AppHelper.deviceName = ""
        AppHelper.userId = ""
    }

    @After
    fun stop() = server.stop()

    @Test
    fun signUpThenSessionCheckRoundTripsEncrypted() = runBlocking {
        val phone = "9876500001"
        assertTrue(BaseUrlRepository().login(LoginRequest(phone)).body()!!.status)
        // The OTP comes from the stub's record of the code sent to this phone, so the test never
        // needs to see an SMS.
        val verified = OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = phone, otp = server.lastOtp(phone))).body()!!
        // A number not seen before must be reported as a new user.
        assertEquals(false, verified.data?.isUserAlreadyExist)
        val body = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", "Asha Rao"); addProperty("pincode", "560001")
            addProperty("userType", "C")
            // All six consent flags are sent as "1".
            listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
                "consent_onboarding_customer", "consent_shipping_services").forEach { addProperty(it, "1") }
        }
        val registered = AreaRepository().registerUserJson(body).body()!!.data!!
        // The registration token goes into AppHelper.deviceName and the user id into
        // AppHelper.userId. The session check that follows must return this same user id.
        AppHelper.deviceName = registered.token!!
        AppHelper.userId = registered.userId!!

        val session = SplashRepository().splashStatus()
        // Checks the HTTP code, the status code inside the body, and the user id, in that order.
        assertEquals(200, session.code())
        assertEquals(200, session.body()!!.statusCode)
        assertEquals(registered.userId, session.body()!!.data?.userId)
    }

    @Test
    fun errorPathsReachTheCallerAsErrors() = runBlocking {
        // A fresh number with a fixed wrong code must still return a parsed body whose statusCode
        // is not 200.
        val wrongOtp = OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = "9876500002", otp = "0000")).body()!!
        assertTrue(wrongOtp.statusCode != 200)

        // an unknown referral code is refused with an HTTP error, which reaches the caller as Error with its message
        val refused = SafeApiCaller.safeApiCall { AreaRepository().submitReferralCode(ReferralCodeRequest("NOSUCH1")) }
        // The cast fails the test if the refusal came back as anything but Error.
        assertEquals("Invalid referral code", (refused as ApiResult.Error).message)

        // With the server stopped, the second value emitted by the profile flow must be an Error
        // with a non-empty message. toList needs the flow to complete and to emit at least two
        // values.
        server.stop()
        val offline = ProfileObserver().observeProfile().toList()[1]
        assertTrue(offline is ApiResult.Error && offline.message!!.isNotEmpty())
    }
}
