/*
 * libwander_wifi: the native side of the plain stand-in for the Stage robot simulator
 * (stubs/stage/Stage.java), which can't be had here. Each native method of cf.sim.stage that the
 * project's code reaches is handed on to the static method of the same name and signature in
 * stage.Stage. Built by the Maven build (gcc) into target/.
 */
#include <jni.h>

#define HOST(ret, kind, name, sig, ...) { \
	jclass h = (*env)->FindClass(env, "stage/Stage"); \
	jmethodID m = (*env)->GetStaticMethodID(env, h, name, sig); \
	ret (*env)->CallStatic##kind##Method(env, h, m, ##__VA_ARGS__); }

#define P(t, c, m) JNIEXPORT t JNICALL Java_cf_sim_stage_##c##__1##m

P(void, SimulationInterface, add_1ap_1callback)(JNIEnv *env, jclass c, jdouble t, jobject cb)
HOST(, Void, "_add_ap_callback", "(DLcf/sim/stage/ApCallback;)V", t, cb)

JNIEXPORT jlong JNICALL Java_cf_sim_stage_SimulationInterface_TimeNow(JNIEnv *env, jclass c)
HOST(return, Long, "TimeNow", "()J")

P(jobject, ModelInterface, GetPose)(JNIEnv *env, jclass c, jint r)
HOST(return, Object, "_GetPose", "(I)Lcf/sim/stage/Pose;", r)

P(void, ModelInterface, SetPose)(JNIEnv *env, jclass c, jobject pose, jint r)
HOST(, Void, "_SetPose", "(Lcf/sim/stage/Pose;I)V", pose, r)

P(void, ModelInterface, Say)(JNIEnv *env, jclass c, jstring s, jint r)
HOST(, Void, "_Say", "(Ljava/lang/String;I)V", s, r)

P(void, PositionInterface, SetSpeed)(JNIEnv *env, jclass c, jdouble x, jdouble y, jdouble a, jint r)
HOST(, Void, "_SetSpeed", "(DDDI)V", x, y, a, r)

P(void, PositionInterface, GoTo)(JNIEnv *env, jclass c, jdouble x, jdouble y, jdouble a, jint r)
HOST(, Void, "_GoTo", "(DDDI)V", x, y, a, r)

P(void, PositionInterface, SetTurnSpeed)(JNIEnv *env, jclass c, jdouble a, jint r)
HOST(, Void, "_SetTurnSpeed", "(DI)V", a, r)

P(jdouble, PowerPackInterface, GetStored)(JNIEnv *env, jclass c, jint r)
HOST(return, Double, "_GetStored", "(I)D", r)

P(jdouble, PowerPackInterface, GetDissipated)(JNIEnv *env, jclass c, jint r)
HOST(return, Double, "_GetDissipated", "(I)D", r)

P(jobjectArray, LaserInterface, GetSamples)(JNIEnv *env, jclass c, jint r)
HOST(return, Object, "_GetSamples", "(I)[Lcf/sim/stage/LaserSampleStage;", r)

P(void, WifiInterface, add_1rcv_1msg_1fn)(JNIEnv *env, jclass c, jobject fn, jint r)
HOST(, Void, "_add_rcv_msg_fn", "(Lcf/sim/stage/WifiMsgRcvFn;I)V", fn, r)

P(jobject, WifiInterface, GetConfig)(JNIEnv *env, jclass c, jint r)
HOST(return, Object, "_GetConfig", "(I)Lcf/sim/stage/WifiConfig;", r)

P(void, WifiInterface, SendUnicastMessage)(JNIEnv *env, jclass c, jobject msg, jint r)
HOST(, Void, "_SendUnicastMessage", "(Lcf/sim/stage/WifiMessageBase;I)V", msg, r)

P(jobjectArray, WifiInterface, GetLinkInfo)(JNIEnv *env, jclass c, jint r)
HOST(return, Object, "_GetLinkInfo", "(I)[Lcf/sim/stage/WifiNeighbor;", r)
