package push;

import app.playback2.ForegroundState;
import dagger.internal.Preconditions;
import push.di.PushModule;

/**
 * Provides ForegroundState through PushModule.INSTANCE.provideSettingsRepository.
 */
public final class ProvideForegroundStateFactory {
    private ProvideForegroundStateFactory() {
    }

    public static ForegroundState provideForegroundState() {
        return Preconditions.checkNotNullFromProvides(PushModule.INSTANCE.provideSettingsRepository());
    }
}
