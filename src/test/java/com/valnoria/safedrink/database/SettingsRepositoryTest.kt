package com.valnoria.safedrink.database

import accountsettings.ListEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The settings row through the first commit's SettingsRepository, written and read by the names the
 * screens use.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private val repository = SettingsRepository(RuntimeEnvironment.getApplication())

    @After
    fun closeDatabase() {
        // AppDataBase keeps one instance per process; each test gets a new application and database file.
        AppDataBase.getDatabase(RuntimeEnvironment.getApplication()).close()
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The next start of the app: the same file opened again, checked against the schema of AppDataBase_Impl. */
    private fun reopen(): SettingsRepository {
        closeDatabase()
        return SettingsRepository(RuntimeEnvironment.getApplication())
    }

    @Test
    fun firstOpenWritesTheDefaultRowOnceAndLogoutClearsIt() {
        // SplashScreen.saveDefaultConfig
        assertEquals(0, repository.count)
        if (repository.count == 0) repository.saveAccountSettings(ListEntity(isEmailVerification = true))
        assertEquals(1, repository.count)
        assertEquals(true, repository.isSubscribed)
        assertEquals(true, repository.isTermsAccepted())
        // SplashScreen.trackFcmToken registers the push token on the first run only
        repository.setNotifyEnabled(false)
        assertEquals(false, repository.isTermsAccepted())
        repository.saveServiceRecord("u-1", "tok-1", "C", "Asha Rao", "9876543210")

        val nextStart = reopen()
        assertEquals(1, nextStart.count)
        assertEquals("tok-1", nextStart.planExpiry)

        // SettingFragment logout: clearAll before AppHelper.logoutUser
        nextStart.clearAll()
        assertEquals(0, nextStart.count)
        assertNull(nextStart.isRegistered())
        assertNull(nextStart.planExpiry)
    }

    @Test
    fun rowsWrittenByOneScreenAreReadBackByTheOthers() {
        repository.saveAccountSettings(ListEntity(isEmailVerification = true))
        // PinCodeFragment after sign-up → SplashScreen / AppHelper / VelreFenViewModel reads
        repository.saveServiceRecord("u-1", "tok-1", "CC", "Asha Rao", "9876543210")
        assertEquals("u-1", repository.getIsRegistered())
        assertEquals("u-1", repository.isRegistered)
        assertEquals("tok-1", repository.planExpiry)
        assertEquals("CC", repository.brandLabel)
        assertEquals("9876543210", repository.firmwareVersion)
        assertEquals("Asha Rao", repository.hostName)

        // SplashScreen utm attribution → PinCodeFragment / OtpVerifyFragment read deviceSettings
        repository.saveNotes("facebook", "cpc", "launch")
        assertEquals("facebook", repository.deviceSettings?.utmSource)
        assertEquals("launch", repository.getDeviceDetails()?.utmCampaign)

        // PaymentReviewFragment saveSupport → IntallationAddressFragment / CouponListFragment reads
        repository.saveSupport("Pune", "Maharashtra", "411001", "HUB7")
        assertEquals("Pune", repository.getPincode())
        assertEquals("411001", repository.getPlanName())
        assertEquals("HUB7", repository.getUniqueKey())

        // SplashScreen plan from the session check → AddMoreWaterFragment / PaymentReviewFragment reads
        repository.setCapacity("52", 6)
        assertEquals("52", repository.waterSource)
        assertEquals(6, repository.maxCapacity)

        // FragmentWCLiterPerDay saves the litres and reads them back on resume
        repository.setTimeZone("3")
        assertEquals("3", repository.deviceId)
    }

    @Test
    fun updatingOneColumnLeavesTheOthers() {
        repository.saveAccountSettings(ListEntity(isEmailVerification = true))
        repository.saveServiceRecord("u-1", "tok-1", "C", "Asha Rao", "9876543210")
        // SignUpFragment stores the chosen user type only
        repository.setEmailAddress("CC")
        assertEquals("CC", repository.jsonStatus())
        assertEquals("u-1", repository.isRegistered())
        assertEquals("tok-1", repository.planExpiry)
        assertEquals("9876543210", repository.firmwareVersion)
        assertTrue(repository.isSubscribed == true)
        // FragmentProfileOtpVerify: a new phone comes with a new token
        repository.setTag("tok-2", "9000000001")
        assertEquals("tok-2", repository.planExpiry)
        assertEquals("9000000001", repository.userFcmToken)
        assertEquals("CC", repository.getToken())
        assertEquals(1, repository.count)
    }
}
