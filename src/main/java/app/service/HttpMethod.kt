/*
 * Lists the four request kinds that DynamicService switches on.
 */
package app.service

enum class HttpMethod(method: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE")
}
