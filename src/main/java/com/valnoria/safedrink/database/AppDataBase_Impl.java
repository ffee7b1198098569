package com.valnoria.safedrink.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import accountsettings.AccountSettings;
import accountsettings.LsDataDaoImpl;

import androidx.room.InvalidationTracker;

import p3.f_2;
import p3.q_2;
import p3.s_2;

import r3.d_2;

import u3.g_2;
import u3.h_2;

public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Volatile so the unlocked read in getDao never sees a half-built DAO from another thread.
     */
    private volatile AccountSettings lsDataDao;

    /**
     * Double-checked locking: the fast path skips the lock once the DAO exists. The second null
     * check under the lock keeps two racing threads from each building one. Each database instance
     * therefore hands out one LsDataDaoImpl.
     */
    @Override
    public AccountSettings getDao() {
        if (lsDataDao != null) {
            return lsDataDao;
        } else {
            synchronized(this) {
                if(lsDataDao == null) {
                    lsDataDao = new LsDataDaoImpl(this);
                }
                return lsDataDao;
            }
        }
    }

    /**
     * Only the LSData table is tracked. The shadow-table and view maps are empty because the
     * schema declares neither.
     */
    @Override
    protected InvalidationTracker g() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LSData");
    }

    @Override
    protected h_2 h(f_2 config) {
        // The delegate creates, drops and validates the LSData schema (version 6)
        final s_2 _openCallback = new s_2(config, new s_2.b_2(6) {
            @Override
            public void a(g_2 _db) {
                // IF NOT EXISTS keeps this harmless if the table is already there. The column list
                // must stay in step with the map built in g, or validation will reject the table
                // on the next open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LSData` (`IsEnableIntercom` INTEGER, `firstRun` INTEGER, `DeepLink` TEXT, `SerialNo` TEXT, `ImeiNo` TEXT, `Connectivity` TEXT, `ReferralLink` TEXT, `ReferralMessage` TEXT, `UserId` TEXT, `Name` TEXT, `MobileNumber` TEXT, `ProfileUrl` TEXT, `IsWaterReminder` INTEGER, `EmailId` TEXT, `FirstName` TEXT, `IsStoppedService` INTEGER, `IsRoInstalled` INTEGER, `IsPlanExist` INTEGER, `PlanId` TEXT, `IsAddressUpdated` INTEGER, `Faq` TEXT, `TermCondition` TEXT, `PolicyUrl` TEXT, `WhatsappUrl` TEXT, `UploadKycLink` TEXT, `selfDismantleLink` TEXT, `Token` TEXT, `IsEmailVerification` INTEGER, `IsRelocationKyc` INTEGER, `Address` TEXT, `CityName` TEXT, `CityId` TEXT, `IsAddress` INTEGER, `PlanDuration` INTEGER, `PerLiterPrice` TEXT, `ProductType` TEXT, `LastConnection` TEXT, `ModelNumber` TEXT, `TotalWaterConsumption` INTEGER, `TotalWater` INTEGER, `IsPlanRenewable` INTEGER, `DeviceSerialNumber` TEXT, `IsRelocationEnable` INTEGER, `IsB2bUser` INTEGER, `OldMail` TEXT, `OldMobile` TEXT, `LeadId` TEXT, `Gender` TEXT, `Age` TEXT, `Liter` TEXT, `MobileNo` TEXT, `IsEnableCommercial` INTEGER, `LastName` TEXT, `UserType` TEXT, `IsLogin` INTEGER, `IsShowFirstTimeCoupon` INTEGER, `IsRelKycLater` INTEGER, `IsRelocation` INTEGER, `IsRequiredIdProof` INTEGER, `State` TEXT, `PinCode` TEXT, `HubCode` TEXT, `RelocationAmount` TEXT, `RelocationPlanId` TEXT, `RelocationRechargeType` TEXT, `ReferralCode` TEXT, `LastSyncDate` TEXT, `isBuyBackApplicable` INTEGER, `isSTCUser` INTEGER, `RTOFeature` INTEGER, `RTO` INTEGER, `isRTOBuyBack` INTEGER, `metaUser` INTEGER, `callusValue` TEXT, `amoga` INTEGER, `utm_source` TEXT, `utm_medium` TEXT, `utm_campaign` TEXT, `isSelfDismantleExists` INTEGER, `dismantleType` TEXT, `dismantleStatus` TEXT, `street` TEXT, `house` TEXT, `landmark` TEXT, `area` TEXT, `DevMode` INTEGER, `Rooted` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The identity row is written with the first hash passed to the s_2 constructor.
                // The two strings must stay identical, because the hash stored here is what later
                // opens compare against.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0fdbd7aa09e7de5e708bd3b9cd75453a')");
            }

            @Override
            public void b(g_2 _db) {
                // Dropping LSData discards every stored row, so this path loses all local data
                // before the registered callbacks are told.
                _db.execSQL("DROP TABLE IF EXISTS `LSData`");
                // h may be null when no callbacks were registered, so each loop here is guarded.
                if (AppDataBase_Impl.this.h != null) {
                    // The size is read once before the loop, so a callback added during the loop
                    // is not visited.
                    int _size = AppDataBase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((q_2.b_2) AppDataBase_Impl.this.h.get(_i)).b(_db);
                    }
                }
            }

            // Runs each registered callback's a with the database. The table itself is left
            // untouched here.
            @Override
            public void c(g_2 _db) {
                if (AppDataBase_Impl.this.h != null) {
                    int _size = AppDataBase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((q_2.b_2) AppDataBase_Impl.this.h.get(_i)).a(_db);
                    }
                }
            }

            // The database is stored in a before u and the callbacks run, so anything they reach
            // through this instance sees the opened database.
            @Override
            public void d(g_2 _db) {
                AppDataBase_Impl.this.a = _db;
                AppDataBase_Impl.this.u(_db);
                if (AppDataBase_Impl.this.h != null) {
                    int _size = AppDataBase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((q_2.b_2) AppDataBase_Impl.this.h.get(_i)).c(_db);
                    }
                }
            }

            // Intentionally empty; nothing runs at this step.
            @Override
            public void e(g_2 _db) {
            }

            @Override
            public void f(g_2 _db) {
                r3.b_2.a(_db);
            }

            @Override
            public s_2.c_2 g(g_2 _db) {
                // Initial capacity 88 matches the entry count: 87 nullable columns plus id. Each
                // entry must match the CREATE statement in name and type.
                final HashMap<String, d_2.a_2> _columnsLSData = new HashMap<String, d_2.a_2>(88);
                // Every column except id is declared nullable, with primary-key position 0. So
                // null values load and save without error.
                _columnsLSData.put("IsEnableIntercom", new d_2.a_2("IsEnableIntercom", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("firstRun", new d_2.a_2("firstRun", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("DeepLink", new d_2.a_2("DeepLink", "TEXT", false, 0, null, 1));
                _columnsLSData.put("SerialNo", new d_2.a_2("SerialNo", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ImeiNo", new d_2.a_2("ImeiNo", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Connectivity", new d_2.a_2("Connectivity", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ReferralLink", new d_2.a_2("ReferralLink", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ReferralMessage", new d_2.a_2("ReferralMessage", "TEXT", false, 0, null, 1));
                _columnsLSData.put("UserId", new d_2.a_2("UserId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Name", new d_2.a_2("Name", "TEXT", false, 0, null, 1));
                _columnsLSData.put("MobileNumber", new d_2.a_2("MobileNumber", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ProfileUrl", new d_2.a_2("ProfileUrl", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsWaterReminder", new d_2.a_2("IsWaterReminder", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("EmailId", new d_2.a_2("EmailId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("FirstName", new d_2.a_2("FirstName", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsStoppedService", new d_2.a_2("IsStoppedService", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRoInstalled", new d_2.a_2("IsRoInstalled", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsPlanExist", new d_2.a_2("IsPlanExist", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("PlanId", new d_2.a_2("PlanId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsAddressUpdated", new d_2.a_2("IsAddressUpdated", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("Faq", new d_2.a_2("Faq", "TEXT", false, 0, null, 1));
                _columnsLSData.put("TermCondition", new d_2.a_2("TermCondition", "TEXT", false, 0, null, 1));
                _columnsLSData.put("PolicyUrl", new d_2.a_2("PolicyUrl", "TEXT", false, 0, null, 1));
                _columnsLSData.put("WhatsappUrl", new d_2.a_2("WhatsappUrl", "TEXT", false, 0, null, 1));
                _columnsLSData.put("UploadKycLink", new d_2.a_2("UploadKycLink", "TEXT", false, 0, null, 1));
                _columnsLSData.put("selfDismantleLink", new d_2.a_2("selfDismantleLink", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Token", new d_2.a_2("Token", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsEmailVerification", new d_2.a_2("IsEmailVerification", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRelocationKyc", new d_2.a_2("IsRelocationKyc", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("Address", new d_2.a_2("Address", "TEXT", false, 0, null, 1));
                _columnsLSData.put("CityName", new d_2.a_2("CityName", "TEXT", false, 0, null, 1));
                _columnsLSData.put("CityId", new d_2.a_2("CityId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsAddress", new d_2.a_2("IsAddress", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("PlanDuration", new d_2.a_2("PlanDuration", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("PerLiterPrice", new d_2.a_2("PerLiterPrice", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ProductType", new d_2.a_2("ProductType", "TEXT", false, 0, null, 1));
                _columnsLSData.put("LastConnection", new d_2.a_2("LastConnection", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ModelNumber", new d_2.a_2("ModelNumber", "TEXT", false, 0, null, 1));
                _columnsLSData.put("TotalWaterConsumption", new d_2.a_2("TotalWaterConsumption", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("TotalWater", new d_2.a_2("TotalWater", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsPlanRenewable", new d_2.a_2("IsPlanRenewable", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("DeviceSerialNumber", new d_2.a_2("DeviceSerialNumber", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsRelocationEnable", new d_2.a_2("IsRelocationEnable", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsB2bUser", new d_2.a_2("IsB2bUser", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("OldMail", new d_2.a_2("OldMail", "TEXT", false, 0, null, 1));
                _columnsLSData.put("OldMobile", new d_2.a_2("OldMobile", "TEXT", false, 0, null, 1));
                _columnsLSData.put("LeadId", new d_2.a_2("LeadId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Gender", new d_2.a_2("Gender", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Age", new d_2.a_2("Age", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Liter", new d_2.a_2("Liter", "TEXT", false, 0, null, 1));
                _columnsLSData.put("MobileNo", new d_2.a_2("MobileNo", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsEnableCommercial", new d_2.a_2("IsEnableCommercial", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("LastName", new d_2.a_2("LastName", "TEXT", false, 0, null, 1));
                _columnsLSData.put("UserType", new d_2.a_2("UserType", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsLogin", new d_2.a_2("IsLogin", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsShowFirstTimeCoupon", new d_2.a_2("IsShowFirstTimeCoupon", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRelKycLater", new d_2.a_2("IsRelKycLater", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRelocation", new d_2.a_2("IsRelocation", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRequiredIdProof", new d_2.a_2("IsRequiredIdProof", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("State", new d_2.a_2("State", "TEXT", false, 0, null, 1));
                _columnsLSData.put("PinCode", new d_2.a_2("PinCode", "TEXT", false, 0, null, 1));
                _columnsLSData.put("HubCode", new d_2.a_2("HubCode", "TEXT", false, 0, null, 1));
                _columnsLSData.put("RelocationAmount", new d_2.a_2("RelocationAmount", "TEXT", false, 0, null, 1));
                _columnsLSData.put("RelocationPlanId", new d_2.a_2("RelocationPlanId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("RelocationRechargeType", new d_2.a_2("RelocationRechargeType", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ReferralCode", new d_2.a_2("ReferralCode", "TEXT", false, 0, null, 1));
                _columnsLSData.put("LastSyncDate", new d_2.a_2("LastSyncDate", "TEXT", false, 0, null, 1));
                _columnsLSData.put("isBuyBackApplicable", new d_2.a_2("isBuyBackApplicable", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("isSTCUser", new d_2.a_2("isSTCUser", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("RTOFeature", new d_2.a_2("RTOFeature", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("RTO", new d_2.a_2("RTO", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("isRTOBuyBack", new d_2.a_2("isRTOBuyBack", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("metaUser", new d_2.a_2("metaUser", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("callusValue", new d_2.a_2("callusValue", "TEXT", false, 0, null, 1));
                _columnsLSData.put("amoga", new d_2.a_2("amoga", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("utm_source", new d_2.a_2("utm_source", "TEXT", false, 0, null, 1));
                _columnsLSData.put("utm_medium", new d_2.a_2("utm_medium", "TEXT", false, 0, null, 1));
                _columnsLSData.put("utm_campaign", new d_2.a_2("utm_campaign", "TEXT", false, 0, null, 1));
                _columnsLSData.put("isSelfDismantleExists", new d_2.a_2("isSelfDismantleExists", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("dismantleType", new d_2.a_2("dismantleType", "TEXT", false, 0, null, 1));
                _columnsLSData.put("dismantleStatus", new d_2.a_2("dismantleStatus", "TEXT", false, 0, null, 1));
                _columnsLSData.put("street", new d_2.a_2("street", "TEXT", false, 0, null, 1));
                _columnsLSData.put("house", new d_2.a_2("house", "TEXT", false, 0, null, 1));
                _columnsLSData.put("landmark", new d_2.a_2("landmark", "TEXT", false, 0, null, 1));
                _columnsLSData.put("area", new d_2.a_2("area", "TEXT", false, 0, null, 1));
                _columnsLSData.put("DevMode", new d_2.a_2("DevMode", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("Rooted", new d_2.a_2("Rooted", "INTEGER", false, 0, null, 1));
                // id is the only NOT NULL column and the only key column, at primary-key position
                // 1. This matches PRIMARY KEY(`id`) in the CREATE statement.
                _columnsLSData.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                // The table has no foreign keys and no indices, so both sets stay empty. Adding
                // either to the CREATE statement requires a matching entry here.
                final HashSet<d_2.b_2> _foreignKeysLSData = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.c_2> _indicesLSData = new HashSet<d_2.c_2>(0);
                final d_2 _infoLSData = new d_2("LSData", _columnsLSData, _foreignKeysLSData, _indicesLSData);
                // Reads the table as it actually exists on disk, so it can be compared with the
                // expected shape.
                final d_2 _existingLSData = d_2.a(_db, "LSData");
                // Any difference in columns, types, nullability, key position, foreign keys or
                // indices fails the check. The message lists both shapes so the mismatch can be
                // traced.
                if (!_infoLSData.equals(_existingLSData)) {
                    return new s_2.c_2(false, "LSData(com.valnoria.safedrink.database.ListEntity).\n"
                            + " Expected:\n" + _infoLSData + "\n"
                            + " Found:\n" + _existingLSData);
                }
                // A null message means the schema matched.
                return new s_2.c_2(true, null);
            }
        }, "0fdbd7aa09e7de5e708bd3b9cd75453a", "393065d679d9f6973ba6adb6ade7db4f");
        // The open callback built above is attached here. Without it, none of the create, drop,
        // open or validate steps would run.
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
        final h_2 _helper = config.c.create(_sqliteConfig);
        return _helper;
    }

    /**
     * No automatic migrations are supplied, so the list is always empty.
     */
    @Override
    public List<q3.b_2> j(
            Map<Class<? extends q3.a_2>, q3.a_2> autoMigrationSpecs) {
        return Arrays.asList();
    }

    /**
     * No migration spec classes are required, so this set is always empty.
     */
    @Override
    public Set<Class<? extends q3.a_2>> o() {
        final HashSet<Class<? extends q3.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends q3.a_2>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps the DAO class to the list LsDataDaoImpl.emptyList() returns. No other DAO class is
     * registered.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AccountSettings.class, LsDataDaoImpl.emptyList());
        return _typeConvertersMap;
    }
}
