/*
 * Converts a downloaded upsell-screen configuration into the app's feature-flag model of the same
 * shape, copying each field. The public nullable map is the entry point. Nested objects go through
 * the private map overloads, which Kotlin picks by the argument's declared type. A null input
 * yields null, and plain values such as text, colors and icons are passed through unchanged.
 */
package mapping

import app.featureflags.UpsellScreenInfo as UpsellScreenInfo2
import com.telmerio.android.common.model.flagmanager.UpsellScreenInfo

class UpsellScreenMapper {
    /**
     * Each of the four button slots is converted separately by the overload that matches its type.
     */
    private fun map(buttons: UpsellScreenInfo.Buttons) = UpsellScreenInfo2.Buttons(
        trial = map(buttons.trial),
        offer = map(buttons.offer),
        resubscribe = map(buttons.resubscribe),
        anonymous = map(buttons.anonymous)
    )

    /**
     * The three tag items are converted one by one, and priority is copied as is.
     */
    private fun map(priceTag: UpsellScreenInfo.PriceTag) = UpsellScreenInfo2.PriceTag(
        trial = map(priceTag.trial),
        offer = map(priceTag.offer),
        resubscribe = map(priceTag.resubscribe),
        priority = priceTag.priority
    )

    private fun map(title: UpsellScreenInfo.Title) = UpsellScreenInfo2.Title(
        text = title.text,
        color = title.color
    )

    private fun map(button: UpsellScreenInfo.ButtonDetails) = UpsellScreenInfo2.ButtonDetails(
        text = button.text,
        icon = button.icon,
        subheading = button.subheading,
        backgroundColor = button.backgroundColor,
        textColor = button.textColor,
        backgroundColorFocused = button.backgroundColorFocused,
        textColorFocused = button.textColorFocused
    )

    private fun map(priceTagItem: UpsellScreenInfo.PriceTagItem) =
        UpsellScreenInfo2.PriceTagItem(
            text = priceTagItem.text,
            icon = priceTagItem.icon
        )

    private fun map(valueProp: UpsellScreenInfo.ValueProp) =
        UpsellScreenInfo2.ValueProp(
            feature = valueProp.feature,
            icon = valueProp.icon
        )

    /**
     * Returns null for a null input. Otherwise run makes the source the receiver, so this.title
     * and the other fields read from the downloaded object.
     */
    fun map(downloadedInfo: UpsellScreenInfo?) = downloadedInfo?.run {
        UpsellScreenInfo2(
            premiumLogoVisible = this.premiumLogoVisible,
            title = map(this.title),
            valueProps = this.valueProps.map {
                // Converts each value prop in list order, so an empty list gives an empty list.
                map(
                    it
                )
            },
            priceTag = map(this.priceTag),
            valuePropsColor = this.valuePropsColor,
            buttons = map(this.buttons),
            footnote = this.footnote,
            backgroundImage = this.backgroundImage
        )
    }
}
