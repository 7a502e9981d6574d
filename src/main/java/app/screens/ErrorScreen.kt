/*
 * Draws a full error screen on black: an icon, a white message and one gray button that runs the
 * caller's callback. ErrorScreen always uses the error-outline drawable and forwards everything
 * else to ErrorScreenContent. ErrorScreenContent stacks the three items in a horizontally centered
 * column.
 */
package app.screens

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvivo.newsnation.R

@Composable
fun ErrorScreen(message: String, buttonText: String, onButtonClicked: () -> Unit) {
    // The callback is passed by position after the named arguments, which Kotlin accepts because
    // it sits in its declared last place.
    ErrorScreenContent(
        icon = R.drawable.ic_error_outline,
        message = message,
        buttonText = buttonText,
        onButtonClicked,
    )
}

@Composable
fun ErrorScreenContent(@DrawableRes icon: Int, message: String, buttonText: String, onButtonClicked: () -> Unit) {
    // The column has no size modifier, so it wraps its children. SpaceEvenly can only spread them
    // apart if the parent hands the column extra room.
    Column(
        modifier = Modifier
            .background(Color.Black),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding comes after size, so the 8 dp bottom padding is taken from inside the 72 dp box.
        // That shrinks the drawn icon to 72 by 64 instead of adding space below it.
        Image(
            painter = painterResource(id = icon),
            contentDescription = "Error icon",
            modifier = Modifier
                .size(72.dp)
                .padding(bottom = 8.dp)
                .focusable(false)
        )
        // Icon and message are marked not focusable, leaving the button as the element in this
        // column meant to take focus.
        Text(
            text = message,
            color = Color.White,
            modifier = Modifier
                .focusable(false)
                .padding(bottom = 4.dp),
            fontSize = 24.sp
        )

        Button(
            onClick = onButtonClicked,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Gray,
                contentColor = Color.White
            )
        ) {
            Text(buttonText)
        }
    }
}
