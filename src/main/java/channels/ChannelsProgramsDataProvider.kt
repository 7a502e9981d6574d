/*
 * Looks up the app's channels in the Android TV provider. getCategoryId scans the channel rows for
 * a matching internal provider id, and its result is the id that isCategoryHidden uses to read
 * that channel's browsable flag.
 */
package channels

import android.content.Context
import android.media.tv.TvContract

/**
 * Reads the app's home-screen channels from the TV provider; a channel's internal provider id is
 * its server category.
 */
class ChannelsProgramsDataProvider(private val context: Context) : ChannelsProgramsProvider {

    /**
     * This is a linear scan of every channel row, and the first row whose column 1 equals
     * serverCategory wins. A null serverCategory never matches.
     */
    override fun getCategoryId(serverCategory: String?): Long {
        context.contentResolver.query(
            TvContract.Channels.CONTENT_URI,
            arrayOf(TvContract.Channels._ID, TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                if (serverCategory != null && cursor.getString(1) == serverCategory) return cursor.getLong(0)
            }
        }
        // Reached on no match, a null category or a null cursor.
        return -1L
    }

    override fun isCategoryHidden(categoryId: Long): Boolean {
        context.contentResolver.query(
            TvContract.buildChannelUri(categoryId),
            arrayOf(TvContract.Channels.COLUMN_BROWSABLE),
            null, null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getInt(0) == 0
        }
        // A missing row or a null cursor counts as hidden, so an id of -1 is reported hidden.
        return true
    }
}
