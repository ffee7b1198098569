/*
 * Provides the concrete database behind AppDataBase, holding a single table, LSData, with one
 * primary key column and 87 nullable columns. createOpenHelper ties a RoomOpenHelper delegate to
 * the platform SQLite helper. That delegate creates, drops, prepares for migration and validates
 * LSData, and forwards create, open and destructive-migration events to whatever callbacks sit in
 * mCallbacks. onOpen stores the opened handle and starts the invalidation tracker, which
 * createInvalidationTracker limits to LSData alone, while getDao hands every caller one shared
 * accessor built around this instance. The CREATE statement, the column map in onValidateSchema
 * and the identity hash written to room_master_table describe the same layout and have to change
 * together.
 */
package com.valnoria.safedrink.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import accountsettings.AccountSettings;
import accountsettings.LsDataDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Lazily built accessor, null until the first getDao call; volatile so a thread that reads a
     * non-null reference also sees the object fully constructed.
     */
    private volatile AccountSettings lsDataDao;

    /**
     * Double-checked creation: once the accessor exists, the unlocked read returns it without
     * locking. The second check inside the lock stops two threads that both saw null from each
     * building their own LsDataDaoImpl, so every later call returns that same instance.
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
     * Gives the tracker empty shadow-table and view maps and the single table name LSData, so
     * change notifications can only arise from writes to that table.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LSData");
    }

    /**
     * Empties LSData, as Room generates it (RoomDatabase declares it abstract). SettingsRepository
     * clears the row through the DAO instead.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
        // block on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes every row but keeps the table and its schema, so validation still passes on
            // the next open.
            _db.execSQL("DELETE FROM `LSData`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when the DELETE throws; since setTransactionSuccessful was then skipped,
            // the delete is rolled back, and the checkpoint and VACUUM below still run before the
            // exception continues upward.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead log pages into the main database file; the
            // returned cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If this call was nested in a caller's
            // transaction, the handle is still in one after endTransaction and VACUUM is skipped;
            // otherwise it rebuilds the file without the freed pages.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the helper in two steps: first a RoomOpenHelper holding the delegate below plus two
     * hash strings, then the factory-made platform helper that calls it. The first hash must match
     * the one createAllTables writes.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate creates, drops and validates the LSData schema (version 6)
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
            // Runs when the database file is first created and again after dropAllTables during a
            // destructive migration, so each statement must work against a file with no tables.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS keeps this harmless if the table is already there. The column list
                // must stay in step with the map built in onValidateSchema, or validation will reject the table
                // on the next open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LSData` (`IsEnableIntercom` INTEGER, `firstRun` INTEGER, `DeepLink` TEXT, `SerialNo` TEXT, `ImeiNo` TEXT, `Connectivity` TEXT, `ReferralLink` TEXT, `ReferralMessage` TEXT, `UserId` TEXT, `Name` TEXT, `MobileNumber` TEXT, `ProfileUrl` TEXT, `IsWaterReminder` INTEGER, `EmailId` TEXT, `FirstName` TEXT, `IsStoppedService` INTEGER, `IsRoInstalled` INTEGER, `IsPlanExist` INTEGER, `PlanId` TEXT, `IsAddressUpdated` INTEGER, `Faq` TEXT, `TermCondition` TEXT, `PolicyUrl` TEXT, `WhatsappUrl` TEXT, `UploadKycLink` TEXT, `selfDismantleLink` TEXT, `Token` TEXT, `IsEmailVerification` INTEGER, `IsRelocationKyc` INTEGER, `Address` TEXT, `CityName` TEXT, `CityId` TEXT, `IsAddress` INTEGER, `PlanDuration` INTEGER, `PerLiterPrice` TEXT, `ProductType` TEXT, `LastConnection` TEXT, `ModelNumber` TEXT, `TotalWaterConsumption` INTEGER, `TotalWater` INTEGER, `IsPlanRenewable` INTEGER, `DeviceSerialNumber` TEXT, `IsRelocationEnable` INTEGER, `IsB2bUser` INTEGER, `OldMail` TEXT, `OldMobile` TEXT, `LeadId` TEXT, `Gender` TEXT, `Age` TEXT, `Liter` TEXT, `MobileNo` TEXT, `IsEnableCommercial` INTEGER, `LastName` TEXT, `UserType` TEXT, `IsLogin` INTEGER, `IsShowFirstTimeCoupon` INTEGER, `IsRelKycLater` INTEGER, `IsRelocation` INTEGER, `IsRequiredIdProof` INTEGER, `State` TEXT, `PinCode` TEXT, `HubCode` TEXT, `RelocationAmount` TEXT, `RelocationPlanId` TEXT, `RelocationRechargeType` TEXT, `ReferralCode` TEXT, `LastSyncDate` TEXT, `isBuyBackApplicable` INTEGER, `isSTCUser` INTEGER, `RTOFeature` INTEGER, `RTO` INTEGER, `isRTOBuyBack` INTEGER, `metaUser` INTEGER, `callusValue` TEXT, `amoga` INTEGER, `utm_source` TEXT, `utm_medium` TEXT, `utm_campaign` TEXT, `isSelfDismantleExists` INTEGER, `dismantleType` TEXT, `dismantleStatus` TEXT, `street` TEXT, `house` TEXT, `landmark` TEXT, `area` TEXT, `DevMode` INTEGER, `Rooted` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The identity row is written with the first hash passed to the RoomOpenHelper constructor.
                // The two strings must stay identical, because the hash stored here is what later
                // opens compare against.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id leaves exactly one identity row, overwriting any
                // older hash instead of adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0fdbd7aa09e7de5e708bd3b9cd75453a')");
            }

            // Used on destructive migration: the table and all its data are dropped and registered
            // callbacks are told, after which createAllTables rebuilds the empty table.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `LSData`");
                // mCallbacks may be null when no callbacks were registered, so each loop here is guarded.
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    // The size is read once before the loop, so the loop assumes callbacks are not
                    // added or removed while it runs.
                    int _size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs each registered callback's onCreate with the database. The table itself is left
            // untouched here.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            // The database is stored in mDatabase before internalInitInvalidationTracker and the callbacks run, so anything they reach
            // through this instance sees the opened database.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppDataBase_Impl.this.mDatabase = _db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Left empty because there is nothing to restore after a migration: createAllTables
            // sets up no FTS tables or triggers.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs before any migration step touches the schema.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any Room FTS sync triggers left in the database so they cannot fire
                // during migration steps.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Called after opening or migrating to confirm that the stored LSData matches the
            // expected layout. A false result makes RoomOpenHelper fail the open with the message
            // built below rather than use a mismatched table.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 88 is the exact number of columns put below. Each Column gives
                // the name, declared type, not-null flag, primary-key position (0 for none),
                // default value and a final 1 that every column shares. Every column but id is
                // nullable and outside the key.
                final HashMap<String, TableInfo.Column> _columnsLSData = new HashMap<String, TableInfo.Column>(88);
                _columnsLSData.put("IsEnableIntercom", new TableInfo.Column("IsEnableIntercom", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("firstRun", new TableInfo.Column("firstRun", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("DeepLink", new TableInfo.Column("DeepLink", "TEXT", false, 0, null, 1));
                _columnsLSData.put("SerialNo", new TableInfo.Column("SerialNo", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ImeiNo", new TableInfo.Column("ImeiNo", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Connectivity", new TableInfo.Column("Connectivity", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ReferralLink", new TableInfo.Column("ReferralLink", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ReferralMessage", new TableInfo.Column("ReferralMessage", "TEXT", false, 0, null, 1));
                _columnsLSData.put("UserId", new TableInfo.Column("UserId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, 1));
                _columnsLSData.put("MobileNumber", new TableInfo.Column("MobileNumber", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ProfileUrl", new TableInfo.Column("ProfileUrl", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsWaterReminder", new TableInfo.Column("IsWaterReminder", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("EmailId", new TableInfo.Column("EmailId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("FirstName", new TableInfo.Column("FirstName", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsStoppedService", new TableInfo.Column("IsStoppedService", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRoInstalled", new TableInfo.Column("IsRoInstalled", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsPlanExist", new TableInfo.Column("IsPlanExist", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("PlanId", new TableInfo.Column("PlanId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsAddressUpdated", new TableInfo.Column("IsAddressUpdated", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("Faq", new TableInfo.Column("Faq", "TEXT", false, 0, null, 1));
                _columnsLSData.put("TermCondition", new TableInfo.Column("TermCondition", "TEXT", false, 0, null, 1));
                _columnsLSData.put("PolicyUrl", new TableInfo.Column("PolicyUrl", "TEXT", false, 0, null, 1));
                _columnsLSData.put("WhatsappUrl", new TableInfo.Column("WhatsappUrl", "TEXT", false, 0, null, 1));
                _columnsLSData.put("UploadKycLink", new TableInfo.Column("UploadKycLink", "TEXT", false, 0, null, 1));
                _columnsLSData.put("selfDismantleLink", new TableInfo.Column("selfDismantleLink", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Token", new TableInfo.Column("Token", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsEmailVerification", new TableInfo.Column("IsEmailVerification", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRelocationKyc", new TableInfo.Column("IsRelocationKyc", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("Address", new TableInfo.Column("Address", "TEXT", false, 0, null, 1));
                _columnsLSData.put("CityName", new TableInfo.Column("CityName", "TEXT", false, 0, null, 1));
                _columnsLSData.put("CityId", new TableInfo.Column("CityId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsAddress", new TableInfo.Column("IsAddress", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("PlanDuration", new TableInfo.Column("PlanDuration", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("PerLiterPrice", new TableInfo.Column("PerLiterPrice", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ProductType", new TableInfo.Column("ProductType", "TEXT", false, 0, null, 1));
                _columnsLSData.put("LastConnection", new TableInfo.Column("LastConnection", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ModelNumber", new TableInfo.Column("ModelNumber", "TEXT", false, 0, null, 1));
                _columnsLSData.put("TotalWaterConsumption", new TableInfo.Column("TotalWaterConsumption", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("TotalWater", new TableInfo.Column("TotalWater", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsPlanRenewable", new TableInfo.Column("IsPlanRenewable", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("DeviceSerialNumber", new TableInfo.Column("DeviceSerialNumber", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsRelocationEnable", new TableInfo.Column("IsRelocationEnable", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsB2bUser", new TableInfo.Column("IsB2bUser", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("OldMail", new TableInfo.Column("OldMail", "TEXT", false, 0, null, 1));
                _columnsLSData.put("OldMobile", new TableInfo.Column("OldMobile", "TEXT", false, 0, null, 1));
                _columnsLSData.put("LeadId", new TableInfo.Column("LeadId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Gender", new TableInfo.Column("Gender", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Age", new TableInfo.Column("Age", "TEXT", false, 0, null, 1));
                _columnsLSData.put("Liter", new TableInfo.Column("Liter", "TEXT", false, 0, null, 1));
                _columnsLSData.put("MobileNo", new TableInfo.Column("MobileNo", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsEnableCommercial", new TableInfo.Column("IsEnableCommercial", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("LastName", new TableInfo.Column("LastName", "TEXT", false, 0, null, 1));
                _columnsLSData.put("UserType", new TableInfo.Column("UserType", "TEXT", false, 0, null, 1));
                _columnsLSData.put("IsLogin", new TableInfo.Column("IsLogin", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsShowFirstTimeCoupon", new TableInfo.Column("IsShowFirstTimeCoupon", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRelKycLater", new TableInfo.Column("IsRelKycLater", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRelocation", new TableInfo.Column("IsRelocation", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("IsRequiredIdProof", new TableInfo.Column("IsRequiredIdProof", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("State", new TableInfo.Column("State", "TEXT", false, 0, null, 1));
                _columnsLSData.put("PinCode", new TableInfo.Column("PinCode", "TEXT", false, 0, null, 1));
                _columnsLSData.put("HubCode", new TableInfo.Column("HubCode", "TEXT", false, 0, null, 1));
                _columnsLSData.put("RelocationAmount", new TableInfo.Column("RelocationAmount", "TEXT", false, 0, null, 1));
                _columnsLSData.put("RelocationPlanId", new TableInfo.Column("RelocationPlanId", "TEXT", false, 0, null, 1));
                _columnsLSData.put("RelocationRechargeType", new TableInfo.Column("RelocationRechargeType", "TEXT", false, 0, null, 1));
                _columnsLSData.put("ReferralCode", new TableInfo.Column("ReferralCode", "TEXT", false, 0, null, 1));
                _columnsLSData.put("LastSyncDate", new TableInfo.Column("LastSyncDate", "TEXT", false, 0, null, 1));
                _columnsLSData.put("isBuyBackApplicable", new TableInfo.Column("isBuyBackApplicable", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("isSTCUser", new TableInfo.Column("isSTCUser", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("RTOFeature", new TableInfo.Column("RTOFeature", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("RTO", new TableInfo.Column("RTO", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("isRTOBuyBack", new TableInfo.Column("isRTOBuyBack", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("metaUser", new TableInfo.Column("metaUser", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("callusValue", new TableInfo.Column("callusValue", "TEXT", false, 0, null, 1));
                _columnsLSData.put("amoga", new TableInfo.Column("amoga", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("utm_source", new TableInfo.Column("utm_source", "TEXT", false, 0, null, 1));
                _columnsLSData.put("utm_medium", new TableInfo.Column("utm_medium", "TEXT", false, 0, null, 1));
                _columnsLSData.put("utm_campaign", new TableInfo.Column("utm_campaign", "TEXT", false, 0, null, 1));
                _columnsLSData.put("isSelfDismantleExists", new TableInfo.Column("isSelfDismantleExists", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("dismantleType", new TableInfo.Column("dismantleType", "TEXT", false, 0, null, 1));
                _columnsLSData.put("dismantleStatus", new TableInfo.Column("dismantleStatus", "TEXT", false, 0, null, 1));
                _columnsLSData.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, 1));
                _columnsLSData.put("house", new TableInfo.Column("house", "TEXT", false, 0, null, 1));
                _columnsLSData.put("landmark", new TableInfo.Column("landmark", "TEXT", false, 0, null, 1));
                _columnsLSData.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, 1));
                _columnsLSData.put("DevMode", new TableInfo.Column("DevMode", "INTEGER", false, 0, null, 1));
                _columnsLSData.put("Rooted", new TableInfo.Column("Rooted", "INTEGER", false, 0, null, 1));
                // id is the only not-null column and sits at primary-key position 1, matching `id
                // INTEGER NOT NULL, PRIMARY KEY(id)` in createAllTables.
                _columnsLSData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Both sets are empty because the table declares no foreign keys or indices. An
                // index created on LSData outside this class would appear in the read-back info
                // and fail the comparison.
                final HashSet<TableInfo.ForeignKey> _foreignKeysLSData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLSData = new HashSet<TableInfo.Index>(0);
                // Expected description of the table, compared as a whole against what is on disk.
                final TableInfo _infoLSData = new TableInfo("LSData", _columnsLSData, _foreignKeysLSData, _indicesLSData);
                // Reads the columns, foreign keys and indices that the open database actually
                // reports for LSData. For a missing table the result has no columns, so the
                // comparison below fails.
                final TableInfo _existingLSData = TableInfo.read(_db, "LSData");
                // Example: an installed database without the Rooted column yields 87 read-back
                // columns against the expected 88, so equals is false and validation fails.
                if (!_infoLSData.equals(_existingLSData)) {
                    // The message names the table with its entity class and prints both
                    // descriptions, so the differing column can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "LSData(com.valnoria.safedrink.database.ListEntity).\n"
                            + " Expected:\n" + _infoLSData + "\n"
                            + " Found:\n" + _existingLSData);
                }
                // Reaching here means the stored table matches; success carries a null message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0fdbd7aa09e7de5e708bd3b9cd75453a", "393065d679d9f6973ba6adb6ade7db4f");
        // Passes the context and file name from the Room configuration and installs the
        // RoomOpenHelper as the callback. Schema creation, migration and validation therefore run
        // through the delegate above whenever the database is opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The configured factory decides the concrete helper. This method only builds it and does
        // not open the database.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * No automatic migrations exist, so the spec map is ignored and an empty list is returned.
     * Version changes are left to whatever migrations the configuration supplies.
     */
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    /**
     * No automatic migration needs a spec class, so the set is empty and callers need not register
     * any.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps AccountSettings to the list returned by LsDataDaoImpl.emptyList(), declaring which
     * converter classes that accessor requires.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AccountSettings.class, LsDataDaoImpl.emptyList());
        return _typeConvertersMap;
    }
}
