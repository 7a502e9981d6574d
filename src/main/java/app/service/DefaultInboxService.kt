package app.service

/**
 * Implements InboxService with an empty body, adding no members of its own.
 */
class DefaultInboxService : InboxService {

}
