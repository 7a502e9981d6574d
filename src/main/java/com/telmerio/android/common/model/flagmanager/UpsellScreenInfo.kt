/*
 * Describes an upsell screen's configuration as immutable data classes that can be copied with
 * only some fields overridden. UpsellScreenInfo, Title, PriceTag and Buttons give every field a
 * default, so each can be built with no arguments. The root nests a Title, a PriceTag with three
 * PriceTagItem cases (trial, offer, resubscribe), a list of ValueProp entries and Buttons with
 * four ButtonDetails cases (trial, offer, resubscribe, anonymous). Texts hold brace placeholders
 * such as {price} and {timeUnit} that nothing here fills in, and colours are hex strings that
 * nothing here parses.
 */
package com.telmerio.android.common.model.flagmanager

/**
 * Built with no arguments, it gets three value props plus the defaults of Title, PriceTag and
 * Buttons. The default footnote repeats the third value prop's text. A null backgroundImage means
 * no image is set.
 */
data class UpsellScreenInfo(
    val premiumLogoVisible: Boolean = true,
    val title: Title = Title(),
    val valuePropsColor: String = "#EAE8E2",
    val priceTag: PriceTag = PriceTag(),
    val valueProps: List<ValueProp> = listOf(
        ValueProp("Enjoy news from 400+ national and local channels ad-free", null),
        ValueProp("Exclusives features in our Android mobile app!", null),
        ValueProp("No commitment, cancel anytime", null)
    ),
    val buttons: Buttons = Buttons(),
    val footnote: String = "No commitment, cancel anytime",
    val backgroundImage: String? = null
) {
    companion object {
        /**
         * Every argument is given explicitly, so later changes to the constructor defaults don't
         * reach this preset. Compared with UpsellScreenInfo(), it has a different title text, a
         * trial template with ** markers and a line break, two value props instead of three, and
         * anonymous button text "Sign In to start". Its ButtonDetails are built by position, so
         * reordering that class's String parameters would swap colours and texts here without a
         * compile error.
         */
        val DEFAULT_MOBILE = UpsellScreenInfo(
            premiumLogoVisible = true,
            title = Title(
                text = "All your news, no commercials",
                color = "#EAE8E2"
            ),
            valuePropsColor = "#EAE8E2",
            priceTag = PriceTag(
                priority = 0,
                trial = PriceTagItem(
                    "**{trialDuration} {trialUnit} Free Trial**\nThen just {price}/{timeUnit}",
                    null
                ),
                offer = PriceTagItem(
                    "Only {offerPrice} for the first {offerDuration}, then just {price}/{timeUnit}",
                    null
                ),
                resubscribe = PriceTagItem(
                    "Just {price}/{timeUnit}",
                    null
                )
            ),
            valueProps = listOf(
                ValueProp("Enjoy ad-free news from 400+ local, national, and global channels", null),
                ValueProp("Listening mode for driving", null)
            ),
            buttons = Buttons(
                trial = ButtonDetails(
                    "#04233C",
                    "#EAE8E2",
                    "#EAE8E2",
                    "#04233C",
                    "Start my free trial",
                    "{price}/month after trial",
                    null
                ),
                offer = ButtonDetails(
                    "#04233C",
                    "#EAE8E2",
                    "#EAE8E2",
                    "#04233C",
                    "Buy offer",
                    null,
                    null
                ),
                resubscribe = ButtonDetails(
                    "#04233C",
                    "#EAE8E2",
                    "#EAE8E2",
                    "#04233C",
                    "Subscribe",
                    null,
                    null
                ),
                anonymous = ButtonDetails(
                    "#04233C",
                    "#EAE8E2",
                    "#EAE8E2",
                    "#04233C",
                    "Sign In to start",
                    null,
                    null
                )
            ),
            footnote = "No commitment, cancel anytime",
            backgroundImage = null
        )
    }

    /**
     * The default text has a line break and a trailing period, unlike the title in DEFAULT_MOBILE.
     */
    data class Title(
        val text: String = "All your news, \n no commercials.",
        val color: String = "#EAE8E2"
    )

    /**
     * Holds one template per purchase case. priority defaults to 0 and is not read in this file.
     */
    data class PriceTag(
        val priority: Int = 0,
        val trial: PriceTagItem = PriceTagItem(
            text = "{trialDuration}-{trialUnit} free trial, then just {price}/{timeUnit}",
            icon = null
        ),
        val offer: PriceTagItem = PriceTagItem(
            text = "Only {offerPrice} for the first {offerDuration}, then just {price}/{timeUnit}",
            icon = null
        ),
        val resubscribe: PriceTagItem = PriceTagItem(
            text = "Just {price}/{timeUnit}",
            icon = null
        )
    )

    /**
     * Has no defaults, so every caller must pass both values. A null icon means none.
     */
    data class PriceTagItem(
        val text: String,
        val icon: String?
    )

    /**
     * Like PriceTagItem, it has no defaults, and icon may be null.
     */
    data class ValueProp(
        val feature: String,
        val icon: String?
    )

    /**
     * All four defaults share one colour scheme and differ only in text. Only trial has a
     * subheading, which contains the {price} placeholder.
     */
    data class Buttons(
        val trial: ButtonDetails = ButtonDetails(
            backgroundColor = "#04233C",
            backgroundColorFocused = "#EAE8E2",
            textColor = "#EAE8E2",
            textColorFocused = "#04233C",
            text = "Start my free trial",
            subheading = "{price}/month after trial",
            icon = null
        ),
        val offer: ButtonDetails = ButtonDetails(
            backgroundColor = "#04233C",
            backgroundColorFocused = "#EAE8E2",
            textColor = "#EAE8E2",
            textColorFocused = "#04233C",
            text = "Buy offer",
            subheading = null,
            icon = null
        ),
        val resubscribe: ButtonDetails = ButtonDetails(
            backgroundColor = "#04233C",
            backgroundColorFocused = "#EAE8E2",
            textColor = "#EAE8E2",
            textColorFocused = "#04233C",
            text = "Subscribe",
            subheading = null,
            icon = null
        ),
        val anonymous: ButtonDetails = ButtonDetails(
            backgroundColor = "#04233C",
            backgroundColorFocused = "#EAE8E2",
            textColor = "#EAE8E2",
            textColorFocused = "#04233C",
            text = "Sign in to start",
            subheading = null,
            icon = null
        )
    )

    /**
     * Holds a normal and a focused colour for both background and text. In the defaults the
     * focused pair is the unfocused pair swapped.
     */
    data class ButtonDetails(
        val backgroundColor: String,
        val backgroundColorFocused: String,
        val textColor: String,
        val textColorFocused: String,
        val text: String,
        val subheading: String?,
        val icon: String?
    )
}
