// Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (net.zetetic:android-database-sqlcipher).
// The real factory opens Room's database through SQLCipher's native library, which is built only for
// Android devices and cannot load under Robolectric on the JVM. This one takes the same constructor and
// hands every open to the framework's SQLite (androidx.sqlite's FrameworkSQLiteOpenHelperFactory), so
// the database works the same but its file is not encrypted; the passphrase is kept and not used.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passphrase;
    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
