package com.valnoria.safedrink.database

import accountsettings.AccountSettings
import accountsettings.ListEntity
import android.content.Context

/**
 * Thin pass-through over the DAO. Nothing is cached or converted here, so every getter reads
 * storage and every setter writes it on the caller's thread.
 */
class SettingsRepository(context: Context) {

    /**
     * All repositories share the instance stored by getDatabase. The Context only matters for
     * whichever caller opens the database first.
     */
    private val database = AppDataBase.getDatabase(context)
    /**
     * Fetched once at construction and used by every method below.
     */
    private var dao:  AccountSettings  = database.getDao()

    /**
     * Nullable results come straight from the DAO; callers must handle null themselves.
     */
    fun getUserId(): String? = dao.getUserId()

    /**
     * Nullable setters hand null through unchanged. What a null writes is decided by the DAO.
     */
    fun setLoggedIn(loggedIn: Boolean?) {
        dao.setLoggedIn(loggedIn)
    }

    fun getUserName(): String? = dao.getUserName()

    fun updateTokens(accessToken: String?, refreshToken: String?) {
        dao.updateTokens(accessToken, refreshToken)
    }

    fun getEmail(): String? = dao.getEmail()

    fun setUserId(userId: String?) {
        dao.setUserId(userId)
    }

    fun getMobileNumber(): String? = dao.getMobileNumber()

    fun setTermsAccepted(accepted: Boolean?) {
        dao.setTermsAccepted(accepted)
    }

    fun getProfileData(): ListEntity? = dao.getProfileData()

    fun setDeviceRegistered(registered: Boolean?) {
        dao.setDeviceRegistered(registered)
    }

    fun getAccessToken(): String? = dao.getAccessToken()

    fun setNotificationEnabled(enabled: Boolean?) {
        dao.setNotificationEnabled(enabled)
    }

    fun getRefreshToken(): String? = dao.getRefreshToken()

    fun setAutoRenewEnabled(enabled: Boolean?) {
        dao.setAutoRenewEnabled(enabled)
    }

    fun getDeviceId(): String? = dao.getDeviceId()

    fun setUserName(userName: String?) {
        dao.setUserName(userName)
    }

    fun getDeviceName(): String? = dao.getDeviceName()

    fun setEmail(email: String?) {
        dao.setEmail(email)
    }

    fun getSerialNumber(): String? = dao.getSerialNumber()

    fun setMobileNumber(mobileNumber: String?) {
        dao.setMobileNumber(mobileNumber)
    }

    fun getModelNumber(): String? = dao.getModelNumber()

    fun setFcmToken(fcmToken: String?) {
        dao.setFcmToken(fcmToken)
    }

    fun getFirmwareVersion(): String? = dao.getFirmwareVersion()

    /**
     * Arguments are forwarded by position, so this order must match the DAO signature. Adjacent
     * Boolean parameters that are swapped would still compile.
     */
    fun updateAccountInfo(userId: String?, userName: String?, email: String?, isVerified: Boolean?, isActive: Boolean?, role: String?) {
        dao.updateAccountInfo(userId, userName, email, isVerified, isActive, role)
    }

    fun getFilterCapacity(): Int? = dao.getFilterCapacity()

    /**
     * Takes a non-null Boolean, unlike most setters here, so callers cannot clear this flag with
     * null.
     */
    fun setOfflineMode(offlineMode: Boolean) {
        dao.setOfflineMode(offlineMode)
    }

    fun getPlanName(): String? = dao.getPlanName()

    fun setDeviceId(deviceId: String?) {
        dao.setDeviceId(deviceId)
    }

    fun getPlanExpiry(): String? = dao.getPlanExpiry()

    fun setDeviceName(deviceName: String?) {
        dao.setDeviceName(deviceName)
    }

    fun getAddress(): String? = dao.getAddress()

    /**
     * Sixteen positional arguments with nine Booleans in a row. A shifted argument compiles and
     * silently writes the wrong column, so keep this list aligned with the DAO.
     */
    fun updateUserProfile(userId: String?, name: String?, email: String?, isVerified: Boolean?, mobileNumber: String?, address: String?, city: String?, pincode: String?,
            hasDevice: Boolean?, hasPlan: Boolean?, hasAddress: Boolean?, notificationsEnabled: Boolean?, smsEnabled: Boolean?, emailEnabled: Boolean?, whatsappEnabled: Boolean?, autoRenew: Boolean?) {
        dao.updateUserProfile(userId, name, email, isVerified, mobileNumber, address, city, pincode,
            hasDevice, hasPlan, hasAddress, notificationsEnabled, smsEnabled, emailEnabled, whatsappEnabled, autoRenew)
    }

    fun getCity(): String? = dao.getCity()

    fun updateSubscription(subscriptionId: String?, subscriptionStatus: String?) {
        dao.updateSubscription(subscriptionId, subscriptionStatus)
    }

    fun getPincode(): String? = dao.getPincode()

    fun updateFilterInfo(filterStatus: String?, waterQuality: String?) {
        dao.updateFilterInfo(filterStatus, waterQuality)
    }

    fun getCountry(): String? = dao.getCountry()

    fun updateAddress(address: String?, city: String?, pincode: String?) {
        dao.updateAddress(address, city, pincode)
    }

    fun getCustomerId(): String? = dao.getCustomerId()

    fun updateServiceDetails(serviceId: String?, serviceDate: String?, serviceType: String?, technicianName: String?, remarks: String?) {
        dao.updateServiceDetails(serviceId, serviceDate, serviceType, technicianName, remarks)
    }

    fun getMacAddress(): String? = dao.getMacAddress()

    fun setLanguage(language: String?) {
        dao.setLanguage(language)
    }

    fun getWifiName(): String? = dao.getWifiName()

    fun updateDeviceInfo(deviceId: String?, deviceName: String?, serialNumber: String?, firmwareVersion: String?) {
        dao.updateDeviceInfo(deviceId, deviceName, serialNumber, firmwareVersion)
    }

    fun getInstallationDate(): String? = dao.getInstallationDate()

    /**
     * Six trailing Booleans are forwarded positionally. Their order must match the DAO exactly or
     * flags land in the wrong fields.
     */
    fun updateDeviceStatus(deviceId: String?, status: String?, lastSyncTime: String?, isOnline: Boolean?, isFilterExpired: Boolean?, isServiceDue: Boolean?, isLocked: Boolean?, isPowerOn: Boolean?) {
        dao.updateDeviceStatus(deviceId, status, lastSyncTime, isOnline, isFilterExpired, isServiceDue, isLocked, isPowerOn)
    }

    fun getLastServiceDate(): String? = dao.getLastServiceDate()

    fun setReferralCode(referralCode: String?) {
        dao.setReferralCode(referralCode)
    }

    fun getNextServiceDate(): String? = dao.getNextServiceDate()

    fun updateWifiDetails(wifiName: String?, macAddress: String?) {
        dao.updateWifiDetails(wifiName, macAddress)
    }

    fun getFilterStatus(): String? = dao.getFilterStatus()

    fun updatePlanDetails(planId: String?, planName: String?, planExpiry: String?, planAmount: String?, planType: String?) {
        dao.updatePlanDetails(planId, planName, planExpiry, planAmount, planType)
    }

    /**
     * Nothing is held in this class, so reads after clearing see exactly what the DAO leaves
     * behind.
     */
    fun clearData() {
        dao.clearData()
    }

    fun getWaterQuality(): String? = dao.getWaterQuality()

    fun updatePaymentStatus(isPaid: Boolean?, paymentStatus: String?, orderId: String?) {
        dao.updatePaymentStatus(isPaid, paymentStatus, orderId)
    }

    fun getLanguage(): String? = dao.getLanguage()

    fun isLoggedIn(): Boolean? = dao.isLoggedIn()

    fun setRegion(region: String?) {
        dao.setRegion(region)
    }

    fun getProfileImage(): String? = dao.getProfileImage()

    fun getGender(): String? = dao.getGender()

    fun updateVerificationFlags(emailVerified: Boolean?, mobileVerified: Boolean?, profileComplete: Boolean?, termsAccepted: Boolean?) {
        dao.updateVerificationFlags(emailVerified, mobileVerified, profileComplete, termsAccepted)
    }

    fun isTermsAccepted(): Boolean? = dao.isTermsAccepted()

    fun getState(): String? = dao.getState()

    fun updateOrderDetails(orderId: String?, orderDate: String?, orderStatus: String?, isDelivered: Boolean?) {
        dao.updateOrderDetails(orderId, orderDate, orderStatus, isDelivered)
    }

    fun getDateOfBirth(): String? = dao.getDateOfBirth()

    fun getSubscriptionId(): String? = dao.getSubscriptionId()

    /**
     * Mixed String and Boolean arguments are forwarded by position. The five leading Strings are
     * easy to misorder without a compile error.
     */
    fun updateInstallationDetails(installationDate: String?, lastServiceDate: String?, nextServiceDate: String?, technicianName: String?, remarks: String?, isInstalled: Boolean?, status: String?) {
        dao.updateInstallationDetails(installationDate, lastServiceDate, nextServiceDate, technicianName, remarks, isInstalled, status)
    }

    fun getSubscriptionStatus(): String? = dao.getSubscriptionStatus()

    fun getPaymentStatus(): String? = dao.getPaymentStatus()

    /**
     * Capacity is written against the given deviceId rather than a selected device.
     */
    fun updateFilterCapacity(deviceId: String?, capacity: Int?) {
        dao.updateFilterCapacity(deviceId, capacity)
    }

    /**
     * Returns a non-null Int, unlike the other getters, so callers need no null check.
     */
    fun getCount(): Int = dao.getCount()

    fun getOrderId(): String? = dao.getOrderId()

    fun updateAppFlags(firstLaunch: Boolean?, onboardingDone: Boolean?, darkMode: Boolean?) {
        dao.updateAppFlags(firstLaunch, onboardingDone, darkMode)
    }

    fun getFcmToken(): String? = dao.getFcmToken()

    fun getDailyUsage(): Int? = dao.getDailyUsage()

    /**
     * Non-null parameter: first-launch state can only be set true or false here.
     */
    fun setFirstLaunch(firstLaunch: Boolean) {
        dao.setFirstLaunch(firstLaunch)
    }

    fun isDeviceRegistered(): Boolean? = dao.isDeviceRegistered()

    fun getAppVersion(): String? = dao.getAppVersion()

    fun updateServiceFlags(serviceDue: Boolean?, filterExpired: Boolean?, trialUsed: Boolean?) {
        dao.updateServiceFlags(serviceDue, filterExpired, trialUsed)
    }

    fun getRegion(): String? = dao.getRegion()

    fun getTimeZone(): String? = dao.getTimeZone()

    /**
     * Takes a non-null String; callers must supply a value rather than null.
     */
    fun setTollFree(tollFree: String) {
        dao.setTollFree(tollFree)
    }

    fun getLastSyncTime(): String? = dao.getLastSyncTime()

    fun getSupportEmail(): String? = dao.getSupportEmail()

    fun setAppVersion(appVersion: String?) {
        dao.setAppVersion(appVersion)
    }

    fun getSupportNumber(): String? = dao.getSupportNumber()

    fun setProfileData(data: ListEntity?) {
        dao.setProfileData(data)
    }

    fun updateSupportDetails(supportEmail: String?, supportNumber: String?, tollFreeNumber: String?) {
        dao.updateSupportDetails(supportEmail, supportNumber, tollFreeNumber)
    }

    fun getReferralCode(): String? = dao.getReferralCode()

    fun isNotificationEnabled(): Boolean? = dao.isNotificationEnabled()

    fun getWalletBalance(): String? = dao.getWalletBalance()

    fun isAutoRenewEnabled(): Boolean? = dao.isAutoRenewEnabled()

    fun isWifiConfigured(): Boolean? = dao.isWifiConfigured()

    fun isOnboardingDone(): Boolean? = dao.isOnboardingDone()

    fun isProfileComplete(): Boolean? = dao.isProfileComplete()

    fun isPlanActive(): Boolean? = dao.isPlanActive()

    fun isFilterExpired(): Boolean? = dao.isFilterExpired()

    fun updateLocation(region: String?, state: String?, country: String?) {
        dao.updateLocation(region, state, country)
    }

    fun isServiceDue(): Boolean? = dao.isServiceDue()

    fun setDarkMode(darkMode: Boolean?) {
        dao.setDarkMode(darkMode)
    }

    fun isOfflineMode(): Boolean? = dao.isOfflineMode()

    fun updateUserDetails(userName: String?, email: String?, mobileNumber: String?, gender: String?) {
        dao.updateUserDetails(userName, email, mobileNumber, gender)
    }

    fun isFirstLaunch(): Boolean? = dao.isFirstLaunch()

    fun setTimeZone(timeZone: String?) {
        dao.setTimeZone(timeZone)
    }

    fun isEmailVerified(): Boolean? = dao.isEmailVerified()

    /**
     * modelNumber is the only non-null parameter, so callers must supply it even when other fields
     * are unknown. All ten values are forwarded positionally.
     */
    fun saveDevice(deviceId: String?, deviceName: String?, serialNumber: String?, modelNumber: String, capacity: Int?, dailyUsage: Int?,
            isRegistered: Boolean?, connectionType: String?, isWifiConfigured: Boolean?, isOnline: Boolean?) {
        dao.saveDevice(deviceId, deviceName, serialNumber, modelNumber, capacity, dailyUsage, isRegistered, connectionType, isWifiConfigured, isOnline)
    }

    fun isMobileVerified(): Boolean? = dao.isMobileVerified()

    fun setLastSyncTime(lastSyncTime: String?) {
        dao.setLastSyncTime(lastSyncTime)
    }

    fun isTrialUsed(): Boolean? = dao.isTrialUsed()

    /**
     * Both flags are non-null and written together in one DAO call.
     */
    fun updateOnboardingFlags(onboardingDone: Boolean, profileComplete: Boolean) {
        dao.updateOnboardingFlags(onboardingDone, profileComplete)
    }

    fun isDarkMode(): Boolean? = dao.isDarkMode()

    /**
     * Argument order must match the DAO; isConnected and isConfigured are adjacent Booleans.
     */
    fun updateConnectionDetails(wifiName: String?, macAddress: String?, connectionType: String?, isConnected: Boolean?, isConfigured: Boolean?) {
        dao.updateConnectionDetails(wifiName, macAddress, connectionType, isConnected, isConfigured)
    }

    fun getSelectedDevice(): ListEntity? = dao.getSelectedDevice()

    fun setSubscriptionId(subscriptionId: String?) {
        dao.setSubscriptionId(subscriptionId)
    }

    fun getConnectionType(): String? = dao.getConnectionType()

    fun updateReferralDetails(referralCode: String?, referredBy: String?, referralDate: String?) {
        dao.updateReferralDetails(referralCode, referredBy, referralDate)
    }
}
