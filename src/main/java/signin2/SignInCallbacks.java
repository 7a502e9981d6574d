/*
 * Callback with one method, which receives the SignInAuthResult that SignInCallbacksStub decodes
 * for code 8.
 */
package signin2;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onAuthResult(SignInAuthResult signInAuthResult);
}
