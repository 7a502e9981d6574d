package com.telmerio.android.common.widget

/** media3-ui's subtitle view (setCues). */
typealias SubtitleView = androidx.media3.ui.SubtitleView
