/*
 * Binds ChannelsProgramsProvider by returning the given ChannelsProgramsDataProvider itself, so no
 * new object is built.
 */
package di.modules

import channels.ChannelsProgramsDataProvider
import channels.ChannelsProgramsProvider

object ChannelsProgramsModule {

    fun provideChannelsPrograms(
        channelsProgramsDataProvider: ChannelsProgramsDataProvider
    ): ChannelsProgramsProvider {
        return channelsProgramsDataProvider
    }
}
