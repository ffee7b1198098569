package app.network

object Logger {
    /**
     * Messages sent here never reach logcat. Only the direct Log.e calls elsewhere do.
     */
    fun log(tag: String, title: String, message: String) {
        // Does nothing; all output is discarded.
    }
}
