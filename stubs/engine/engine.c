/*
 * Stand-in for the game's native engine (rendering, the menus drawn on the game surface, level
 * play, statistics and level thumbnails). The real engine is not part of this project; these are
 * exactly the JNI entry points that the Java side declares as native, doing nothing, so that the
 * Java code runs. No game logic lives here: nothing is drawn, no menu calls back, no thumbnail
 * bitmap is produced.
 */
#include <jni.h>

#define ENGINE(cls, name) JNIEXPORT void JNICALL Java_se_cyreno_labyrinth2_##cls##_##name

/* Main menu: set up and torn down with the activity. */
ENGINE(activities_MainMenuActivity, init)(JNIEnv *env, jobject self, jobject activity) {}
ENGINE(activities_MainMenuActivity, destroy_12)(JNIEnv *env, jobject self) {}

/* Game: set up and torn down with the activity; the in-game menu. */
ENGINE(activities_GameActivity, init)(JNIEnv *env, jobject self, jobject activity) {}
ENGINE(activities_GameActivity, destroy_12)(JNIEnv *env, jobject self) {}
ENGINE(activities_GameActivity, showMenu)(JNIEnv *env, jobject self) {}

/* The level store's native side. */
ENGINE(levelpack_LevelsDB, init)(JNIEnv *env, jobject self) {}
ENGINE(levelpack_LevelsDB, release)(JNIEnv *env, jobject self) {}

/* Sound: the engine's handle on the sound manager. */
ENGINE(managers_SoundManager, initFields)(JNIEnv *env, jobject self) {}
ENGINE(managers_SoundManager, release)(JNIEnv *env, jobject self) {}

/* Level thumbnails: nothing is rendered, so every holder keeps a null bitmap. */
ENGINE(managers_ThumbnailManager, setupThumbnails)(JNIEnv *env, jobject self, jobject pack,
    jint level, jint numLevels) {}
ENGINE(managers_ThumbnailManager, renderThumbnail)(JNIEnv *env, jobject self, jint index) {}
ENGINE(managers_ThumbnailManager, release)(JNIEnv *env, jobject self) {}

/* Play statistics, kept by the engine while it plays. */
ENGINE(managers_StatisticsManager, saveStatistics)(JNIEnv *env, jclass cls) {}
ENGINE(managers_StatisticsManager, enableStatistics)(JNIEnv *env, jclass cls) {}
ENGINE(managers_StatisticsManager, disableStatistics)(JNIEnv *env, jclass cls) {}

/* The game surface: what the activities hand it, and its GL callbacks. */
ENGINE(views_SurfaceView, nativeSetViewState)(JNIEnv *env, jobject self, jint state) {}
ENGINE(views_SurfaceView, nativeInitialize)(JNIEnv *env, jobject self) {}
ENGINE(views_SurfaceView, nativeSetLevelPack)(JNIEnv *env, jobject self, jobject pack) {}
ENGINE(views_SurfaceView, nativeResize)(JNIEnv *env, jobject self, jint width, jint height) {}
ENGINE(views_SurfaceView, nativeRender)(JNIEnv *env, jobject self) {}
