/*
 * Serves two sign-in service calls. Each first checks the binder caller's UID and throws
 * SecurityException when the check fails. C then acts through a store built from the context. U
 * picks options and builds a sign-in client with them, taking one of two calls on it depending on
 * whether an account is stored.
 */
package signin;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.c_2;
import signin.p_2;
import signin.q_2;

public final class SignInService extends q_2 {

  private final Context context;

  public SignInService(Context context) {
    this.context = context;
  }

  /**
   * Binder.getCallingUid reflects the current incoming transaction, so this check must run on the
   * thread handling that call.
   */
  private final void enforceGooglePlayCaller() {
    if (!x8.o_2.a(context, Binder.getCallingUid())) {
      throw new SecurityException("Calling UID " + Binder.getCallingUid() + " is not Google Play services.");
    }
  }

  @Override
  public final void C() {
    enforceGooglePlayCaller();
    p_2.a(context).b();
  }

  @Override
  public final void U() {
    enforceGooglePlayCaller();
    // The account and options come from the same storage object. Stored options are used only when
    // an account exists; otherwise GoogleSignInOptions.J applies.
    c_2 storage = c_2.b(context);
    GoogleSignInAccount account = storage.c();
    GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.J;
    if (account != null) {
      googleSignInOptions = storage.d();
    }
    GoogleSignInClient customClient = GoogleSignIn.getClient(context, googleSignInOptions);
    if (account != null) {
      customClient.w();
    } else {
      customClient.x();
    }
  }
}
