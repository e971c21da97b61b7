/* Stand-in for the game's native library cocos2dcpp (engine and scenes), not the game:
   audioComplete() logs one line through android.util.Log to show the game side was told. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_evteria_iqra_Iqra_audioComplete(JNIEnv *env, jclass cls) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, "audioComplete"));
}
