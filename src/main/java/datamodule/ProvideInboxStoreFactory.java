/*
 * Static access to the InboxStore instance held by its companion object; a null from it throws
 * NullPointerException rather than being returned.
 */
package datamodule;

import app.playback2.InboxStore;
import dagger.internal.Preconditions;

/**
 * Provides InboxStore through InboxStore.Companion.getInstance.
 */
public final class ProvideInboxStoreFactory {
    private ProvideInboxStoreFactory() {
    }

    public static InboxStore provideInboxStore() {
        return Preconditions.checkNotNullFromProvides(InboxStore.Companion.getInstance());
    }
}
