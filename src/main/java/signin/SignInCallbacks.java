/*
 * Declares the binder interface that delivers sign-in, account and revoke results, each with a
 * Status.
 */
package signin;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface SignInCallbacks extends IInterface {
    void onRevokeResult(Status status);

    void onSignInAccount(GoogleSignInAccount account, Status status);

    void onSignInResult(Status status);
}
