/*
 * Shows a rating prompt dialog for a TV screen whose heading, buttons and focus follow a stage
 * value. RatingDialog collects the view model's state and passes its fields and the model's
 * callbacks to RatingDialogContent. RatingDialogContent holds no dialog state of its own beyond
 * focus and a coroutine scope, so its no-op default lambdas let it run without a model. A chosen
 * rating goes back to the model, and the stage carried by the next state picks the prompt text in
 * RequestFeedbackPrompt, whether the store button shows and what the skip button says.
 */
package ratingdialog

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmerio.android.tv.ui.dialogs.rating.RatingDialogViewModel
import tv.ui.components.TransparentButton
import app.dialog.RatingDialogEventLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.appFontFamily

@Composable
fun RatingDialog(
    model: RatingDialogViewModel = viewModel(),
    isAmazon: Boolean
) {
    // The delegate re-reads the flow's latest value, so each new state recomposes the content with
    // fresh arguments.
    val state by model.state.collectAsState()
    // Arguments are positional, so their order must match RatingDialogContent's parameter list;
    // the method references stay bound to this model instance.
    RatingDialogContent(state.answerSelected, state.rating, state.dialogStage, isAmazon, model::onSkip, model::onRatingSelected, model::onRateOnPlayStoreClick, model::onRatingPreSelected)
}

@Composable
fun RatingDialogContent(
    isAnswerSelected: Boolean,
    rating: Int,
    dialogStage: RatingDialogEventLogger.RatingDialogStage,
    isAmazon: Boolean,
    onSkip: () -> Unit = {},
    onRatingSelected: (Int) -> Unit = {},
    onRateOnPlayStoreClick: () -> Unit = {},
    onRatingPreSelected: (Int) -> Unit = {}
) {
    // Remembered so the same requester survives recomposition; it is attached to the skip button,
    // so requesting focus only works once that button is composed.
    val focusRequester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    // Only LOW_RATE_SELECTED swaps the label to "got it"; every other stage keeps "skip for now".
    val skipBtnText = if (dialogStage == RatingDialogEventLogger.RatingDialogStage.LOW_RATE_SELECTED) {
        com.elvivo.newsnation.R.string.got_it_button_text
    } else {
        com.elvivo.newsnation.R.string.skip_for_now_button_text
    }

    // The flag alone picks which store's label the rate button uses; the click callback is the
    // same either way.
    val defaultRatingBtnText = if (isAmazon) {
        com.elvivo.newsnation.R.string.rate_in_amazon_appstore_button_text
    } else {
        com.elvivo.newsnation.R.string.rate_in_google_play_button_text
    }

    // Every rating first puts focus on the skip button. For a rating of 5 focus then moves one
    // step left, onto the rate button declared before skip in the Row; ratings 1 to 4 leave focus
    // on skip.
    fun onRatingSelectedWithFocusManager(rating: Int) {
        onRatingSelected.invoke(rating)
        focusRequester.requestFocus()
        if (rating == 5) {
            coroutineScope.launch {
                // Give the rate button time to appear before moving focus onto it
                delay(100)
                focusManager.moveFocus(FocusDirection.Left)
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(40.dp)
            .paint(
                painterResource(id = com.elvivo.newsnation.R.drawable.hs_modal_dialog_background),
                contentScale = ContentScale.FillBounds
            )
            .onKeyEvent {
                // Both key-down and key-up of Back are consumed so neither reaches outer handlers,
                // but only key-up calls onSkip, giving one skip per press.
                if (it.key == Key.Back) {
                    if (it.type == KeyEventType.KeyUp) {
                        onSkip.invoke()
                    }
                    true
                } else {
                    false
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The child lambda reads dialogType rather than dialogStage, so the outgoing heading keeps
        // its old text while it fades out.
        AnimatedContent(
            targetState = dialogStage,
            label = "heading",
            transitionSpec = { fadeIn() togetherWith fadeOut() }
        ) { dialogType ->
            RequestFeedbackPrompt(dialogType)
        }
        // The wrapped callback is passed instead of onRatingSelected so the focus moves above
        // happen; the pre-select callback goes straight through.
        composeRatingBar(Modifier.padding(top = 42.dp).width(380.dp), isAnswerSelected, rating, ::onRatingSelectedWithFocusManager, onRatingPreSelected, 64.dp)
        Row(
            modifier = Modifier.padding(top = 88.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // The rate button exists only in the five-star stage, which is also why the focus move
            // after a 5 needs its delay.
            AnimatedVisibility(dialogStage == RatingDialogEventLogger.RatingDialogStage.FIVE_STAR_SELECTED) {
                TransparentButton(modifier = Modifier.widthIn(min = 200.dp), text = stringResource(id = defaultRatingBtnText), onClick = onRateOnPlayStoreClick, verticalPadding = 0.dp)
            }
            // Fixed width here, while the rate button only has a minimum of 200.dp so a longer
            // store label can grow.
            TransparentButton(modifier = Modifier.width(200.dp).focusRequester(focusRequester), text = stringResource(id = skipBtnText), onClick = onSkip, verticalPadding = 16.dp)
        }
    }
}

@Composable
fun RequestFeedbackPrompt(
    stage: RatingDialogEventLogger.RatingDialogStage
) {
    // Stages other than the two named ones fall back to the initial request-rating title and body.
    val (titleRes, bodyRes) = when (stage) {
        RatingDialogEventLogger.RatingDialogStage.FIVE_STAR_SELECTED -> {
            com.elvivo.newsnation.R.string.five_star_selected_title_dialog to com.elvivo.newsnation.R.string.five_star_selected_message_body
        }
        RatingDialogEventLogger.RatingDialogStage.LOW_RATE_SELECTED -> {
            com.elvivo.newsnation.R.string.we_really_appreciate_your_feedback to com.elvivo.newsnation.R.string.low_rate_message_body_for_form_request
        }
        else -> {
            com.elvivo.newsnation.R.string.request_rating_title_dialog to com.elvivo.newsnation.R.string.request_rating_body
        }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(top = 20.dp),
            color = Color.White,
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily
        )
        Text(
            text = stringResource(bodyRes),
            modifier = Modifier.padding(top = 24.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = appFontFamily
        )
    }
}
