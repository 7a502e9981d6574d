package app.logging

class OkHttpLogCollector : ik.a_2.b_2 {
    override fun a(message: String) {
        // Messages are cached only if INFO passes the minimum level and this tag passes the tag
        // filter.
        AppLogger.info("OkHttpLogCollector", message)
    }
}
