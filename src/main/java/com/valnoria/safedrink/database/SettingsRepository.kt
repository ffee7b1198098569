/*
 * Maps the setting names the screens use onto members of the AccountSettings DAO in the shared
 * encrypted database from AppDataBase. Each primary member forwards one call to the DAO. The block
 * at the end adds more names that forward to those primary members, so several names can read the
 * same DAO member. AppDataBase permits main-thread queries, so every call here is a synchronous
 * storage access on the caller's thread.
 */
package com.valnoria.safedrink.database

import accountsettings.AccountSettings
import accountsettings.ListEntity
import android.content.Context

/**
 * Thin pass-through over the DAO. Nothing is cached or converted here, so every getter reads
 * storage and every setter writes it on the caller's thread. The members carry the names the screens
 * call; accountsettings.LsDataDaoImpl shows the LSData column(s) behind each DAO member.
 */
class SettingsRepository(context: Context) {

    /**
     * Every repository instance shares the single database that AppDataBase.getDatabase holds, so
     * repositories built by different screens see one store.
     */
    private val database = AppDataBase.getDatabase(context)
    private var dao:  AccountSettings  = database.getDao()

    fun getUserId(): String? = dao.getId()

    fun setReminderEnabled(metaUser: Boolean?) {
        dao.setRemindable(metaUser)
    }

    fun getUserName(): String? = dao.getSession()

    fun setTag(token: String?, mobileNumber: String?) {
        dao.setCredentials(token, mobileNumber)
    }

    /**
     * Read again as deviceKey further down; setDeviceKey and setRegionName both write through
     * dao.setEmail.
     */
    val zone: String? get() = dao.getEmail()

    fun setUserId(userId: String?) {
        dao.setNicknameValue(userId)
    }

    fun getRegionCode(): String? = dao.getNickname()

    fun setRemindersEnabled(amoga: Boolean?) {
        dao.setEnabledFlag(amoga)
    }

    fun getSettings(): ListEntity? = dao.getProfile()

    fun setTrackingEnabled(relocationKyc: Boolean?) {
        dao.setVisible(relocationKyc)
    }

    fun getToken(): String? = dao.getType()

    fun setActive(stcUser: Boolean?) {
        dao.setSyncEnabled(stcUser)
    }

    /**
     * The userId property further down reads this dao.getName value, whereas getUserId() reads
     * dao.getId.
     */
    val hostName: String? get() = dao.getName()

    fun setAutoUpdate(relKycLater: Boolean?) {
        dao.setHidden(relKycLater)
    }

    fun getDeviceId(): String? = dao.getSummary()

    fun setUserName(userName: String?) {
        dao.setName(userName)
    }

    fun getDeviceName(): String? = dao.getSpec()

    fun setDeviceKey(email: String?) {
        dao.setEmail(email)
    }

    val serialNumber: String? get() = dao.getAlias()

    fun setAccountId(accountId: String?) {
        dao.setCountry(accountId)
    }

    fun getImageUrl(): String? = dao.getCategory()

    fun setSecondaryEmail(deepLink: String?) {
        dao.setNote(deepLink)
    }

    /**
     * Four more names below, firmwareVersion, deviceName, userName and userFcmToken, all return
     * this same dao.getPhone value.
     */
    fun getFirmwareVersion(): String? = dao.getPhone()

    /**
     * Arguments are forwarded by position, so callers must keep this order. saveInstallation takes
     * an overlapping set in a different order, with faqs first, and goes to setProfileDetails
     * instead.
     */
    fun saveProfile(whatsappLink: String?, faqs: String?, termsAndConditions: String?, enableCommercial: Boolean?, enableIntercom: Boolean?, selfDismantleLink: String?) {
        dao.setProfileOptions(whatsappLink, faqs, termsAndConditions, enableCommercial, enableIntercom, selfDismantleLink)
    }

    val maxCapacity: Int? get() = dao.getLimit()

    /**
     * Takes a non-null Boolean, unlike most setters here, so this flag can only be written as true
     * or false.
     */
    fun setNotifyEnabled(firstRun: Boolean) {
        dao.setCompact(firstRun)
    }

    fun getPlanName(): String? = dao.getCode()

    fun setCustomerId(serialNo: String?) {
        dao.setHost(serialNo)
    }

    val planExpiry: String? get() = dao.getToken()

    fun setOwnerId(productType: String?) {
        dao.setOrigin(productType)
    }

    fun getHost(): String? = dao.getLocation()

    /**
     * Sixteen values, eight Strings and then eight Booleans, are forwarded in order to
     * setAccountOptions. Neighbouring parameters share a type, so a swapped argument still
     * compiles and lands in the wrong field.
     */
    fun saveDeviceInfo(token: String?, userId: String?, mobileNumber: String?, isB2bUser: Boolean?, firstName: String?, lastName: String?, email: String?, userType: String?,
            isLogin: Boolean?, showFirstTimeCoupon: Boolean?, emailVerification: Boolean?, stoppedService: Boolean?, rtoFeature: Boolean?, rto: Boolean?, buyBackApplicable: Boolean?, amoga: Boolean?) {
        dao.setAccountOptions(token, userId, mobileNumber, isB2bUser, firstName, lastName, email, userType,
            isLogin, showFirstTimeCoupon, emailVerification, stoppedService, rtoFeature, rto, buyBackApplicable, amoga)
    }

    fun getStatus(): String? = dao.getBio()

    fun saveAddress(referralLink: String?, referralMessage: String?) {
        dao.setLabel(referralLink, referralMessage)
    }

    fun getPincode(): String? = dao.getRealm()

    fun setGenderAndAge(gender: String?, age: String?) {
        dao.setProperty(gender, age)
    }

    val country: String? get() = dao.getCountry()

    /**
     * Kotlin picks between the saveUserProfile overloads by arity. The three-String form reaches
     * setDeviceModel, and the eight-argument form reaches setAdvancedOptions.
     */
    fun saveUserProfile(address: String?, city: String?, cityId: String?) {
        dao.setDeviceModel(address, city, cityId)
    }

    val subtitle: String? get() = dao.getKey()

    fun saveServiceRecord(userId: String?, token: String?, userType: String?, name: String?, mobileNumber: String?) {
        dao.setDetails(userId, token, userType, name, mobileNumber)
    }

    fun getTimeStamp(): String? = dao.getSignature()

    fun setLanguage(language: String?) {
        dao.setLocale(language)
    }

    fun getDisplayName(): String? = dao.getChannel()

    fun saveSupport(city: String?, state: String?, pincode: String?, hubCode: String?) {
        dao.setRegion(city, state, pincode, hubCode)
    }

    fun getNotes(): String? = dao.getDescription()

    /**
     * saveFilterStatus forwards here unchanged with the same eight arguments.
     */
    fun saveUserProfile(name: String?, phoneNumber: String?, profileUrl: String?, waterReminder: Boolean?, buyBackApplicable: Boolean?, rtoFeature: Boolean?, rto: Boolean?, rtoBuyBack: Boolean?) {
        dao.setAdvancedOptions(name, phoneNumber, profileUrl, waterReminder, buyBackApplicable, rtoFeature, rto, rtoBuyBack)
    }

    fun getLandmark(): String? = dao.getHeadline()

    fun setRegistrationId(referralCode: String?) {
        dao.setBadge(referralCode)
    }

    fun getModelName(): String? = dao.getLocale()

    fun setSyncToken(leadId: String?, email: String?) {
        dao.setPreference(leadId, email)
    }

    fun getUniqueKey(): String? = dao.getHost()

    fun saveMaintenance(userId: String?, token: String?, email: String?, firstName: String?, userType: String?) {
        dao.setTheme(userId, token, email, firstName, userType)
    }

    /**
     * This class holds no values, so every read after this call reports whatever clearSession left
     * in storage.
     */
    fun clearAll() {
        dao.clearSession()
    }

    val company: String? get() = dao.getVersion()

    fun saveAlert(selfDismantleExists: Boolean?, dismantleType: String?, dismantleStatus: String?) {
        dao.setAuthorization(selfDismantleExists, dismantleType, dismantleStatus)
    }

    /**
     * The setter gets another JVM name because the property setter setLanguage(String?) would
     * clash with the setLanguage function above. Reads go to dao.getMode, while writes go to
     * dao.setLocale.
     */
    @set:JvmName("setLanguageValue")
    var language: String?
        get() = dao.getMode()
        set(value) = setLanguage(value)

    /**
     * The Boolean? type lets the DAO return null here, as with the other nullable flag getters; a
     * caller testing == true treats null as false.
     */
    fun isLoggedIn(): Boolean? = dao.isRemindable()

    fun setEmailAddress(userType: String?) {
        dao.setRoleValue(userType)
    }

    fun getProfileImage(): String? = dao.getAvatar()

    fun getContactName(): String? = dao.getSubject()

    fun saveFeatureFlags(relocation: Boolean?, relocationKyc: Boolean?, requiredIdProof: Boolean?, relKycLater: Boolean?) {
        dao.setFeatureFlags(relocation, relocationKyc, requiredIdProof, relKycLater)
    }

    fun isTermsAccepted(): Boolean? = dao.isReady()

    fun getState(): String? = dao.getState()

    fun saveRegistration(address: String?, city: String?, cityId: String?, isAddress: Boolean?) {
        dao.setMetadata(address, city, cityId, isAddress)
    }

    fun getOrderNumber(): String? = dao.getBirthday()

    fun getWaterSource(): String? = dao.getReference()

    fun saveInstallation(faqs: String?, termsAndConditions: String?, privacyPolicy: String?, whatsappLink: String?, uploadEkyc: String?, enableIntercom: Boolean?, selfDismantleLink: String?) {
        dao.setProfileDetails(faqs, termsAndConditions, privacyPolicy, whatsappLink, uploadEkyc, enableIntercom, selfDismantleLink)
    }

    val lastConnection: String? get() = dao.getPath()

    val filterType: String? get() = dao.getProvider()

    /**
     * The plan id is written together with its duration in months.
     */
    fun setCapacity(planId: String?, duration: Int?) {
        dao.setRetryCount(planId, duration)
    }

    /**
     * Declared as a non-null Int, unlike the nullable Int values maxCapacity and sensorValue.
     */
    val count: Int get() = dao.getCount()

    val lastError: String? get() = dao.getRevision()

    fun setSoundAndVibration(stoppedService: Boolean?, roInstalled: Boolean?, planExist: Boolean?) {
        dao.setFlags(stoppedService, roInstalled, planExist)
    }

    fun getRating(): String? = dao.getRoute()

    val sensorValue: Int? get() = dao.getPriority()

    /**
     * Non-null parameter: the water-reminder flag can only be set true or false here.
     */
    fun setIsAlert(waterReminder: Boolean) {
        dao.setStarred(waterReminder)
    }

    fun isFilterChanged(): Boolean? = dao.isVisible()

    val version: String? get() = dao.getRole()

    /**
     * Takes the first three of saveFeatureFlags' flags, without relKycLater, and forwards them to
     * a different DAO member, setPermissions.
     */
    fun setNotificationFlags(relocation: Boolean?, relocationKyc: Boolean?, requiredIdProof: Boolean?) {
        dao.setPermissions(relocation, relocationKyc, requiredIdProof)
    }

    fun getRegion(): String? = dao.getTag()

    val purchaseDate: String? get() = dao.getOwner()

    /**
     * SplashScreen passes only a non-empty number; null is stored as null.
     */
    fun setTollFreeNumber(callusValue: String?) {
        dao.setReminderValue(callusValue)
    }

    fun getLeadId(): String? = dao.getSource()

    fun getUpdatedAt(): String? = dao.getMessage()

    fun setPassword(leadId: String?) {
        dao.setSecret(leadId)
    }

    fun getPriority(): String? = dao.getDetails()

    /**
     * Written through dao.setSnapshot, which getDeviceDetails reads back through dao.getSnapshot;
     * getSettings and the settings properties read dao.getProfile instead.
     */
    fun saveAccountSettings(settings: ListEntity) {
        dao.setSnapshot(settings)
    }

    fun saveContact(relocationAmount: String?, relocationPlanId: String?, relocationRechargeType: String?) {
        dao.setAccountState(relocationAmount, relocationPlanId, relocationRechargeType)
    }

    fun getSecret(): String? = dao.getSecret()

    fun isSynced(): Boolean? = dao.isVerified()

    fun getCreatedAt(): String? = dao.getUrl()

    fun isDefault(): Boolean? = dao.isPremium()

    fun isVerified(): Boolean? = dao.isPrivate()

    fun isPurchased(): Boolean? = dao.isLocked()

    fun isExpired(): Boolean? = dao.isExpired()

    fun isSubscriptionActive(): Boolean? = dao.isOptedIn()

    fun isSyncEnabled(): Boolean? = dao.isStarred()

    fun saveNotes(source: String?, medium: String?, campaign: String?) {
        dao.setLink(source, medium, campaign)
    }

    fun isActivated(): Boolean? = dao.isActive()

    fun setDarkMode(darkMode: Boolean?) {
        dao.setLocked(darkMode)
    }

    fun isOnline(): Boolean? = dao.isEnabled()

    fun saveWarranty(street: String?, house: String?, area: String?, landmark: String?) {
        dao.setAddressDetails(street, house, area, landmark)
    }

    fun isOwner(): Boolean? = dao.isBlocked()

    fun setTimeZone(timeZone: String?) {
        dao.setTimeZone(timeZone)
    }

    val isSubscribed: Boolean? get() = dao.isEmailVerified()

    /**
     * modelNumber is the only non-null parameter, so a caller with a nullable model number must
     * resolve it first. The five-argument saveDeviceConfig below is chosen by arity and goes to
     * setDisplayOptions.
     */
    fun saveDeviceConfig(planId: String?, perLiterPrice: String?, productType: String?, modelNumber: String, quotaRemaining: Int?, quota: Int?,
            isPlanRenewable: Boolean?, deviceSerialNumber: String?, enableRelocation: Boolean?, isStcUser: Boolean?) {
        dao.setScheduleOptions(planId, perLiterPrice, productType, modelNumber, quotaRemaining, quota, isPlanRenewable, deviceSerialNumber, enableRelocation, isStcUser)
    }

    val isKycRetry: Boolean? get() = dao.isDeleted()

    fun setPhoneNumber(lastSyncDate: String?) {
        dao.setDisplayName(lastSyncDate)
    }

    val isMaintenanceDue: Boolean? get() = dao.isHidden()

    /**
     * Takes two non-null Booleans. The three-argument setAlertFlags near the end is a separate
     * overload that reaches dao.setFlags.
     */
    fun setAlertFlags(devMode: Boolean, rooted: Boolean) {
        dao.setNotifications(devMode, rooted)
    }

    fun getRelocationStatus(): Boolean? = dao.isManaged()

    /**
     * Argument order must match the DAO; devMode and rooted are adjacent Booleans.
     */
    fun saveDeviceConfig(serialNo: String?, imeiNo: String?, connectivity: String?, devMode: Boolean?, rooted: Boolean?) {
        dao.setDisplayOptions(serialNo, imeiNo, connectivity, devMode, rooted)
    }

    fun getDeviceDetails(): ListEntity? = dao.getSnapshot()

    fun setStatusMessage(connectivity: String?) {
        dao.setStatus(connectivity)
    }

    val serial: String? get() = dao.getContext()

    /**
     * Takes the same three parameters as saveNotes but forwards them to dao.setDevice instead of
     * dao.setLink.
     */
    fun saveSchedule(source: String?, medium: String?, campaign: String?) {
        dao.setDevice(source, medium, campaign)
    }


    /*
     * The same columns under the other names the screens use. Screens read some of them both as a
     * property and as a call, so each property here gets its own JVM name beside the function.
     */
    @get:JvmName("isRegisteredValue") val isRegistered: String? get() = getUserId()
    /**
     * Without the isRegisteredValue name on the property above, its getter and this function would
     * both compile to isRegistered() and clash.
     */
    fun isRegistered(): String? = getUserId()
    fun getIsRegistered(): String? = getUserId()
    /**
     * Another name for the dao.getId value that getUserId returns.
     */
    val userType: String? get() = getUserId()

    @get:JvmName("firmwareVersionValue") val firmwareVersion: String? get() = getFirmwareVersion()
    /**
     * The deviceName and userName properties read dao.getPhone. They do not read what
     * getDeviceName() (dao.getSpec) or getUserName() (dao.getSession) return, even though they had
     * to rename their getters to avoid those functions' JVM names.
     */
    @get:JvmName("deviceNameValue") val deviceName: String? get() = getFirmwareVersion()
    @get:JvmName("userNameValue") val userName: String? get() = getFirmwareVersion()
    val userFcmToken: String? get() = getFirmwareVersion()

    @get:JvmName("regionCodeValue") val regionCode: String? get() = getRegionCode()
    @get:JvmName("regionValue") val region: String? get() = getRegion()
    /**
     * userId reads hostName (dao.getName), while getUserId() reads dao.getId, so the property and
     * the function can return different values.
     */
    @get:JvmName("userIdValue") val userId: String? get() = hostName
    @get:JvmName("deviceIdValue") val deviceId: String? get() = getDeviceId()
    @get:JvmName("pincodeValue") val pincode: String? get() = getPincode()
    @get:JvmName("waterSourceValue") val waterSource: String? get() = getWaterSource()
    @get:JvmName("secretValue") val secret: String? get() = getSecret()

    /**
     * All six names in this group return getToken(), which reads dao.getType; the planExpiry
     * property is the one that reads dao.getToken.
     */
    @get:JvmName("tokenValue") val token: String? get() = getToken()
    @get:JvmName("brandLabelValue") val brandLabel: String? get() = getToken()
    fun getBrandLabel(): String? = getToken()
    fun jsonStatus(): String? = getToken()
    val brandName: String? get() = getToken()
    fun getBusinessSubType(): String? = getToken()

    @get:JvmName("imageUrlValue") val imageUrl: String? get() = getImageUrl()
    fun getDeviceType(): String? = getImageUrl()
    @get:JvmName("timeStampValue") val timeStamp: String? get() = getTimeStamp()

    /**
     * Five names here return getDisplayName's dao.getChannel value, while statusMessage writes
     * through setStatusMessage to dao.setStatus.
     */
    @get:JvmName("displayNameValue") val displayName: String? get() = getDisplayName()
    fun getConnectivity(): String? = getDisplayName()
    fun getNetworkType(): String? = getDisplayName()
    val serviceDate: String? get() = getDisplayName()
    /**
     * The setter is renamed because setStatusMessage(String?) above already has that JVM
     * signature.
     */
    @set:JvmName("setStatusMessageValue")
    var statusMessage: String?
        get() = getDisplayName()
        set(value) = setStatusMessage(value)
    /**
     * Forwards to setStatusMessage, so it writes through dao.setStatus.
     */
    fun setAddress(connectivity: String?) = setStatusMessage(connectivity)

    @get:JvmName("createdAtValue") val createdAt: String? get() = getCreatedAt()
    fun getOwnerName(): String? = getCreatedAt()
    @get:JvmName("updatedAtValue") val updatedAt: String? get() = getUpdatedAt()
    fun getShareMessage(): String? = getUpdatedAt()
    fun prepareShareMessage(): String? = getUpdatedAt()
    /**
     * Reaches dao.setLabel through saveAddress with the same two arguments.
     */
    fun saveReferralLink(referralLink: String?, referralMessage: String?) = saveAddress(referralLink, referralMessage)

    /**
     * Each Value rename in this group avoids a clash between the property's isX() getter and the
     * isX() function of the same name. Without these renames, the JVM declarations would collide.
     */
    @get:JvmName("isLoggedInValue") val isLoggedIn: Boolean? get() = isLoggedIn()
    @get:JvmName("isSyncedValue") val isSynced: Boolean? get() = isSynced()
    @get:JvmName("isDefaultValue") val isDefault: Boolean? get() = isDefault()
    /**
     * Reads dao.isPremium through isDefault(); setIsDefault writes through dao.setPremium.
     */
    val isPremium: Boolean? get() = isDefault()
    fun setIsDefault(b2bUser: Boolean?) {
        dao.setPremium(b2bUser)
    }
    @get:JvmName("isOnlineValue") val isOnline: Boolean? get() = isOnline()

    fun setSoundEnabled(emailVerification: Boolean?) {
        dao.setEmailVerified(emailVerification)
    }
    /**
     * Reads dao.isEmailVerified through isSubscribed and writes through setSoundEnabled to
     * dao.setEmailVerified. Its getEmailVerified and setEmailVerified accessors clash with
     * nothing, so no rename is needed.
     */
    var emailVerified: Boolean?
        get() = isSubscribed
        set(value) = setSoundEnabled(value)
    fun setRegionName(email: String?) = setDeviceKey(email)
    /**
     * The setter is renamed to avoid clashing with setDeviceKey(String?). It reads zone
     * (dao.getEmail) and writes dao.setEmail.
     */
    @set:JvmName("setDeviceKeyValue")
    var deviceKey: String?
        get() = zone
        set(value) = setDeviceKey(value)
    /**
     * Reads subtitle (dao.getKey) but writes through setCustomerId to dao.setHost, which
     * getUniqueKey reads back through dao.getHost.
     */
    @set:JvmName("setCustomerIdValue")
    var customerId: String?
        get() = subtitle
        set(value) = setCustomerId(value)
    fun setRelocationEkyc(relocationKyc: Boolean?) = setTrackingEnabled(relocationKyc)

    /**
     * These overloads are picked by arity, so neither calls itself. setAlertFlags(a, b, c) reaches
     * the three-argument setSoundAndVibration and dao.setFlags, while setSoundAndVibration(true,
     * false) reaches the two-argument setAlertFlags and dao.setNotifications.
     */
    fun setAlertFlags(stoppedService: Boolean?, roInstalled: Boolean?, planExist: Boolean?) = setSoundAndVibration(stoppedService, roInstalled, planExist)
    fun setSoundAndVibration(devMode: Boolean, rooted: Boolean) = setAlertFlags(devMode, rooted)
    fun saveFilterStatus(name: String?, phoneNumber: String?, profileUrl: String?, waterReminder: Boolean?, buyBackApplicable: Boolean?, rtoFeature: Boolean?, rto: Boolean?, rtoBuyBack: Boolean?) =
        saveUserProfile(name, phoneNumber, profileUrl, waterReminder, buyBackApplicable, rtoFeature, rto, rtoBuyBack)

    @get:JvmName("settingsValue") val settings: ListEntity? get() = getSettings()
    val deviceSettings: ListEntity? get() = getSettings()
    /**
     * Forwards to saveAccountSettings, so the entity is written through dao.setSnapshot.
     */
    fun saveEntity(settings: ListEntity) = saveAccountSettings(settings)
}
