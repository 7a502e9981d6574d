package ratingdialog

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.dialog.FormStatus

/**
 * A single stored lambda, so every caller passes the same instance each time.
 */
object RatingDialogContent {
    // Content shown for each stage while the dialog animates between stages
    val animatedContentLambda: @Composable AnimatedContentScope.(FormStatus.RatingDialogStage) -> Unit =
        { stage ->
            RatingDialogStageContent(stage)
        }
}
