package ratingdialog

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.dialog.RatingDialogEventLogger

/**
 * A single stored lambda, so every caller passes the same instance each time.
 */
object RatingDialogContent {
    // Content shown for each stage while the dialog animates between stages
    val animatedContentLambda: @Composable AnimatedContentScope.(RatingDialogEventLogger.RatingDialogStage) -> Unit =
        { stage ->
            RequestFeedbackPrompt(stage)
        }
}
