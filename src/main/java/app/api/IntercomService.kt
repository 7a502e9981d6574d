package app.api

/**
 * The support-chat service FeedbackRepository holds; it declares no calls.
 */
interface IntercomService
