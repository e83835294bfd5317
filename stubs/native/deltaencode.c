/*
 * Stand-in for the maker's native fingerprint encoder (libMegviiInnerUtils-0.0.2 / libfinger), which can't be had.
 * The build compiles it into libMegviiInnerUtils-0.0.2.so; DeltaEncode.encodeContent returns its content unchanged.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_megvii_library_util_DeltaEncode_encodeContent(JNIEnv *env, jclass cls, jstring content) {
    return content;
}
