package app.service

/**
 * The inbox service InboxStore holds; it declares no calls.
 */
interface InboxService
