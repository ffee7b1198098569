/*
 * Implements the database subclass for two tables, users and urlmanager, on top of androidx.room.
 * Method h builds an anonymous open callback whose hooks create the schema and write the hash row
 * into room_master_table, drop the tables, record the opened handle and run u, and compare the
 * live schema with an expected description of every column. Method g registers the same two table
 * names with an InvalidationTracker. So adding or changing a table means editing the CREATE
 * statement, the matching column descriptions in the validation hook and the tracker's name list
 * together. The remaining overrides report no auto-migrations, no auto-migration specs and one
 * DAO's required converters.
 */
package com.valnoria.safedrink.roomdb;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AppDao;
import dao.AppDao_Impl;

import m7.s_2;

import r7.g_2;
import r7.h_2;

public final class AppDatabase_Impl extends AppDatabase {

    @Override
    protected androidx.room.InvalidationTracker g() {
        // Both maps are empty because no table here has a shadow table and no view is declared.
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        // These two names must match the tables created in the callback's a hook, since the
        // tracker is told about no others.
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "users", "urlmanager");
    }

    @Override
    protected h_2 h(m7.f_2 config) {
        // The first hash given after this callback is the same literal that hook a writes into
        // room_master_table; the second one is a separate literal.
        final s_2 _openCallback = new s_2(config, new s_2.b_2(2) {
            @Override
            public void a(final g_2 db) {
                // Every column type and NOT NULL marker here is mirrored one for one in the users
                // description built in hook g. Changing one without the other makes that
                // comparison fail.
                db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `Token` TEXT, `userid` TEXT, `mobile_number` TEXT, `isB2bUser` INTEGER NOT NULL, `firstname` TEXT, `lastname` TEXT, `email_id` TEXT, `UserType` TEXT, `checkDevMode` INTEGER NOT NULL, `checkRooted` INTEGER NOT NULL, `ShowFirstTimeCoupon` INTEGER NOT NULL, `EmailVerification` INTEGER NOT NULL, `stoppedService` INTEGER NOT NULL, `isRelocationEkyc` INTEGER NOT NULL, `address` TEXT NOT NULL, `city_name` TEXT NOT NULL, `city_id` TEXT NOT NULL, `isAddressUpdated` INTEGER NOT NULL, `planid` TEXT NOT NULL, `plan_duration` INTEGER NOT NULL, `ifRoInstalled` INTEGER NOT NULL, `isPlanExist` INTEGER NOT NULL, `serial_no` TEXT NOT NULL, `imei_no` TEXT NOT NULL, `connectivity` TEXT NOT NULL, `lastConnection` TEXT NOT NULL, `isRelEkycLater` INTEGER NOT NULL, `isRelocation` INTEGER NOT NULL, `isRequiredIdProof` INTEGER NOT NULL, `leadId` TEXT NOT NULL, `pruductType` TEXT NOT NULL, `perLiterPrice` REAL NOT NULL, `modelNumer` TEXT NOT NULL, `totalWaterConsuption` INTEGER NOT NULL, `totalWater` INTEGER NOT NULL, `isPlanRenewable` INTEGER NOT NULL, `deviceSerialNumber` TEXT NOT NULL, `enableRelocation` INTEGER NOT NULL, `relocationAmount` INTEGER NOT NULL, `relocationPlanId` TEXT NOT NULL, `relocationRechargeType` TEXT NOT NULL, `firstRun` INTEGER NOT NULL, `amountWithOffer` TEXT NOT NULL, `depositAmount` TEXT NOT NULL, `referralAmount` TEXT NOT NULL, `planName` TEXT NOT NULL, `isSTCUser` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `urlmanager` (`id` INTEGER NOT NULL, `faq` TEXT NOT NULL, `term_condition` TEXT NOT NULL, `policyUrl` TEXT NOT NULL, `whatsappUrl` TEXT NOT NULL, `uploadEkycYTlink` TEXT NOT NULL, `enableIntercom` INTEGER NOT NULL, `referralLink` TEXT NOT NULL, `deeplink` TEXT NOT NULL, `enableCommercial` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // IF NOT EXISTS and INSERT OR REPLACE let this run on a database that already has
                // the master table. Either way exactly one row with id 42 holds the hash
                // afterwards.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6935e112df3abc95e28144c7fd412fbc')");
            }

            @Override
            public void b(final g_2 db) {
                // Only the two data tables are dropped; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `users`");
                db.execSQL("DROP TABLE IF EXISTS `urlmanager`");
                // The list h may be null, so each loop here is guarded. Its size is read once
                // before iterating.
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        // Each entry's b hook runs only after both tables are gone.
                        h.get(_i).b(db);
                    }
                }
            }

            @Override
            public void c(final g_2 db) {
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        // This hook forwards to each entry's a method, passing the same handle.
                        h.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(final g_2 db) {
                // The outer instance's field a is set before u(db) and the entries' c hooks run,
                // so it already holds this handle when they are called. The qualifier names the
                // enclosing class's field from inside the anonymous callback.
                AppDatabase_Impl.this.a = db;
                u(db);
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        h.get(_i).c(db);
                    }
                }
            }

            // Intentionally does nothing for this hook.
            @Override
            public void e(final g_2 db) {
            }

            @Override
            public void f(final g_2 db) {
                // Runs the foreign key check after a migration
                o7.b_2.a(db);
            }

            @Override
            public s_2.c_2 g(final g_2 db) {
                // The initial capacity of 48 equals the number of users columns put below.
                final HashMap<String, o7.d_2.a_2> _columnsUsers = new HashMap<String, o7.d_2.a_2>(48);
                // Arguments are the column name, declared type, whether the CREATE statement marks
                // it NOT NULL, then 1 only for id (the PRIMARY KEY column) and 0 elsewhere, then
                // null and 1. For example, Token is plain TEXT so its flag is false, while address
                // is TEXT NOT NULL so its flag is true.
                _columnsUsers.put("id", new o7.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsUsers.put("Token", new o7.d_2.a_2("Token", "TEXT", false, 0, null, 1));
                _columnsUsers.put("userid", new o7.d_2.a_2("userid", "TEXT", false, 0, null, 1));
                _columnsUsers.put("mobile_number", new o7.d_2.a_2("mobile_number", "TEXT", false, 0, null, 1));
                _columnsUsers.put("isB2bUser", new o7.d_2.a_2("isB2bUser", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("firstname", new o7.d_2.a_2("firstname", "TEXT", false, 0, null, 1));
                _columnsUsers.put("lastname", new o7.d_2.a_2("lastname", "TEXT", false, 0, null, 1));
                _columnsUsers.put("email_id", new o7.d_2.a_2("email_id", "TEXT", false, 0, null, 1));
                _columnsUsers.put("UserType", new o7.d_2.a_2("UserType", "TEXT", false, 0, null, 1));
                _columnsUsers.put("checkDevMode", new o7.d_2.a_2("checkDevMode", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("checkRooted", new o7.d_2.a_2("checkRooted", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("ShowFirstTimeCoupon", new o7.d_2.a_2("ShowFirstTimeCoupon", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("EmailVerification", new o7.d_2.a_2("EmailVerification", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("stoppedService", new o7.d_2.a_2("stoppedService", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("isRelocationEkyc", new o7.d_2.a_2("isRelocationEkyc", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("address", new o7.d_2.a_2("address", "TEXT", true, 0, null, 1));
                _columnsUsers.put("city_name", new o7.d_2.a_2("city_name", "TEXT", true, 0, null, 1));
                _columnsUsers.put("city_id", new o7.d_2.a_2("city_id", "TEXT", true, 0, null, 1));
                _columnsUsers.put("isAddressUpdated", new o7.d_2.a_2("isAddressUpdated", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("planid", new o7.d_2.a_2("planid", "TEXT", true, 0, null, 1));
                _columnsUsers.put("plan_duration", new o7.d_2.a_2("plan_duration", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("ifRoInstalled", new o7.d_2.a_2("ifRoInstalled", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("isPlanExist", new o7.d_2.a_2("isPlanExist", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("serial_no", new o7.d_2.a_2("serial_no", "TEXT", true, 0, null, 1));
                _columnsUsers.put("imei_no", new o7.d_2.a_2("imei_no", "TEXT", true, 0, null, 1));
                _columnsUsers.put("connectivity", new o7.d_2.a_2("connectivity", "TEXT", true, 0, null, 1));
                _columnsUsers.put("lastConnection", new o7.d_2.a_2("lastConnection", "TEXT", true, 0, null, 1));
                _columnsUsers.put("isRelEkycLater", new o7.d_2.a_2("isRelEkycLater", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("isRelocation", new o7.d_2.a_2("isRelocation", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("isRequiredIdProof", new o7.d_2.a_2("isRequiredIdProof", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("leadId", new o7.d_2.a_2("leadId", "TEXT", true, 0, null, 1));
                _columnsUsers.put("pruductType", new o7.d_2.a_2("pruductType", "TEXT", true, 0, null, 1));
                // perLiterPrice is the only REAL column; the type string must match the CREATE
                // statement's REAL.
                _columnsUsers.put("perLiterPrice", new o7.d_2.a_2("perLiterPrice", "REAL", true, 0, null, 1));
                _columnsUsers.put("modelNumer", new o7.d_2.a_2("modelNumer", "TEXT", true, 0, null, 1));
                _columnsUsers.put("totalWaterConsuption", new o7.d_2.a_2("totalWaterConsuption", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("totalWater", new o7.d_2.a_2("totalWater", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("isPlanRenewable", new o7.d_2.a_2("isPlanRenewable", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("deviceSerialNumber", new o7.d_2.a_2("deviceSerialNumber", "TEXT", true, 0, null, 1));
                _columnsUsers.put("enableRelocation", new o7.d_2.a_2("enableRelocation", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("relocationAmount", new o7.d_2.a_2("relocationAmount", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("relocationPlanId", new o7.d_2.a_2("relocationPlanId", "TEXT", true, 0, null, 1));
                _columnsUsers.put("relocationRechargeType", new o7.d_2.a_2("relocationRechargeType", "TEXT", true, 0, null, 1));
                _columnsUsers.put("firstRun", new o7.d_2.a_2("firstRun", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("amountWithOffer", new o7.d_2.a_2("amountWithOffer", "TEXT", true, 0, null, 1));
                _columnsUsers.put("depositAmount", new o7.d_2.a_2("depositAmount", "TEXT", true, 0, null, 1));
                _columnsUsers.put("referralAmount", new o7.d_2.a_2("referralAmount", "TEXT", true, 0, null, 1));
                _columnsUsers.put("planName", new o7.d_2.a_2("planName", "TEXT", true, 0, null, 1));
                _columnsUsers.put("isSTCUser", new o7.d_2.a_2("isSTCUser", "INTEGER", true, 0, null, 1));
                // Both sets are empty, matching a CREATE statement that declares no foreign keys
                // and no indices.
                final HashSet _foreignKeysUsers = new HashSet(0);
                final HashSet _indicesUsers = new HashSet(0);
                final o7.d_2 _infoUsers = new o7.d_2("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
                // Reads the current shape of the table with the same name from the opened
                // database, for comparison with the expected description.
                final o7.d_2 _existingUsers = o7.d_2.a(db, "users");
                // A users mismatch returns at once, so urlmanager is not examined in that case.
                // The message names the table and its entity class, then prints the expected
                // description before the found one.
                if (!_infoUsers.equals(_existingUsers)) {
                    return new s_2.c_2(false, "users(com.valnoria.safedrink.roomdb.User).\n"
                            + " Expected:\n" + _infoUsers + "\n"
                            + " Found:\n" + _existingUsers);
                }
                // The capacity of 10 equals the number of urlmanager columns. Every one of them is
                // NOT NULL in the CREATE statement, so each flag below is true.
                final HashMap<String, o7.d_2.a_2> _columnsUrlmanager = new HashMap<String, o7.d_2.a_2>(10);
                // As in users, id is the only column with 1 in the primary key position.
                _columnsUrlmanager.put("id", new o7.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsUrlmanager.put("faq", new o7.d_2.a_2("faq", "TEXT", true, 0, null, 1));
                _columnsUrlmanager.put("term_condition", new o7.d_2.a_2("term_condition", "TEXT", true, 0, null, 1));
                _columnsUrlmanager.put("policyUrl", new o7.d_2.a_2("policyUrl", "TEXT", true, 0, null, 1));
                _columnsUrlmanager.put("whatsappUrl", new o7.d_2.a_2("whatsappUrl", "TEXT", true, 0, null, 1));
                _columnsUrlmanager.put("uploadEkycYTlink", new o7.d_2.a_2("uploadEkycYTlink", "TEXT", true, 0, null, 1));
                _columnsUrlmanager.put("enableIntercom", new o7.d_2.a_2("enableIntercom", "INTEGER", true, 0, null, 1));
                _columnsUrlmanager.put("referralLink", new o7.d_2.a_2("referralLink", "TEXT", true, 0, null, 1));
                _columnsUrlmanager.put("deeplink", new o7.d_2.a_2("deeplink", "TEXT", true, 0, null, 1));
                _columnsUrlmanager.put("enableCommercial", new o7.d_2.a_2("enableCommercial", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysUrlmanager = new HashSet(0);
                final HashSet _indicesUrlmanager = new HashSet(0);
                final o7.d_2 _infoUrlmanager = new o7.d_2("urlmanager", _columnsUrlmanager, _foreignKeysUrlmanager, _indicesUrlmanager);
                final o7.d_2 _existingUrlmanager = o7.d_2.a(db, "urlmanager");
                // Same pattern as the users check: a mismatch yields a false result carrying both
                // descriptions.
                if (!_infoUrlmanager.equals(_existingUrlmanager)) {
                    return new s_2.c_2(false, "urlmanager(com.valnoria.safedrink.roomdb.URLManager).\n"
                            + " Expected:\n" + _infoUrlmanager + "\n"
                            + " Found:\n" + _existingUrlmanager);
                }
                // Reached only when both tables matched their expected descriptions.
                return new s_2.c_2(true, null);
            }
        }, "6935e112df3abc95e28144c7fd412fbc", "afae5fb3e3404cc9392677ebee696511");
        // The builder starts from config.a, takes config.b and the open callback, and b() finishes
        // it. The helper returned to the caller is then created by config.c from that
        // configuration.
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
        final h_2 _helper = config.c.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<n7.b_2> j(final Map autoMigrationSpecs) {
        // The autoMigrationSpecs argument is not read. An empty list is returned on every call.
        return Arrays.asList(new n7.b_2[0]);
    }

    @Override
    public Set o() {
        // A new empty set is built on each call rather than shared.
        final Set _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected java.util.Map<java.lang.Class<?>, java.util.List<java.lang.Class<?>>> p() {
        final java.util.Map<java.lang.Class<?>, java.util.List<java.lang.Class<?>>> _typeConvertersMap = new HashMap<>();
        // Maps each DAO to the type converters its implementation needs
        _typeConvertersMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
        // The returned map holds exactly one entry, keyed by AppDao.class.
        return _typeConvertersMap;
    }
}
