/*
 * Describes the text, colours, images and buttons of an upsell screen, with defaults that form a
 * complete screen when no values are supplied. Nested types split the screen into a title, a price
 * tag with trial, offer and resubscribe texts, a list of value propositions, and four button
 * variants.
 */
package app.featureflags

data class UpsellScreenInfo(
    val premiumLogoVisible: Boolean = true,
    val title: Title = Title(),
    val valuePropsColor: String = "#EAE8E2",
    val priceTag: PriceTag = PriceTag(),
    val valueProps: List<ValueProp> = listOf(
        ValueProp("Enjoy news from 400+ national and local channels ad-free", null),
        ValueProp("Exclusives features in our Android mobile app!", null),
        ValueProp("No commitment, cancel anytime", null),
    ),
    val buttons: Buttons = Buttons(),
    val footnote: String = "No commitment, cancel anytime",
    val backgroundImage: String? = null,
) {
    /**
     * The embedded \n splits the default title across two lines.
     */
    data class Title(val text: String = "All your news, \n no commercials.", val color: String = "#EAE8E2")

    data class PriceTagItem(val text: String, val icon: String?)

    /**
     * Texts hold brace placeholders such as {price} and {timeUnit}, and nothing in this type fills
     * them in.
     */
    data class PriceTag(
        val priority: Int = 0,
        val trial: PriceTagItem = PriceTagItem("{trialDuration}-{trialUnit} free trial, then just {price}/{timeUnit}", null),
        val offer: PriceTagItem = PriceTagItem("Only {offerPrice} for the first {offerDuration}, then just {price}/{timeUnit}", null),
        val resubscribe: PriceTagItem = PriceTagItem("Just {price}/{timeUnit}", null)
    )

    data class ValueProp(val feature: String, val icon: String?)

    /**
     * Colours are hex strings, and the first four arguments are all Strings, so their order
     * matters. The defaults invert on focus: background #04233C with text #EAE8E2 becomes
     * background #EAE8E2 with text #04233C.
     */
    data class ButtonDetails(val backgroundColor: String,
                             val backgroundColorFocused: String,
                             val textColor: String,
                             val textColorFocused: String,
                             val text: String,
                             val subheading: String?,
                             val icon: String?)

    /**
     * Only the trial button has a default subheading, and no default button has an icon.
     */
    data class Buttons(val trial: ButtonDetails = ButtonDetails("#04233C", "#EAE8E2", "#EAE8E2", "#04233C", "Start my free trial", "{price}/month after trial", null),
        val offer: ButtonDetails = ButtonDetails("#04233C", "#EAE8E2", "#EAE8E2", "#04233C", "Buy offer", null, null),
        val resubscribe: ButtonDetails = ButtonDetails("#04233C", "#EAE8E2", "#EAE8E2", "#04233C", "Subscribe", null, null),
        val anonymous: ButtonDetails = ButtonDetails("#04233C", "#EAE8E2", "#EAE8E2", "#04233C", "Sign in to start", null, null))
}
