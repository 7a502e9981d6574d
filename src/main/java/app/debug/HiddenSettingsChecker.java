package app.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.telmerio.android.tv.ui.hidden.HiddenSettingsActivity;

import java.util.Timer;
import java.util.TimerTask;

import device.AppContext;

/**
 * Class to track whether the hidden settings menu should be launched.
 * A D-pad key sequence is used as the code to access hidden settings.
 * Code uses the Singleton design pattern.
 */
public class HiddenSettingsChecker {

    // these values represent the D_pad buttons
    private static final String UP = "U";
    private static final String DOWN = "D";
    private static final String RIGHT = "R";
    private static final String LEFT = "L";
    // this value represents the hidden settings menu code.
    private static final String HIDDEN_CODE = "LDULRLURLR";

    /**
     * Grows by one letter per D-pad press while enabled and is never cleared, so matching relies
     * only on the suffix check in onKeyPressed.
     */
    private String keySequence;

    // the hidden settings checker is disabled after 40 seconds
    private boolean enabled = true;

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed object
     * once another thread has published it.
     */
    private static volatile HiddenSettingsChecker instance;

    private HiddenSettingsChecker() {
        keySequence = "";

        // The 40-second window starts when getInstance first creates the singleton, not when the
        // app starts.
        scheduleDisable();
    }

    private void logThreadInfo() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            Log.d("HiddenSettings", "HiddenSettings checker running on the UI thread");
        } else {
            Log.d("HiddenSettings", "HiddenSettings checker running on a separate thread");
        }
    }

    private void disableChecker() {
        enabled = false;
        Log.d("HiddenSettings", "HiddenSettings checker disabled after 40 seconds");
    }

    private void scheduleDisable() {

        Log.d("HiddenSettings", "HiddenSettings will be disabled after some seconds");

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, not the main looper
                // thread.
                logThreadInfo();
                disableChecker();
            }
        };

        // Schedule the task to run after 40 seconds
        new Timer().schedule(task, 40000L);
    }

    /**
     * Provide an instance of this class, to begin listening to keys.
     *
     * @return the shared instance
     */
    public static HiddenSettingsChecker getInstance() {

        if (instance == null) {
            synchronized (HiddenSettingsChecker.class) {
                if (instance == null) {
                    instance = new HiddenSettingsChecker();
                }
            }
        }
        return instance;
    }

    private String keyToLetter(int keycode) {
        switch (keycode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return DOWN;
        }
        return "";
    }

    /**
     * Appends the pressed key to the sequence and launches the hidden settings
     * once the code has been entered.
     *
     * @param keyCode the pressed key's code
     */
    public void onKeyPressed(int keyCode) {

        // Exit if the hidden settings checker is disabled.
        if (!enabled) {
            return;
        }

        // Any key other than the four D-pad directions adds an empty string, so it neither
        // advances nor resets a partly entered code.
        String letter = keyToLetter(keyCode);
        keySequence += letter;

        // If a D-pad press completed the hidden settings code:
        if (!letter.isEmpty() && keySequence.endsWith(HIDDEN_CODE)) {
            // keySequence is not reset here. No leading part of HIDDEN_CODE equals its trailing
            // part, so each further launch needs ten fresh presses.
            launchHiddenSettings();
        }
    }

    /**
     * Launch the hidden settings menu.
     */
    public void launchHiddenSettings() {

        Context context = AppContext.getContext();
        Intent i = new Intent(context, HiddenSettingsActivity.class);
        // NEW_TASK lets startActivity run from a context that is not an Activity. SINGLE_TOP
        // reuses the activity if it is already on top instead of stacking a copy.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }
}
