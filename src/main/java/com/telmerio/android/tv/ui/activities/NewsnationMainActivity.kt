package com.telmerio.android.tv.ui.activities

/**
 * The main screen LoadingActivity opens. Injected through NewsnationMainActivityInjector, which
 * sets the same fields as for MainActivity.
 */
class NewsnationMainActivity : NewsnationMainBaseActivity()
