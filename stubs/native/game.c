/*
 * Stand-in for the native game (libgame.so), which is not part of this project. It implements the
 * four native methods of PowerPianoEx and prints one line each with what it received, to stdout
 * and, when the environment names one in GAME_LOG, to that file too.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void printText(const char *name, const char *text, const char *suffix) {
    const char *logName = getenv("GAME_LOG");
    FILE *log = logName ? fopen(logName, "a") : NULL;
    printf("%s%s%s\n", name, text, suffix);
    fflush(stdout);
    if (log) {
        fprintf(log, "%s%s%s\n", name, text, suffix);
        fclose(log);
    }
}

static void printLine(JNIEnv *env, const char *name, jstring text, const char *suffix) {
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
    printText(name, chars, suffix);
    if (text)
        (*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL Java_com_mellelix_powerpianoex_PowerPianoEx_nativeSetUserName(JNIEnv *env, jclass cls, jstring userName) {
    printLine(env, "nativeSetUserName ", userName, "");
}

JNIEXPORT void JNICALL Java_com_mellelix_powerpianoex_PowerPianoEx_nativeOpenMidi(JNIEnv *env, jclass cls, jstring fullPath) {
    printLine(env, "nativeOpenMidi ", fullPath, "");
}

JNIEXPORT void JNICALL Java_com_mellelix_powerpianoex_PowerPianoEx_nativeUpdateUI(JNIEnv *env, jclass cls) {
    printText("nativeUpdateUI", "", "");
}

JNIEXPORT void JNICALL Java_com_mellelix_powerpianoex_PowerPianoEx_nativeEnableProduct(JNIEnv *env, jclass cls, jstring productName, jboolean enabled) {
    printLine(env, "nativeEnableProduct ", productName, enabled ? " true" : " false");
}
