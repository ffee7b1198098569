package accountsettings

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ListEntity")
data class ListEntity(

    @ColumnInfo(name = "is_enable_intercom")
    var isEnableIntercom: Boolean?,
    @ColumnInfo(name = "is_first_run")
    var firstRun: Boolean?,
    @ColumnInfo(name = "deep_link")
    var deepLink: String?,
    @ColumnInfo(name = "serial_no")
    var serialNo: String?,
    @ColumnInfo(name = "imei_no")
    var imeiNo: String?,
    @ColumnInfo(name = "connectivity")
    var connectivity: String?,
    @ColumnInfo(name = "referral_link")
    var referralLink: String?,
    @ColumnInfo(name = "referral_message")
    var referralMessage: String?,
    @ColumnInfo(name = "user_id")
    var userId: String?,
    @ColumnInfo(name = "name")
    var name: String?,
    @ColumnInfo(name = "mobile_number")
    var mobileNumber: String?,
    @ColumnInfo(name = "profile_url")
    var profileUrl: String?,
    @ColumnInfo(name = "is_water_reminder")
    var isWaterReminder: Boolean?,
    @ColumnInfo(name = "email_id")
    var emailId: String?,
    @ColumnInfo(name = "first_name")
    var firstName: String?,
    @ColumnInfo(name = "isStoppedService")
    var isStoppedService: Boolean?,
    @ColumnInfo(name = "IsRoInstalled")
    var isRoInstalled: Boolean?,
    @ColumnInfo(name = "is_plan_exist")
    var isPlanExist: Boolean?,
    @ColumnInfo(name = "plan_id")
    var planId: String?,
    @ColumnInfo(name = "is_address_updated")
    var isAddressUpdated: Boolean?,
    @ColumnInfo(name = "faq")
    var faq: String?,
    @ColumnInfo(name = "term_condition")
    var termCondition: String?,
    @ColumnInfo(name = "policy_url")
    var policyUrl: String?,
    @ColumnInfo(name = "whatsapp_url")
    var whatsappUrl: String?,
    @ColumnInfo(name = "upload_kyclink")
    var uploadKycLink: String?,
    @ColumnInfo(name = "self_dismantle_link")
    var selfDismantleLink: String?,
    @ColumnInfo(name = "token")
    var token: String?,
    @ColumnInfo(name = "is_email_verification")
    var isEmailVerification: Boolean?,
    @ColumnInfo(name = "is_relocation_kyc")
    var isRelocationKyc: Boolean?,
    @ColumnInfo(name = "address")
    var address: String?,
    @ColumnInfo(name = "city_name")
    var cityName: String?,
    @ColumnInfo(name = "city_id")
    var cityId: String?,
    @ColumnInfo(name = "is_address")
    var isAddress: Boolean?,
    @ColumnInfo(name = "plan_duration")
    var planDuration: Int?,
    @ColumnInfo(name = "per_liter_price")
    var perLiterPrice: String?,
    @ColumnInfo(name = "product_type")
    var productType: String?,
    @ColumnInfo(name = "last_connection")
    var lastConnection: String?,
    @ColumnInfo(name = "model_number")
    var modelNumber: String?,
    @ColumnInfo(name = "total_water_consumption")
    var totalWaterConsumption: Int?,
    @ColumnInfo(name = "total_water")
    var totalWater: Int?,
    @ColumnInfo(name = "is_plan_renewable")
    var isPlanRenewable: Boolean?,
    @ColumnInfo(name = "device_serial_number")
    var deviceSerialNumber: String?,
    @ColumnInfo(name = "is_relocation_enable")
    var isRelocationEnable: Boolean?,
    @ColumnInfo(name = "is_b2b_user")
    var isB2bUser: Boolean?,
    @ColumnInfo(name = "old_mail")
    var oldMail: String?,
    @ColumnInfo(name = "old_mobile")
    var oldMobile: String?,
    @ColumnInfo(name = "lead_id")
    var leadId: String?,
    @ColumnInfo(name = "gender")
    var gender: String?,
    @ColumnInfo(name = "age")
    var age: String?,
    @ColumnInfo(name = "liter")
    var liter: String?,
    @ColumnInfo(name = "mobile_no")
    var mobileNo: String?,
    @ColumnInfo(name = "is_enable_commercial")
    var isEnableCommercial: Boolean?,
    @ColumnInfo(name = "last_name")
    var lastName: String?,
    @ColumnInfo(name = "user_type")
    var userType: String?,
    @ColumnInfo(name = "is_login")
    var isLogin: Boolean?,
    @ColumnInfo(name = "is_show_first_time_coupon")
    var isShowFirstTimeCoupon: Boolean?,
    @ColumnInfo(name = "is_rel_kycLater")
    var isRelKycLater: Boolean?,
    @ColumnInfo(name = "is_relocation")
    var isRelocation: Boolean?,
    @ColumnInfo(name = "is_required_id_proof")
    var isRequiredIdProof: Boolean?,
    @ColumnInfo(name = "state")
    var state: String?,
    @ColumnInfo(name = "pin_code")
    var pinCode: String?,
    @ColumnInfo(name = "hub_code")
    var hubCode: String?,
    @ColumnInfo(name = "relocation_amount")
    var relocationAmount: String?,
    @ColumnInfo(name = "relocation_plan_id")
    var relocationPlanId: String?,
    @ColumnInfo(name = "relocation_recharge_type")
    var relocationRechargeType: String?,
    @ColumnInfo(name = "referral_code")
    var referralCode: String?,
    @ColumnInfo(name = "last_sync_date")
    var lastSyncDate: String?,
    @ColumnInfo(name = "is_buyback_applicable")
    var isBuyBackApplicable: Boolean?,
    @ColumnInfo(name = "is_stc_user")
    var isSTCUser: Boolean?,
    @ColumnInfo(name = "rtoFeature")
    var RTOFeature: Boolean?,
    @ColumnInfo(name = "rto")
    var RTO: Boolean?,
    @ColumnInfo(name = "is_rto_buyback")
    var isRTOBuyBack: Boolean?,
    @ColumnInfo(name = "metaUser")
    var metaUser: Boolean?,
    @ColumnInfo(name = "callus_value")
    var callusValue: String?,
    @ColumnInfo(name = "amoga")
    var amoga: Boolean?,
    @ColumnInfo(name = "utm_source")
    var utm_source: String?,
    @ColumnInfo(name = "utm_medium")
    var utm_medium: String?,
    @ColumnInfo(name = "utm_campaign")
    var utm_campaign: String?,
    @ColumnInfo(name = "isSelfDismantleExists")
    var isSelfDismantleExists: Boolean?,
    @ColumnInfo(name = "dismantle_type")
    var dismantleType: String?,
    @ColumnInfo(name = "dismantle_status")
    var dismantleStatus: String?,
    @ColumnInfo(name = "street")
    var street : String?,
    @ColumnInfo(name = "house")
    var house : String?,
    @ColumnInfo(name = "landmark")
    var landmark : String?,
    @ColumnInfo(name = "area")
    var area : String?,
    @ColumnInfo(name = "devMode")
    val devMode : Boolean?,
    @ColumnInfo(name = "rooted")
    val rooted : Boolean?,



    @PrimaryKey
    val id : Int = 1,
)
