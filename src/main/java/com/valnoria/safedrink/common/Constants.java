/*
 * Exposes natively computed strings through a single shared instance, loading the native library
 * when the class initializes.
 */
package com.valnoria.safedrink.common;

public final class Constants {
    static {
        System.loadLibrary("native-lib");
    }

    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    public native String getApiKey();

    public native String getSslKey();

    public native String getServerBaseUrl(String Token);

}
