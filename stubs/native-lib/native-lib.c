/*
 * Stand-in for the app's missing native library `native-lib` (loaded by
 * com.valnoria.safedrink.common.Constants). The real library holds the server address and keys;
 * this one reads them from settings so that tests and the start command point the app at this
 * machine: the Java system properties safedrink.server.url, safedrink.api.key and
 * safedrink.ssl.key, else the environment variables SAFEDRINK_SERVER_URL, SAFEDRINK_API_KEY and
 * SAFEDRINK_SSL_KEY, else "".
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, property));
    if (value != NULL) return value;
    const char *env_value = getenv(variable);
    return (*env)->NewStringUTF(env, env_value != NULL ? env_value : "");
}

JNIEXPORT jstring JNICALL
Java_com_valnoria_safedrink_common_Constants_getServerBaseUrl(JNIEnv *env, jobject self, jstring token) {
    return setting(env, "safedrink.server.url", "SAFEDRINK_SERVER_URL");
}

JNIEXPORT jstring JNICALL
Java_com_valnoria_safedrink_common_Constants_getApiKey(JNIEnv *env, jobject self) {
    return setting(env, "safedrink.api.key", "SAFEDRINK_API_KEY");
}

JNIEXPORT jstring JNICALL
Java_com_valnoria_safedrink_common_Constants_getSslKey(JNIEnv *env, jobject self) {
    return setting(env, "safedrink.ssl.key", "SAFEDRINK_SSL_KEY");
}
