/*
 * Defines the transform for the button labels: new content fades in over 100 ms after a 50 ms
 * delay while old content fades out over 100 ms, and size changes follow ColorKeyframesFactory.
 */
package app.menu

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

internal val WeatherTextTransition: AnimatedContentTransitionScope<Boolean>.() -> ContentTransform = {
    fadeIn(
        animationSpec = tween(100, 50),
        initialAlpha = 0f,
    ) togetherWith
        fadeOut(
            animationSpec = tween(100),
            targetAlpha = 0f,
        ) using
        SizeTransform(
            sizeAnimationSpec = ColorKeyframesFactory,
        )
}
