/*
 * Stand-in for the protection's native libraries, which can't be had here (see README). One library,
 * libappguard, serves every name the code loads: the signer and digest functions of
 * vng.com.sdk.internal.core.helper.lib352.AI and nH, and the natives of app.display.DisplayAwareApplication.
 * Signatures and digests are real: SHA-256 (HMAC-SHA256 for combined keys) of the inputs, each input
 * length-prefixed and each function under its own tag, in lower-case hex, computed through the Java
 * platform's MessageDigest and Mac. Encoding is hex of the UTF-8 bytes, and decoding its inverse.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LATENCY_KEY "appguard-latency-key"

typedef struct { char *data; size_t len, cap; } buffer;

static void put(buffer *b, const char *s, size_t n) {
    if (b->len + n > b->cap) {
        b->cap = (b->len + n) * 2 + 64;
        b->data = realloc(b->data, b->cap);
    }
    memcpy(b->data + b->len, s, n);
    b->len += n;
}

/* Appends "<length>:<utf-8>" of s (an empty string for null). */
static void put_string(JNIEnv *env, buffer *b, jstring s) {
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    size_t n = strlen(chars);
    char head[24];
    put(b, head, (size_t) snprintf(head, sizeof head, "%zu:", n));
    put(b, chars, n);
    if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void put_array(JNIEnv *env, buffer *b, jobjectArray items) {
    jsize count = items ? (*env)->GetArrayLength(env, items) : 0;
    for (jsize i = 0; i < count; i++) {
        jstring item = (jstring) (*env)->GetObjectArrayElement(env, items, i);
        put_string(env, b, item);
        if (item) (*env)->DeleteLocalRef(env, item);
    }
}

static jbyteArray to_bytes(JNIEnv *env, const char *data, size_t len) {
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) len, (const jbyte *) data);
    return bytes;
}

static jstring to_hex(JNIEnv *env, jbyteArray bytes) {
    static const char digits[] = "0123456789abcdef";
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *raw = (*env)->GetByteArrayElements(env, bytes, NULL);
    char *out = malloc((size_t) n * 2 + 1);
    for (jsize i = 0; i < n; i++) {
        out[2 * i] = digits[((unsigned char) raw[i]) >> 4];
        out[2 * i + 1] = digits[((unsigned char) raw[i]) & 15];
    }
    out[2 * n] = 0;
    (*env)->ReleaseByteArrayElements(env, bytes, raw, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* SHA-256 of the buffer, or HMAC-SHA256 under key when key is not null; frees the buffer. */
static jstring digest(JNIEnv *env, jstring key, buffer *b) {
    jbyteArray input = to_bytes(env, b->data ? b->data : "", b->len);
    free(b->data);
    jbyteArray out;
    if (key == NULL) {
        jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
        jmethodID get = (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
        jobject sha = (*env)->CallStaticObjectMethod(env, md, get, (*env)->NewStringUTF(env, "SHA-256"));
        if ((*env)->ExceptionCheck(env)) return NULL;
        out = (*env)->CallObjectMethod(env, sha, (*env)->GetMethodID(env, md, "digest", "([B)[B"), input);
    } else {
        jstring algorithm = (*env)->NewStringUTF(env, "HmacSHA256");
        buffer k = {0};
        const char *chars = (*env)->GetStringUTFChars(env, key, NULL);
        put(&k, chars, strlen(chars));
        (*env)->ReleaseStringUTFChars(env, key, chars);
        jbyteArray keyBytes = to_bytes(env, k.data ? k.data : "", k.len);
        free(k.data);
        jclass specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
        jobject spec = (*env)->NewObject(env, specClass,
                (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V"), keyBytes, algorithm);
        if ((*env)->ExceptionCheck(env)) return NULL;
        jclass macClass = (*env)->FindClass(env, "javax/crypto/Mac");
        jobject mac = (*env)->CallStaticObjectMethod(env, macClass,
                (*env)->GetStaticMethodID(env, macClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;"), algorithm);
        if ((*env)->ExceptionCheck(env)) return NULL;
        (*env)->CallVoidMethod(env, mac, (*env)->GetMethodID(env, macClass, "init", "(Ljava/security/Key;)V"), spec);
        if ((*env)->ExceptionCheck(env)) return NULL;
        out = (*env)->CallObjectMethod(env, mac, (*env)->GetMethodID(env, macClass, "doFinal", "([B)[B"), input);
    }
    if ((*env)->ExceptionCheck(env)) return NULL;
    return to_hex(env, out);
}

static jstring tagged_array(JNIEnv *env, const char *tag, jobjectArray items) {
    buffer b = {0};
    put(&b, tag, strlen(tag) + 1);
    put_array(env, &b, items);
    return digest(env, NULL, &b);
}

/* vng.com.sdk.internal.core.helper.lib352.AI: the request signer. */
#define AI(name) Java_vng_com_sdk_internal_core_helper_lib352_AI_##name

JNIEXPORT jstring JNICALL AI(aIHelpSig)(JNIEnv *env, jobject self, jobjectArray data) {
    return tagged_array(env, "help", data);
}

JNIEXPORT jstring JNICALL AI(ggcl)(JNIEnv *env, jobject self, jobjectArray data) {
    return tagged_array(env, "gg", data);
}

JNIEXPORT jstring JNICALL AI(policySig)(JNIEnv *env, jobject self, jobjectArray data) {
    return tagged_array(env, "policy", data);
}

JNIEXPORT jstring JNICALL AI(yml)(JNIEnv *env, jobject self, jobjectArray data) {
    return tagged_array(env, "yml", data);
}

JNIEXPORT jstring JNICALL AI(prt)(JNIEnv *env, jobject self, jstring input) {
    buffer b = {0};
    put(&b, "prt", 4);
    put_string(env, &b, input);
    return digest(env, NULL, &b);
}

JNIEXPORT jstring JNICALL AI(latencyKey)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, LATENCY_KEY);
}

/* vng.com.sdk.internal.core.helper.lib352.nH: digests and the string encoding. */
#define NH(name) Java_vng_com_sdk_internal_core_helper_lib352_nH_##name

JNIEXPORT jstring JNICALL NH(b)(JNIEnv *env, jobject self, jobjectArray input) {
    return tagged_array(env, "digest", input);
}

JNIEXPORT jstring JNICALL NH(f)(JNIEnv *env, jobject self, jstring key, jstring input) {
    buffer b = {0};
    put_string(env, &b, input);
    return digest(env, key, &b);
}

JNIEXPORT jstring JNICALL NH(a)(JNIEnv *env, jobject self, jstring input) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jbyteArray bytes = (*env)->CallObjectMethod(env, input,
            (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B"), (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    return to_hex(env, bytes);
}

static int hex_value(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

JNIEXPORT jstring JNICALL NH(c)(JNIEnv *env, jobject self, jstring input) {
    const char *chars = (*env)->GetStringUTFChars(env, input, NULL);
    size_t n = strlen(chars);
    char *raw = malloc(n / 2 + 1);
    size_t i = 0;
    for (; 2 * i + 1 < n; i++) {
        int high = hex_value(chars[2 * i]), low = hex_value(chars[2 * i + 1]);
        if (high < 0 || low < 0) break;
        raw[i] = (char) (high * 16 + low);
    }
    int whole = 2 * i == n;
    (*env)->ReleaseStringUTFChars(env, input, chars);
    if (!whole) {
        free(raw);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "not an encoded string");
        return NULL;
    }
    jbyteArray bytes = to_bytes(env, raw, i);
    free(raw);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    return (jstring) (*env)->NewObject(env, stringClass,
            (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V"), bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jstring JNICALL NH(latencyKey)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, LATENCY_KEY);
}

/*
 * app.display.DisplayAwareApplication: the application shell. onCreate runs Application.onCreate and
 * listens to the displays. While a display other than the device's own is present (the screen is
 * mirrored or cast), aqe covers an activity with a dialog that can't be cancelled, kept in `dialogs`
 * under the activity's identity; uocef takes it away, and so does the removal of the last such display.
 */
#define APP(name) Java_app_display_DisplayAwareApplication_##name

static jobject dialogs_of(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, "dialogs", "Ljava/util/Map;"));
}

static jobject display_manager(JNIEnv *env, jobject self) {
    jclass context = (*env)->FindClass(env, "android/content/Context");
    return (*env)->CallObjectMethod(env, self,
            (*env)->GetMethodID(env, context, "getSystemService", "(Ljava/lang/String;)Ljava/lang/Object;"),
            (*env)->NewStringUTF(env, "display"));
}

static jobject identity_key(JNIEnv *env, jobject activity) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jint hash = (*env)->CallStaticIntMethod(env, system,
            (*env)->GetStaticMethodID(env, system, "identityHashCode", "(Ljava/lang/Object;)I"), activity);
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallStaticObjectMethod(env, integer,
            (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;"), hash);
}

static void dismiss(JNIEnv *env, jobject dialog) {
    if (dialog == NULL) return;
    jclass cls = (*env)->FindClass(env, "android/app/Dialog");
    (*env)->CallVoidMethod(env, dialog, (*env)->GetMethodID(env, cls, "dismiss", "()V"));
}

JNIEXPORT void JNICALL APP(onCreate)(JNIEnv *env, jobject self) {
    jclass application = (*env)->FindClass(env, "android/app/Application");
    (*env)->CallNonvirtualVoidMethod(env, self, application, (*env)->GetMethodID(env, application, "onCreate", "()V"));
    if ((*env)->ExceptionCheck(env)) return;
    jobject manager = display_manager(env, self);
    jclass cls = (*env)->FindClass(env, "android/hardware/display/DisplayManager");
    (*env)->CallVoidMethod(env, manager, (*env)->GetMethodID(env, cls, "registerDisplayListener",
            "(Landroid/hardware/display/DisplayManager$DisplayListener;Landroid/os/Handler;)V"), self, NULL);
}

JNIEXPORT jboolean JNICALL APP(pgjut)(JNIEnv *env, jobject self) {
    jobject manager = display_manager(env, self);
    jclass cls = (*env)->FindClass(env, "android/hardware/display/DisplayManager");
    jobjectArray displays = (*env)->CallObjectMethod(env, manager,
            (*env)->GetMethodID(env, cls, "getDisplays", "()[Landroid/view/Display;"));
    return displays != NULL && (*env)->GetArrayLength(env, displays) > 1;
}

JNIEXPORT void JNICALL APP(aqe)(JNIEnv *env, jobject self, jobject activity) {
    jobject dialogs = dialogs_of(env, self);
    jobject key = identity_key(env, activity);
    jclass map = (*env)->FindClass(env, "java/util/Map");
    if (!APP(pgjut)(env, self) || (*env)->CallBooleanMethod(env, dialogs,
            (*env)->GetMethodID(env, map, "containsKey", "(Ljava/lang/Object;)Z"), key)) {
        return;
    }
    jclass cls = (*env)->FindClass(env, "android/app/Dialog");
    jobject dialog = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Landroid/content/Context;)V"), activity);
    (*env)->CallVoidMethod(env, dialog, (*env)->GetMethodID(env, cls, "setCancelable", "(Z)V"), JNI_FALSE);
    (*env)->CallVoidMethod(env, dialog, (*env)->GetMethodID(env, cls, "show", "()V"));
    if ((*env)->ExceptionCheck(env)) return;
    (*env)->CallObjectMethod(env, dialogs,
            (*env)->GetMethodID(env, map, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"), key, dialog);
}

JNIEXPORT void JNICALL APP(uocef)(JNIEnv *env, jobject self, jobject activity) {
    jclass map = (*env)->FindClass(env, "java/util/Map");
    dismiss(env, (*env)->CallObjectMethod(env, dialogs_of(env, self),
            (*env)->GetMethodID(env, map, "remove", "(Ljava/lang/Object;)Ljava/lang/Object;"), identity_key(env, activity)));
}

JNIEXPORT void JNICALL APP(onDisplayAdded)(JNIEnv *env, jobject self, jint id) {
}

JNIEXPORT void JNICALL APP(onDisplayChanged)(JNIEnv *env, jobject self, jint id) {
}

JNIEXPORT void JNICALL APP(onDisplayRemoved)(JNIEnv *env, jobject self, jint id) {
    if (APP(pgjut)(env, self)) return;
    jobject dialogs = dialogs_of(env, self);
    jclass map = (*env)->FindClass(env, "java/util/Map");
    jclass collection = (*env)->FindClass(env, "java/util/Collection");
    jobjectArray shown = (*env)->CallObjectMethod(env,
            (*env)->CallObjectMethod(env, dialogs, (*env)->GetMethodID(env, map, "values", "()Ljava/util/Collection;")),
            (*env)->GetMethodID(env, collection, "toArray", "()[Ljava/lang/Object;"));
    for (jsize i = 0; i < (*env)->GetArrayLength(env, shown); i++) {
        dismiss(env, (*env)->GetObjectArrayElement(env, shown, i));
    }
    (*env)->CallVoidMethod(env, dialogs, (*env)->GetMethodID(env, map, "clear", "()V"));
}

/* Private helpers that nothing calls. */
JNIEXPORT void JNICALL APP(itxyq)(JNIEnv *env, jobject self, jlong value) {
}

JNIEXPORT void JNICALL APP(ckdbqs)(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL APP(ctwgx)(JNIEnv *env, jobject self) {
}

JNIEXPORT jstring JNICALL APP(zrih)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "appguard");
}
