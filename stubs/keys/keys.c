/*
 * Stand-in for the app's native library "keys" (loaded by Constants through System.loadLibrary).
 * It knows nothing of the original library: every value points at the stub API server of
 * stubs/server on this machine (https://localhost:STUB_PORT/, STUB_PORT from the pom's stub.port)
 * or is one of that stub's own client values.
 */
#include <jni.h>
#include <stdio.h>

#ifndef STUB_PORT
#define STUB_PORT 8443
#endif
#define STR2(x) #x
#define STR(x) STR2(x)
#define BASE "https://localhost:" STR(STUB_PORT) "/"

static jstring str(JNIEnv *env, const char *value) { return (*env)->NewStringUTF(env, value); }

#define VALUE(name, value) \
  JNIEXPORT jstring JNICALL Java_com_brilerix_academy_api_Constants_##name(JNIEnv *env, jobject self) \
  { return str(env, value); }

VALUE(getId, "stub-scope")                               /* scope of the token grants */
VALUE(getS, "stub-secret")                               /* client secret */
VALUE(getC, "stub-client")                               /* client id */
VALUE(getRG, "refresh_token")                            /* grant type of a token refresh */
VALUE(getMG, "otp")                                      /* grant type of a sign-in with a one-time code */
VALUE(getOtp, "otp-scope")                               /* scope of a registration */
VALUE(getRegister, BASE "auth/register")                 /* sends a one-time code to a number */
VALUE(getToken, BASE "auth/token")                       /* token endpoint */
VALUE(getInfo, BASE "api/employees/%s/info?%s")           /* user info: (mobile number, "") then a query */
VALUE(setData, BASE "api/employees/%s/data")             /* posts a message or a request */
VALUE(getMedia, BASE "media/%s")                         /* media file by name */
VALUE(getVideo, BASE "media/%s")                         /* video file by name */
