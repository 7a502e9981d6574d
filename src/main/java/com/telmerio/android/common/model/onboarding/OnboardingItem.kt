/*
 * Describes one onboarding entry with optional display text, tag, action strings, images and a
 * starred flag, and its companion object supplies fixed sample values. Only name is required, and
 * every other field defaults to null.
 */
package com.telmerio.android.common.model.onboarding

data class OnboardingItem(
    val name: String,
    val title: String? = null,
    val subtitle: String? = null,
    val tag: String? = null,
    val onAction: String? = null,
    val offAction: String? = null,
    val images: Images? = null,
    val starred: Boolean? = null
) {
    companion object {
        /**
         * Builds an item whose title copies the name; starred defaults to false and all other
         * fields stay null.
         */
        private fun createDummy(name: String, starred: Boolean = false): OnboardingItem {
            return OnboardingItem(
                name = name,
                title = name,
                starred = starred
            )
        }

        val previewValue = createDummy("My Weather", false)

        /**
         * Sample sources, where the first two are starred and the rest take the default of false.
         */
        val previewSourceList = listOf<OnboardingItem>(
            createDummy("Euronews", true),
            createDummy("Newsmax", true),
            createDummy("CNET"),
            createDummy("Accuweather"),
            createDummy("CNN"),
            createDummy("DW"),
            createDummy("The Guardian"),
            createDummy("The New York Times"),
            createDummy("The Washington Post"),
            createDummy("The Wall Street Journal"),
            createDummy("The Verge"),
            createDummy("The Next Web"),
            createDummy("The Telegraph"),
            createDummy("Dummy Source"),
            createDummy("Another Source"),
            createDummy("One More Source"),
            createDummy("Last Source")
        )

        /**
         * Sample channels built directly, with the title equal to the name and only the first two
         * starred.
         */
        val previewChannelList = listOf<OnboardingItem>(
            OnboardingItem("My Weather", "My Weather", starred = true),
            OnboardingItem("Science & Technology", "Science & Technology", starred = true),
            OnboardingItem("Video Game News", "Video Game News", starred = false),
            OnboardingItem("Entertainment News", "Entertainment News", starred = false)
        )
    }
}
