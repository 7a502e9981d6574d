/*
 * Renders a menu for directional-key navigation: a row of two pill buttons (search and settings)
 * that show their label only while focused, a full-width weather bar below them, and a clock
 * aligned to the end. Each RoundedButton reports its focus through onFocusChanged into one of two
 * Boolean states in MenuWidget, and their derived OR hides the clock while either button is
 * focused. WeatherButton uses the caller's focusRequester, sends Up to the search button and
 * reports Down through onBottomFocus. On API 24 and up the clock text is refreshed every minute;
 * below that it stays empty and the clock is never composed.
 */
package app.menu

import android.icu.text.SimpleDateFormat
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import app.keyboard.CustomText
import coil.compose.AsyncImage
import com.elvivo.newsnation.R
import kotlinx.coroutines.delay
import java.util.Date
import java.util.Locale

@Composable
fun MenuWidget(
    focusRequester: FocusRequester,
    city: String,
    temperature: String,
    weatherIcon: String,
    onSettingsClick: () -> Unit,
    onWeatherClick: () -> Unit,
    onSearchClick: () -> Unit,
    onBottomFocus: () -> Unit,
) {
    // Written only by the search button's focus callback, so it is true while search holds focus.
    val isMenuExpanded = remember { mutableStateOf(false) }
    // Written only by the settings button's focus callback.
    val isSettingsExpanded = remember { mutableStateOf(false) }
    // Recomputes only when either flag changes; AnimatedVisibility reads it to hide the clock
    // while either button is focused.
    val isMenuOrSettingsExpanded = remember {
        derivedStateOf { isMenuExpanded.isMenuExpanded() || isSettingsExpanded.isSettingsExpanded() }
    }
    // Shared by the search button, which attaches it, and WeatherButton, which requests focus
    // through it when Up is pressed.
    val searchFocusRequester = FocusRequester()

    // Computed once at first composition; below API 24 it starts empty, and the isNotEmpty check
    // further down then skips the clock entirely.
    val timeFormatted = remember {
        mutableStateOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) getCurrentTime() else "")
    }

    // The check sits outside the effect, so the API-gated getCurrentTime is only reached on API 24
    // and up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Refresh the displayed time once a minute
        LaunchedEffect(Unit) {
            // The first wait is a full minute because the state already holds the current time.
            // For example, a widget composed at 10:15:40 first refreshes near 10:16:40, so the
            // shown minute can lag the real one by up to a minute.
            delay((60L * 1000L))
            // Keyed on Unit, so recomposition never restarts it; the loop ends only when the
            // composable leaves composition and the coroutine is cancelled.
            while (true) {
                // setTemperature is a plain setter on the String state; here it stores the clock
                // text.
                timeFormatted.setTemperature(getCurrentTime())
                delay((60L * 1000L))
            }
        }
    }

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 16.dp, end = 11.dp),
    ) {
        Row(
            modifier = Modifier.padding(bottom = 10.dp),
        ) {
            // Only this button gets an explicit requester, so WeatherButton can move focus to it
            // on Up.
            RoundedButton(
                focusRequester = searchFocusRequester,
                label = stringResource(R.string.search),
                icon = painterResource(R.drawable.search),
                focusedIcon = painterResource(R.drawable.search_focus),
                onFocusChanged = { isMenuExpanded.setMenuExpanded(it) },
                onClick = onSearchClick,
            )

            // Falls back to RoundedButton's default FocusRequester, which nothing else references.
            RoundedButton(
                label = stringResource(R.string.settings),
                icon = painterResource(R.drawable.ic_channel_settings),
                focusedIcon = painterResource(R.drawable.ic_channel_settings_focused),
                onFocusChanged = { isSettingsExpanded.setSettingsExpanded(it) },
                onClick = onSettingsClick,
            )

            // Takes the leftover width, keeping both buttons at the start of the row.
            Spacer(modifier = Modifier.weight(1f))
        }

        // Uses the caller's focusRequester, so the caller can put focus on the weather bar.
        WeatherButton(
            focusRequester = focusRequester,
            upFocusRequester = searchFocusRequester,
            city = city,
            weatherIcon = weatherIcon,
            temperature = temperature,
            onBottomFocus = onBottomFocus,
            onWeatherClick = onWeatherClick,
        )
    }

    // False only when the time was never set, which happens below API 24.
    if (timeFormatted.getTemperature().isNotEmpty()) {
        // Fades the clock out over 100 ms when either button gains focus and back in once both
        // lose it.
        AnimatedVisibility(
            visible = !(isMenuOrSettingsExpanded.isButtonFocused()),
            enter = fadeIn(animationSpec = tween(100)),
            exit = fadeOut(animationSpec = tween(100)),
        ) {
            // Aligned to the end with 26 dp of top padding; where it lands relative to the menu
            // Column depends on the caller's layout.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(top = 26.dp, end = 11.dp),
                horizontalAlignment = Alignment.End,
            ) {
                CustomText(
                    text = timeFormatted.getTemperature(),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(R.color.primary_white),
                )

                Spacer(modifier = Modifier.height(36.dp))
            }
        }
    }
}

/**
 * Draws a pill button that shows only its icon until focused; on focus it swaps to focusedIcon,
 * makes its background fully opaque and animates its label in. Focus comes from the interaction
 * source that clickable writes to, and each change is forwarded to onFocusChanged.
 */
@Composable
private fun RoundedButton(
    focusRequester: FocusRequester = FocusRequester(),
    label: String,
    icon: Painter,
    focusedIcon: Painter,
    onFocusChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    // Remembered so one source outlives recomposition; clickable emits focus interactions into it,
    // and collectIsFocusedAsState turns them into state.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    // Keyed on the focus value, so the callback runs once per change, plus once with false at
    // first composition.
    LaunchedEffect(isFocused.isButtonFocused()) { onFocusChanged(isFocused.isButtonFocused()) }
    // focusRequester sits before clickable, so requests reach the focus target that clickable
    // adds. The background alpha is 1.0 when focused and 0.14 otherwise.
    Row(
        modifier =
            Modifier
                .padding(end = 12.dp)
                .height(34.dp)
                .focusRequester(focusRequester)
                .background(
                    color = colorResource(R.color.primary_white).copy(alpha = if (isFocused.isButtonFocused()) 1.0f else 0.14f),
                    shape = RoundedCornerShape(25.dp),
                ).clickable(
                    interactionSource = interactionSource,
                    onClick = onClick,
                    indication = ripple(),
                ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = if (isFocused.isButtonFocused()) focusedIcon else icon,
            contentDescription = "Rounded Button ${label}",
            modifier =
                Modifier
                    .padding(horizontal = 9.dp)
                    .size(16.dp),
        )
        // The label exists only in the expanded state, so the row widens on focus;
        // WeatherTextTransition fades the content and animates the change in width.
        AnimatedContent(
            targetState = isFocused.isButtonFocused(),
            transitionSpec = WeatherTextTransition,
            label = "",
        ) { isExpanded ->
            if (isExpanded) {
                CustomText(
                    text = label,
                    modifier = Modifier.padding(end = 10.dp),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 13.sp,
                    color =
                        if (isFocused.isButtonFocused()) {
                            colorResource(R.color.primary_blue)
                        } else {
                            // Reached while the expanded content fades out after focus has left:
                            // that content still holds isExpanded = true but reads the current
                            // focus, which is now false.
                            colorResource(R.color.primary_white).copy(0.14f)
                        },
                )
            }
        }
    }
}

/**
 * Draws a full-width bar with the city, a remotely loaded weather icon and the temperature; on
 * focus the background turns opaque, the text turns blue and a pencil icon appears. Unlike
 * RoundedButton it adds its own focusable and intercepts the Up and Down keys.
 */
@Composable
private fun WeatherButton(
    focusRequester: FocusRequester,
    upFocusRequester: FocusRequester,
    city: String,
    weatherIcon: String,
    temperature: String,
    onBottomFocus: () -> Unit,
    onWeatherClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    // focusRequester comes before focusable, so a request through the caller's requester focuses
    // this bar.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(
                    colorResource(R.color.primary_white).copy(alpha = if (isFocused.isButtonFocused()) 1f else 0.14f),
                    RoundedCornerShape(2.dp),
                ).clickable(
                    interactionSource = interactionSource,
                    onClick = onWeatherClick,
                    indication = ripple(),
                ).focusRequester(focusRequester)
                .focusable(interactionSource = interactionSource)
                .onKeyEvent {
                    // Returning true consumes Up and Down, so default focus search does not also
                    // act on them; other keys return false and continue to other handlers.
                    when {
                        (it.key == Key.DirectionUp) -> {
                            // Up always goes to the search button, whatever the screen geometry.
                            upFocusRequester.requestFocus()
                            true
                        }
                        (it.key == Key.DirectionDown) -> {
                            // Down is handed to the caller instead of moving focus from here.
                            onBottomFocus()
                            true
                        }
                        else -> false
                    }
                }.padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Takes the remaining width and ellipsizes on one line, so a long city name cannot push
        // the icon and temperature out of the row.
        CustomText(
            text = city,
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.SemiBold,
            fontSize = 13.sp,
            color =
                colorResource(
                    if (isFocused.isButtonFocused()) R.color.primary_blue else R.color.primary_white,
                ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        // Coil loads weatherIcon and shows the placeholder until the load finishes; the tint
        // recolors the icon to a single color.
        AsyncImage(
            model = weatherIcon,
            placeholder = painterResource(R.drawable.no_container_placeholder),
            contentDescription = "Weather Icon",
            modifier =
                Modifier
                    .padding(start = 8.dp, end = 6.dp)
                    .size(22.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(colorResource(R.color.weather_icon)),
        )

        CustomText(
            text = temperature,
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp,
            color =
                colorResource(
                    if (isFocused.isButtonFocused()) R.color.primary_blue else R.color.primary_white,
                ),
        )

        // Kept in layout at alpha 0 when unfocused, so the row's width does not change when focus
        // arrives.
        Image(
            painter = painterResource(R.drawable.pencil),
            contentDescription = "Chevron Right",
            modifier =
                Modifier
                    .alpha(if (isFocused.isButtonFocused()) 1f else 0f)
                    .padding(start = 4.dp, end = 6.dp)
                    .size(16.dp),
        )
    }
}

/**
 * These pairs are plain getters and setters on value, and their names do not limit which state
 * they are used on; for example, get/setTemperature hold the clock text.
 */
private fun MutableState<Boolean>.isMenuExpanded() = value

private fun MutableState<Boolean>.setMenuExpanded(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.isSettingsExpanded() = value

private fun MutableState<Boolean>.setSettingsExpanded(value: Boolean) {
    this.value = value
}

private fun MutableState<String>.getTemperature() = value

private fun MutableState<String>.setTemperature(value: String) {
    this.value = value
}

/**
 * Also reads the derived menu-or-settings state, not only focus states.
 */
private fun State<Boolean>.isButtonFocused() = this.value

@RequiresApi(Build.VERSION_CODES.N)
private fun getCurrentTime(): String {
    // Uses 12-hour time with a two-digit hour and an AM/PM marker, for example 03:07 PM, in the
    // current default locale, with a new formatter on each call.
    val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
    return sdf.format(Date())
}
