package settings

/**
 * The version label is fixed text, e.g. "4.71 (8294) Release".
 */
class BuildInfo {
    companion object {

        // build type of this build
        private fun getBuildType(): String {
            return "Release"
        }

        // version label followed by the build type
        val versionLabel: String
            get() = "4.71 (8294) " + getBuildType()

    }
}
