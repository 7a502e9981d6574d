/*
 * Lazily created singleton that forwards exceptions and custom key-value pairs to the
 * FirebaseCrashlytics instance.
 */
package analytics3;

public class CrashlyticsWrapper {
    private static CrashlyticsWrapper instance = null;

    public static CrashlyticsWrapper getInstance() {
        if (instance == null) {
            instance = new CrashlyticsWrapper();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public CrashlyticsWrapper setCustomKey(String key, String value) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        // Returns the shared instance so several keys can be set in one chain.
        return getInstance();
    }
}
