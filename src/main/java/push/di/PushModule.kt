package push.di

import app.playback2.ForegroundState

object PushModule {

    /**
     * Returns ForegroundState.instance rather than a new object.
     */
    fun provideSettingsRepository(): ForegroundState {
        return ForegroundState.instance
    }
}
