/*
 * Holds the inbox message list and unread count in StateFlows inside one process-wide instance;
 * updateInbox replaces both values wholesale.
 */
package app.playback2

import app.service.DefaultInboxService
import app.service.InboxService
import com.telmerio.android.common.model.inbox.InboxMessage
import kotlinx.coroutines.flow.MutableStateFlow

class InboxStore private constructor(private val inboxService: InboxService
) {
    private val _inboxMessages = MutableStateFlow<ArrayList<InboxMessage>>(ArrayList())
    private val _unreadCount = MutableStateFlow(0)

    fun updateInbox(inbox: ArrayList<InboxMessage>, unreadCount: Int) {
        _inboxMessages.value = inbox
        _unreadCount.value = unreadCount
    }

    companion object {
        @Volatile
        private var _instance: InboxStore? = null

        fun getInstance(): InboxStore = getOrCreate(DefaultInboxService())

        /**
         * The service is used only by the first call; later calls return the existing instance and
         * ignore the argument, including the DefaultInboxService that getInstance builds on every
         * call.
         */
        fun getOrCreate(inboxService: InboxService): InboxStore {
            return _instance ?: synchronized(this) {
                _instance ?: InboxStore(inboxService).also { _instance = it }
            }
        }
    }
}
