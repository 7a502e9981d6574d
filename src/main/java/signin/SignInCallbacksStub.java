/*
 * Receives incoming transactions for the sign-in callback interface and dispatches them by code.
 * Code 101 delivers an account with its status, 102 a sign-in status and 103 a revoke status. Each
 * handled code reports no exception in the reply and returns true; any other code returns false.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends g9.o_2 implements SignInCallbacks {
  public SignInCallbacksStub() {
    super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
  }

  @Override
  protected final boolean n(int code, Parcel parcel, Parcel reply, int flags) {
    if (code != 101) {
      if (code != 102) {
        if (code != 103) {
          return false;
        }
        Status revokeStatus = (Status) g9.p_2.a(parcel, Status.CREATOR);
        g9.p_2.b(parcel);
        onRevokeResult(revokeStatus);
        reply.writeNoException();
        return true;
      }
      Status signInStatus = (Status) g9.p_2.a(parcel, Status.CREATOR);
      g9.p_2.b(parcel);
      onSignInResult(signInStatus);
      reply.writeNoException();
      return true;
    }
    // For code 101 the account is read before the status, so the sender must write them in that
    // order.
    GoogleSignInAccount account = (GoogleSignInAccount) g9.p_2.a(parcel, GoogleSignInAccount.CREATOR);
    Status accountStatus = (Status) g9.p_2.a(parcel, Status.CREATOR);
    g9.p_2.b(parcel);
    onSignInAccount(account, accountStatus);
    reply.writeNoException();
    return true;
  }
}
