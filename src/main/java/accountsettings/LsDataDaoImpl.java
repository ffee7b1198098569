/*
 * Stores and reads account settings in the LSData table through a Room database handle. Each
 * getter runs a one-column SELECT with LIMIT 1 and converts the first row's value with text, flag
 * or number, so an empty table or a NULL column gives null. Each setter binds its arguments in
 * order to an UPDATE with no WHERE clause and runs it through write in its own transaction, so it
 * changes every row and does nothing while the table is empty. setSnapshot writes a whole row from
 * COLUMNS, PLACES and values, which must keep one column order, and clearSession removes all rows.
 */
package accountsettings;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The DAO implementation AppDataBase_Impl names (Room would generate it from the DAO's queries). Every
 * member works on the single LSData row AppDataBase_Impl creates: reads take the first row, updates
 * set their columns on the row with the values bound as parameters, setSnapshot replaces the row.
 */
public final class LsDataDaoImpl implements AccountSettings {
    /**
     * Column order for setSnapshot's INSERT; values() must supply its parameters in exactly this
     * order, id last, so adding a column means changing COLUMNS, values() and row() together.
     */
    private static final String COLUMNS = "`IsEnableIntercom`, `firstRun`, `DeepLink`, `SerialNo`, `ImeiNo`, `Connectivity`, `ReferralLink`, "
            + "`ReferralMessage`, `UserId`, `Name`, `MobileNumber`, `ProfileUrl`, `IsWaterReminder`, `EmailId`, "
            + "`FirstName`, `IsStoppedService`, `IsRoInstalled`, `IsPlanExist`, `PlanId`, `IsAddressUpdated`, "
            + "`Faq`, `TermCondition`, `PolicyUrl`, `WhatsappUrl`, `UploadKycLink`, `selfDismantleLink`, `Token`, "
            + "`IsEmailVerification`, `IsRelocationKyc`, `Address`, `CityName`, `CityId`, `IsAddress`, "
            + "`PlanDuration`, `PerLiterPrice`, `ProductType`, `LastConnection`, `ModelNumber`, "
            + "`TotalWaterConsumption`, `TotalWater`, `IsPlanRenewable`, `DeviceSerialNumber`, "
            + "`IsRelocationEnable`, `IsB2bUser`, `OldMail`, `OldMobile`, `LeadId`, `Gender`, `Age`, `Liter`, "
            + "`MobileNo`, `IsEnableCommercial`, `LastName`, `UserType`, `IsLogin`, `IsShowFirstTimeCoupon`, "
            + "`IsRelKycLater`, `IsRelocation`, `IsRequiredIdProof`, `State`, `PinCode`, `HubCode`, "
            + "`RelocationAmount`, `RelocationPlanId`, `RelocationRechargeType`, `ReferralCode`, `LastSyncDate`, "
            + "`isBuyBackApplicable`, `isSTCUser`, `RTOFeature`, `RTO`, `isRTOBuyBack`, `metaUser`, `callusValue`, "
            + "`amoga`, `utm_source`, `utm_medium`, `utm_campaign`, `isSelfDismantleExists`, `dismantleType`, "
            + "`dismantleStatus`, `street`, `house`, `landmark`, `area`, `DevMode`, `Rooted`, `id`";
    /**
     * One ? per column, counted by splitting COLUMNS on commas: "`a`, `b`, `c`" gives three pieces
     * and so "?, ?, ?". No column name holds a comma, so the count matches the list.
     */
    private static final String PLACES = String.join(", ", Collections.nCopies(COLUMNS.split(",").length, "?"));

    /**
     * Every query and statement below runs on this handle, set once by the constructor.
     */
    private final RoomDatabase __db;

    public LsDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /** No type converters are needed: every column is TEXT or INTEGER. */
    public static List<Class<?>> emptyList() {
        // Returns the shared immutable empty list from Collections.
        return Collections.emptyList();
    }

    /**
     * Getter names do not follow column names; each returns the column in its SELECT, here Gender.
     * Without ORDER BY, LIMIT 1 takes whichever row SQLite returns first, which with a single row
     * is that row.
     */
    @Override public String getSubject() { return text("SELECT `Gender` FROM `LSData` LIMIT 1"); }
    @Override public String getType() { return text("SELECT `UserType` FROM `LSData` LIMIT 1"); }
    @Override public String getToken() { return text("SELECT `Token` FROM `LSData` LIMIT 1"); }
    @Override public String getDetails() { return text("SELECT `callusValue` FROM `LSData` LIMIT 1"); }
    @Override public String getTag() { return text("SELECT `LastName` FROM `LSData` LIMIT 1"); }
    @Override public String getHeadline() { return text("SELECT `landmark` FROM `LSData` LIMIT 1"); }
    @Override public String getAlias() { return text("SELECT `OldMail` FROM `LSData` LIMIT 1"); }
    /**
     * Returns the UserId text column, not the integer id column.
     */
    @Override public String getId() { return text("SELECT `UserId` FROM `LSData` LIMIT 1"); }
    @Override public String getSource() { return text("SELECT `LeadId` FROM `LSData` LIMIT 1"); }
    @Override public String getMessage() { return text("SELECT `ReferralMessage` FROM `LSData` LIMIT 1"); }
    @Override public String getSummary() { return text("SELECT `Liter` FROM `LSData` LIMIT 1"); }
    @Override public String getRealm() { return text("SELECT `CityName` FROM `LSData` LIMIT 1"); }
    @Override public String getRole() { return text("SELECT `RelocationRechargeType` FROM `LSData` LIMIT 1"); }
    @Override public String getState() { return text("SELECT `State` FROM `LSData` LIMIT 1"); }
    @Override public String getSession() { return text("SELECT `LastSyncDate` FROM `LSData` LIMIT 1"); }
    @Override public String getLocale() { return text("SELECT `area` FROM `LSData` LIMIT 1"); }
    @Override public String getHost() { return text("SELECT `HubCode` FROM `LSData` LIMIT 1"); }
    @Override public String getChannel() { return text("SELECT `Connectivity` FROM `LSData` LIMIT 1"); }
    @Override public String getUrl() { return text("SELECT `ReferralLink` FROM `LSData` LIMIT 1"); }
    @Override public String getProvider() { return text("SELECT `PolicyUrl` FROM `LSData` LIMIT 1"); }
    @Override public String getContext() { return text("SELECT `WhatsappUrl` FROM `LSData` LIMIT 1"); }
    @Override public String getCategory() { return text("SELECT `ProductType` FROM `LSData` LIMIT 1"); }
    @Override public String getPath() { return text("SELECT `TermCondition` FROM `LSData` LIMIT 1"); }
    @Override public String getLocation() { return text("SELECT `Address` FROM `LSData` LIMIT 1"); }
    @Override public String getCode() { return text("SELECT `PinCode` FROM `LSData` LIMIT 1"); }
    @Override public String getSpec() { return text("SELECT `ModelNumber` FROM `LSData` LIMIT 1"); }
    @Override public String getBio() { return text("SELECT `house` FROM `LSData` LIMIT 1"); }
    /**
     * getKey reads SerialNo and getMode reads ImeiNo, both as text.
     */
    @Override public String getKey() { return text("SELECT `SerialNo` FROM `LSData` LIMIT 1"); }
    @Override public String getRoute() { return text("SELECT `DeepLink` FROM `LSData` LIMIT 1"); }
    @Override public String getMode() { return text("SELECT `ImeiNo` FROM `LSData` LIMIT 1"); }
    @Override public String getSecret() { return text("SELECT `ReferralCode` FROM `LSData` LIMIT 1"); }
    @Override public String getDescription() { return text("SELECT `street` FROM `LSData` LIMIT 1"); }
    @Override public String getReference() { return text("SELECT `PlanId` FROM `LSData` LIMIT 1"); }
    @Override public String getSignature() { return text("SELECT `DeviceSerialNumber` FROM `LSData` LIMIT 1"); }
    @Override public String getName() { return text("SELECT `Name` FROM `LSData` LIMIT 1"); }
    @Override public String getNickname() { return text("SELECT `FirstName` FROM `LSData` LIMIT 1"); }
    @Override public String getVersion() { return text("SELECT `PerLiterPrice` FROM `LSData` LIMIT 1"); }
    @Override public String getEmail() { return text("SELECT `EmailId` FROM `LSData` LIMIT 1"); }
    @Override public String getOwner() { return text("SELECT `RelocationAmount` FROM `LSData` LIMIT 1"); }
    @Override public String getPhone() { return text("SELECT `MobileNumber` FROM `LSData` LIMIT 1"); }
    @Override public String getCountry() { return text("SELECT `OldMobile` FROM `LSData` LIMIT 1"); }
    @Override public String getRevision() { return text("SELECT `RelocationPlanId` FROM `LSData` LIMIT 1"); }
    @Override public String getBirthday() { return text("SELECT `Age` FROM `LSData` LIMIT 1"); }
    @Override public String getAvatar() { return text("SELECT `ProfileUrl` FROM `LSData` LIMIT 1"); }
    /**
     * getProfile and getSnapshot both build a ListEntity from the whole first row, or return null
     * for an empty table.
     */
    @Override public ListEntity getProfile() { return row(); }
    @Override public ListEntity getSnapshot() { return row(); }
    /**
     * Boolean getters read an INTEGER column: nonzero gives true, 0 gives false, and NULL or an
     * empty table gives null, so callers must check before unboxing.
     */
    @Override public Boolean isActive() { return flag("SELECT `IsRoInstalled` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isPremium() { return flag("SELECT `IsB2bUser` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isVisible() { return flag("SELECT `IsEnableIntercom` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isLocked() { return flag("SELECT `Rooted` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isPrivate() { return flag("SELECT `DevMode` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isDeleted() { return flag("SELECT `IsAddressUpdated` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isHidden() { return flag("SELECT `IsRelKycLater` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isExpired() { return flag("SELECT `IsStoppedService` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isOptedIn() { return flag("SELECT `IsPlanExist` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isEnabled() { return flag("SELECT `isBuyBackApplicable` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isBlocked() { return flag("SELECT `IsEnableCommercial` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isEmailVerified() { return flag("SELECT `IsEmailVerification` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isStarred() { return flag("SELECT `isRTOBuyBack` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isReady() { return flag("SELECT `firstRun` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isRemindable() { return flag("SELECT `metaUser` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isVerified() { return flag("SELECT `isSTCUser` FROM `LSData` LIMIT 1"); }
    @Override public Boolean isManaged() { return flag("SELECT `IsRelocation` FROM `LSData` LIMIT 1"); }
    /**
     * getPriority returns TotalWater and getLimit returns PlanDuration, each as a nullable
     * Integer.
     */
    @Override public Integer getPriority() { return number("SELECT `TotalWater` FROM `LSData` LIMIT 1"); }
    /**
     * COUNT(*) always yields one non-null row, 0 for an empty table, so unboxing to int never
     * meets null here.
     */
    @Override public int getCount() { return number("SELECT COUNT(*) FROM `LSData`"); }
    @Override public Integer getLimit() { return number("SELECT `PlanDuration` FROM `LSData` LIMIT 1"); }
    /**
     * Arguments bind to the placeholders in order: key goes to Gender, value to Age.
     */
    @Override public void setProperty(String key, String value) { write("UPDATE `LSData` SET `Gender` = ?, `Age` = ?", key, value); }
    @Override public void setCredentials(String identifier, String password) {
        // identifier is stored in Token and password in MobileNumber.
        write("UPDATE `LSData` SET `Token` = ?, `MobileNumber` = ?", identifier, password);
    }
    @Override public void setProfileDetails(String name, String description, String bio, String sort, String location, Boolean visibleFlag, String type) {
        // By position: name to Faq, description to TermCondition, bio to PolicyUrl, sort to
        // WhatsappUrl, location to UploadKycLink, visibleFlag to IsEnableIntercom, type to
        // selfDismantleLink.
        write("UPDATE `LSData` SET `Faq` = ?, `TermCondition` = ?, `PolicyUrl` = ?, `WhatsappUrl` = ?, `UploadKycLink` = ?, `IsEnableIntercom` = ?, `selfDismantleLink` = ?", name, description, bio, sort, location, visibleFlag, type);
    }
    @Override public void setAccountOptions(String accountType, String role, String status, Boolean active, String category, String code, String tag, String source, Boolean isNew, Boolean trusted, Boolean active2, Boolean active3, Boolean active4, Boolean active5, Boolean autoActivated, Boolean active6) {
        // Sixteen placeholders for sixteen arguments, matched by position: accountType to Token,
        // role to UserId, status to MobileNumber, active to IsB2bUser, and so on to active6 to
        // amoga; inserting a parameter shifts every later column.
        write("UPDATE `LSData` SET `Token` = ?, `UserId` = ?, `MobileNumber` = ?, `IsB2bUser` = ?, `FirstName` = ?, `LastName` = ?, `EmailId` = ?, `UserType` = ?, `IsLogin` = ?, `IsShowFirstTimeCoupon` = ?, `IsEmailVerification` = ?, `IsStoppedService` = ?, `RTOFeature` = ?, `RTO` = ?, `isBuyBackApplicable` = ?, `amoga` = ?", accountType, role, status, active, category, code, tag, source, isNew, trusted, active2, active3, active4, active5, autoActivated, active6);
    }
    @Override public void setAdvancedOptions(String title, String message, String name, Boolean isNew, Boolean confirmed, Boolean processed, Boolean suspended, Boolean professional) {
        // title to Name, message to MobileNumber, name to ProfileUrl, then the five Booleans in
        // order to IsWaterReminder, isBuyBackApplicable, RTOFeature, RTO and isRTOBuyBack.
        write("UPDATE `LSData` SET `Name` = ?, `MobileNumber` = ?, `ProfileUrl` = ?, `IsWaterReminder` = ?, `isBuyBackApplicable` = ?, `RTOFeature` = ?, `RTO` = ?, `isRTOBuyBack` = ?", title, message, name, isNew, confirmed, processed, suspended, professional);
    }
    @Override public void setRetryCount(String key, Integer count) {
        // key goes to PlanId and count to PlanDuration; a null count binds SQL NULL.
        write("UPDATE `LSData` SET `PlanId` = ?, `PlanDuration` = ?", key, count);
    }
    @Override public void setAuthorization(Boolean isReady, String source, String id) {
        // isReady to isSelfDismantleExists, source to dismantleType, id to dismantleStatus.
        write("UPDATE `LSData` SET `isSelfDismantleExists` = ?, `dismantleType` = ?, `dismantleStatus` = ?", isReady, source, id);
    }
    @Override public void setTheme(String title, String text, String color, String screen, String asset) {
        // title to UserId, text to Token, color to EmailId, screen to FirstName, asset to
        // UserType.
        write("UPDATE `LSData` SET `UserId` = ?, `Token` = ?, `EmailId` = ?, `FirstName` = ?, `UserType` = ?", title, text, color, screen, asset);
    }
    @Override public void setMetadata(String type, String value, String url, Boolean exception) {
        // setDeviceModel writes the first three of these columns; this one also sets IsAddress
        // from exception.
        write("UPDATE `LSData` SET `Address` = ?, `CityName` = ?, `CityId` = ?, `IsAddress` = ?", type, value, url, exception);
    }
    @Override public void setDisplayOptions(String key, String language, String locale, Boolean hidden, Boolean connected) {
        // hidden and connected go to DevMode and Rooted, the columns isPrivate and isLocked read
        // back.
        write("UPDATE `LSData` SET `SerialNo` = ?, `ImeiNo` = ?, `Connectivity` = ?, `DevMode` = ?, `Rooted` = ?", key, language, locale, hidden, connected);
    }
    @Override public void setScheduleOptions(String idx, String summary, String link, String expires, Integer major, Integer minor, Boolean proxyFlag, String label, Boolean confirmed, Boolean committed) {
        // Ten arguments by position; major and minor are bound as integers into
        // TotalWaterConsumption and TotalWater.
        write("UPDATE `LSData` SET `PlanId` = ?, `PerLiterPrice` = ?, `ProductType` = ?, `ModelNumber` = ?, `TotalWaterConsumption` = ?, `TotalWater` = ?, `IsPlanRenewable` = ?, `DeviceSerialNumber` = ?, `IsRelocationEnable` = ?, `isSTCUser` = ?", idx, summary, link, expires, major, minor, proxyFlag, label, confirmed, committed);
    }
    @Override public void setDeviceModel(String platform, String kind, String model) {
        write("UPDATE `LSData` SET `Address` = ?, `CityName` = ?, `CityId` = ?", platform, kind, model);
    }
    @Override public void setEnabledFlag(Boolean enabled) { write("UPDATE `LSData` SET `amoga` = ?", enabled); }
    @Override public void setProfileOptions(String subType, String accountType, String category, Boolean isNew, Boolean professional, String query) {
        // Shares Faq, TermCondition, WhatsappUrl, IsEnableIntercom and selfDismantleLink with
        // setProfileDetails but in another argument order: subType to WhatsappUrl, accountType to
        // Faq, category to TermCondition.
        write("UPDATE `LSData` SET `WhatsappUrl` = ?, `Faq` = ?, `TermCondition` = ?, `IsEnableCommercial` = ?, `IsEnableIntercom` = ?, `selfDismantleLink` = ?", subType, accountType, category, isNew, professional, query);
    }
    @Override public void setAccountState(String accountType, String name, String password) {
        // The three Relocation text columns, read back by getOwner, getRevision and getRole.
        write("UPDATE `LSData` SET `RelocationAmount` = ?, `RelocationPlanId` = ?, `RelocationRechargeType` = ?", accountType, name, password);
    }
    @Override public void setFeatureFlags(Boolean something1, Boolean something2, Boolean something3, Boolean something4) {
        // setPermissions sets the first three of these columns; this one also sets IsRelKycLater
        // from something4.
        write("UPDATE `LSData` SET `IsRelocation` = ?, `IsRelocationKyc` = ?, `IsRequiredIdProof` = ?, `IsRelKycLater` = ?", something1, something2, something3, something4);
    }
    @Override public void setFlags(Boolean something1, Boolean something2, Boolean something3) {
        // Read back by isExpired, isActive and isOptedIn respectively.
        write("UPDATE `LSData` SET `IsStoppedService` = ?, `IsRoInstalled` = ?, `IsPlanExist` = ?", something1, something2, something3);
    }
    @Override public void setName(String value) { write("UPDATE `LSData` SET `Name` = ?", value); }
    @Override public void setLabel(String name, String value) {
        write("UPDATE `LSData` SET `ReferralLink` = ?, `ReferralMessage` = ?", name, value);
    }
    /**
     * Connectivity is read back by getChannel.
     */
    @Override public void setStatus(String value) { write("UPDATE `LSData` SET `Connectivity` = ?", value); }
    @Override public void setCountry(String value) { write("UPDATE `LSData` SET `MobileNo` = ?", value); }
    /**
     * LeadId, also written by setPreference and read back by getSource.
     */
    @Override public void setSecret(String value) { write("UPDATE `LSData` SET `LeadId` = ?", value); }
    @Override public void setPermissions(Boolean something1, Boolean something2, Boolean something3) {
        write("UPDATE `LSData` SET `IsRelocation` = ?, `IsRelocationKyc` = ?, `IsRequiredIdProof` = ?", something1, something2, something3);
    }
    @Override public void setHost(String value) { write("UPDATE `LSData` SET `SerialNo` = ?", value); }
    @Override public void setTimeZone(String value) { write("UPDATE `LSData` SET `Liter` = ?", value); }
    @Override public void setEmail(String value) { write("UPDATE `LSData` SET `EmailId` = ?", value); }
    @Override public void setNicknameValue(String value) { write("UPDATE `LSData` SET `UserId` = ?", value); }
    @Override public void setRoleValue(String value) { write("UPDATE `LSData` SET `UserType` = ?", value); }
    /**
     * Stored in LastSyncDate and read back by getSession.
     */
    @Override public void setDisplayName(String value) { write("UPDATE `LSData` SET `LastSyncDate` = ?", value); }
    @Override public void setNote(String value) { write("UPDATE `LSData` SET `DeepLink` = ?", value); }
    @Override public void setBadge(String value) { write("UPDATE `LSData` SET `ReferralCode` = ?", value); }
    @Override public void setPreference(String value, String value2) {
        // value goes to LeadId, value2 to EmailId.
        write("UPDATE `LSData` SET `LeadId` = ?, `EmailId` = ?", value, value2);
    }
    /**
     * After this every getter returns null, getCount returns 0, and the UPDATE setters change
     * nothing until setSnapshot inserts a row again.
     */
    @Override public void clearSession() { write("DELETE FROM `LSData`"); }
    @Override public void setOrigin(String value) { write("UPDATE `LSData` SET `ProductType` = ?", value); }
    @Override public void setRegion(String value, String value2, String value3, String value4) {
        write("UPDATE `LSData` SET `CityName` = ?, `State` = ?, `PinCode` = ?, `HubCode` = ?", value, value2, value3, value4);
    }
    @Override public void setSnapshot(ListEntity snapshot) {
        // Binds every column from the snapshot, id included; when the row conflicts with an
        // existing key SQLite replaces that row, so fields the snapshot holds as null are stored
        // as NULL, not kept.
        write("INSERT OR REPLACE INTO `LSData` (" + COLUMNS + ") VALUES (" + PLACES + ")", values(snapshot));
    }
    @Override public void setLocale(String value) { write("UPDATE `LSData` SET `ImeiNo` = ?", value); }
    @Override public void setPremium(Boolean value) { write("UPDATE `LSData` SET `IsB2bUser` = ?", value); }
    @Override public void setVisible(Boolean value) { write("UPDATE `LSData` SET `IsRelocationKyc` = ?", value); }
    @Override public void setDetails(String value, String value2, String value3, String value4, String value5) {
        // Six placeholders with five parameters: value4 is bound twice, filling Name and
        // FirstName, and value5 goes to MobileNumber.
        write("UPDATE `LSData` SET `UserId` = ?, `Token` = ?, `UserType` = ?, `Name` = ?, `FirstName` = ?, `MobileNumber` = ?", value, value2, value3, value4, value4, value5);
    }
    @Override public void setStarred(Boolean value) { write("UPDATE `LSData` SET `IsWaterReminder` = ?", value); }
    @Override public void setLocked(Boolean value) { write("UPDATE `LSData` SET `IsAddress` = ?", value); }
    @Override public void setReminderValue(String value) { write("UPDATE `LSData` SET `callusValue` = ?", value); }
    @Override public void setLink(String value, String value2, String value3) {
        // setDevice runs this same statement, so both methods write the same three utm columns.
        write("UPDATE `LSData` SET `utm_source` = ?, `utm_medium` = ?, `utm_campaign` = ?", value, value2, value3);
    }
    @Override public void setAddressDetails(String value, String value2, String value3, String value4) {
        write("UPDATE `LSData` SET `street` = ?, `house` = ?, `area` = ?, `landmark` = ?", value, value2, value3, value4);
    }
    @Override public void setNotifications(boolean value, boolean value2) {
        // The primitive booleans are boxed and bound as 1 or 0, so this call never stores NULL.
        write("UPDATE `LSData` SET `DevMode` = ?, `Rooted` = ?", value, value2);
    }
    @Override public void setDevice(String value, String value2, String value3) {
        write("UPDATE `LSData` SET `utm_source` = ?, `utm_medium` = ?, `utm_campaign` = ?", value, value2, value3);
    }
    @Override public void setRemindable(Boolean value) { write("UPDATE `LSData` SET `metaUser` = ?", value); }
    /**
     * firstRun is read back by isReady.
     */
    @Override public void setCompact(boolean value) { write("UPDATE `LSData` SET `firstRun` = ?", value); }
    @Override public void setSyncEnabled(Boolean value) { write("UPDATE `LSData` SET `isSTCUser` = ?", value); }
    @Override public void setEmailVerified(Boolean value) { write("UPDATE `LSData` SET `IsEmailVerification` = ?", value); }
    @Override public void setHidden(Boolean value) { write("UPDATE `LSData` SET `IsRelKycLater` = ?", value); }

    /**
     * Runs a query without bind arguments and closes the cursor on every path; an empty result or
     * a NULL first column gives null.
     */
    private String text(String sql) {
        try (Cursor c = __db.query(sql, null)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        }
    }

    /**
     * Like text, but any nonzero integer maps to true: 2 gives true, 0 gives false.
     */
    private Boolean flag(String sql) {
        try (Cursor c = __db.query(sql, null)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) != 0 : null;
        }
    }

    private Integer number(String sql) {
        try (Cursor c = __db.query(sql, null)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : null;
        }
    }

    /**
     * Every setter passes through here, one statement per transaction, marked successful only
     * after the statement has run.
     */
    private void write(String sql, Object... args) {
        // Room's guard against running this blocking write inside a suspending transaction on the
        // same thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try (SupportSQLiteStatement statement = __db.compileStatement(sql)) {
            // SimpleSQLiteQuery.bind binds by position from 1: String as text, Integer as long,
            // Boolean as 1 or 0, and null as NULL.
            SimpleSQLiteQuery.bind(statement, args);
            // The count of changed rows is not used; it is 0 when the table is empty.
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            // Runs on every path; without the successful mark, e.g. when executeUpdateDelete
            // throws, the transaction rolls back.
            __db.endTransaction();
        }
    }

    private ListEntity row() {
        // Columns are looked up by name, so the table's physical column order does not matter; the
        // argument order must match ListEntity's constructor, which follows COLUMNS, with id read
        // last as a primitive int.
        try (Cursor c = __db.query("SELECT * FROM `LSData` LIMIT 1", null)) {
            // An empty table gives null rather than an entity.
            if (!c.moveToFirst()) return null;
            return new ListEntity(flag(c, "IsEnableIntercom"),
                    flag(c, "firstRun"),
                    text(c, "DeepLink"),
                    text(c, "SerialNo"),
                    text(c, "ImeiNo"),
                    text(c, "Connectivity"),
                    text(c, "ReferralLink"),
                    text(c, "ReferralMessage"),
                    text(c, "UserId"),
                    text(c, "Name"),
                    text(c, "MobileNumber"),
                    text(c, "ProfileUrl"),
                    flag(c, "IsWaterReminder"),
                    text(c, "EmailId"),
                    text(c, "FirstName"),
                    flag(c, "IsStoppedService"),
                    flag(c, "IsRoInstalled"),
                    flag(c, "IsPlanExist"),
                    text(c, "PlanId"),
                    flag(c, "IsAddressUpdated"),
                    text(c, "Faq"),
                    text(c, "TermCondition"),
                    text(c, "PolicyUrl"),
                    text(c, "WhatsappUrl"),
                    text(c, "UploadKycLink"),
                    text(c, "selfDismantleLink"),
                    text(c, "Token"),
                    flag(c, "IsEmailVerification"),
                    flag(c, "IsRelocationKyc"),
                    text(c, "Address"),
                    text(c, "CityName"),
                    text(c, "CityId"),
                    flag(c, "IsAddress"),
                    number(c, "PlanDuration"),
                    text(c, "PerLiterPrice"),
                    text(c, "ProductType"),
                    text(c, "LastConnection"),
                    text(c, "ModelNumber"),
                    number(c, "TotalWaterConsumption"),
                    number(c, "TotalWater"),
                    flag(c, "IsPlanRenewable"),
                    text(c, "DeviceSerialNumber"),
                    flag(c, "IsRelocationEnable"),
                    flag(c, "IsB2bUser"),
                    text(c, "OldMail"),
                    text(c, "OldMobile"),
                    text(c, "LeadId"),
                    text(c, "Gender"),
                    text(c, "Age"),
                    text(c, "Liter"),
                    text(c, "MobileNo"),
                    flag(c, "IsEnableCommercial"),
                    text(c, "LastName"),
                    text(c, "UserType"),
                    flag(c, "IsLogin"),
                    flag(c, "IsShowFirstTimeCoupon"),
                    flag(c, "IsRelKycLater"),
                    flag(c, "IsRelocation"),
                    flag(c, "IsRequiredIdProof"),
                    text(c, "State"),
                    text(c, "PinCode"),
                    text(c, "HubCode"),
                    text(c, "RelocationAmount"),
                    text(c, "RelocationPlanId"),
                    text(c, "RelocationRechargeType"),
                    text(c, "ReferralCode"),
                    text(c, "LastSyncDate"),
                    flag(c, "isBuyBackApplicable"),
                    flag(c, "isSTCUser"),
                    flag(c, "RTOFeature"),
                    flag(c, "RTO"),
                    flag(c, "isRTOBuyBack"),
                    flag(c, "metaUser"),
                    text(c, "callusValue"),
                    flag(c, "amoga"),
                    text(c, "utm_source"),
                    text(c, "utm_medium"),
                    text(c, "utm_campaign"),
                    flag(c, "isSelfDismantleExists"),
                    text(c, "dismantleType"),
                    text(c, "dismantleStatus"),
                    text(c, "street"),
                    text(c, "house"),
                    text(c, "landmark"),
                    text(c, "area"),
                    flag(c, "DevMode"),
                    flag(c, "Rooted"),
                    c.getInt(c.getColumnIndexOrThrow("id")));
        }
    }

    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the result has no such
        // column, so a renamed column fails here instead of reading a wrong index.
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getString(i);
    }

    /**
     * NULL stays null; any nonzero integer is true.
     */
    private static Boolean flag(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getInt(i) != 0;
    }

    /**
     * NULL stays null; otherwise the integer value is boxed.
     */
    private static Integer number(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getInt(i);
    }

    /**
     * Index i holds the value for the i-th name in COLUMNS, from IsEnableIntercom at 0 to id last;
     * a swapped pair here would write each value into the other's column.
     */
    private static Object[] values(ListEntity e) {
        return new Object[] {e.isEnableIntercom(),
                e.getFirstRun(),
                e.getDeepLink(),
                e.getSerialNo(),
                e.getImeiNo(),
                e.getConnectivity(),
                e.getReferralLink(),
                e.getReferralMessage(),
                e.getUserId(),
                e.getName(),
                e.getMobileNumber(),
                e.getProfileUrl(),
                e.isWaterReminder(),
                e.getEmailId(),
                e.getFirstName(),
                e.isStoppedService(),
                e.isRoInstalled(),
                e.isPlanExist(),
                e.getPlanId(),
                e.isAddressUpdated(),
                e.getFaq(),
                e.getTermCondition(),
                e.getPolicyUrl(),
                e.getWhatsappUrl(),
                e.getUploadKycLink(),
                e.getSelfDismantleLink(),
                e.getToken(),
                e.isEmailVerification(),
                e.isRelocationKyc(),
                e.getAddress(),
                e.getCityName(),
                e.getCityId(),
                e.isAddress(),
                e.getPlanDuration(),
                e.getPerLiterPrice(),
                e.getProductType(),
                e.getLastConnection(),
                e.getModelNumber(),
                e.getTotalWaterConsumption(),
                e.getTotalWater(),
                e.isPlanRenewable(),
                e.getDeviceSerialNumber(),
                e.isRelocationEnable(),
                e.isB2bUser(),
                e.getOldMail(),
                e.getOldMobile(),
                e.getLeadId(),
                e.getGender(),
                e.getAge(),
                e.getLiter(),
                e.getMobileNo(),
                e.isEnableCommercial(),
                e.getLastName(),
                e.getUserType(),
                e.isLogin(),
                e.isShowFirstTimeCoupon(),
                e.isRelKycLater(),
                e.isRelocation(),
                e.isRequiredIdProof(),
                e.getState(),
                e.getPinCode(),
                e.getHubCode(),
                e.getRelocationAmount(),
                e.getRelocationPlanId(),
                e.getRelocationRechargeType(),
                e.getReferralCode(),
                e.getLastSyncDate(),
                e.isBuyBackApplicable(),
                e.isSTCUser(),
                e.getRTOFeature(),
                e.getRTO(),
                e.isRTOBuyBack(),
                e.getMetaUser(),
                e.getCallusValue(),
                e.getAmoga(),
                e.getUtm_source(),
                e.getUtm_medium(),
                e.getUtm_campaign(),
                e.isSelfDismantleExists(),
                e.getDismantleType(),
                e.getDismantleStatus(),
                e.getStreet(),
                e.getHouse(),
                e.getLandmark(),
                e.getArea(),
                e.getDevMode(),
                e.getRooted(),
                e.getId()};
    }
}
