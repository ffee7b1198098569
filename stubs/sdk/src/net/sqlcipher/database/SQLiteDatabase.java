// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (net.zetetic:android-database-sqlcipher).
// The real class needs SQLCipher's native library, built only for Android devices, which cannot load
// under Robolectric on the JVM. The app calls only getBytes here (AppDataBase turns its passphrase into
// the key bytes for SupportFactory); it is kept with the library's behaviour: the chars as UTF-8 bytes.
package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {

    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) return null;
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(bytes.array(), bytes.limit());
    }
}
