/*
 * Client-side proxy for the sign-in service binder. Each call builds a parcel holding the
 * callbacks followed by the options and sends it with code 102 for sign-in or 103 for revoke.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInServiceProxy extends g9.a_2 implements IInterface {

  /**
   * Package-private, so proxies are created only from inside the signin package.
   */
  SignInServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
  }

  public final void revokeAccess(SignInCallbacks iSignInCallbacks, GoogleSignInOptions googleSignInOptions) {
    Parcel parcel = n();
    g9.p_2.d(parcel, iSignInCallbacks);
    g9.p_2.c(parcel, googleSignInOptions);
    p(103, parcel);
  }

  public final void signIn(SignInCallbacks iSignInCallbacks, GoogleSignInOptions googleSignInOptions) {
    Parcel parcel = n();
    g9.p_2.d(parcel, iSignInCallbacks);
    g9.p_2.c(parcel, googleSignInOptions);
    p(102, parcel);
  }

}
