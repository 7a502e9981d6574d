/*
 * Holds one composable lambda for a button's row content: large black text asking for a new code.
 * Because it lives in an object, every use shares this single lambda instance.
 */
package app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elvivo.newsnation.R

object CableAuthScreenSingletons {
    // Button content that asks for a new code
    val lambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.get_new_code),
            fontSize = 24.sp,
            color = colorResource(R.color.black),
        )
    }
}
