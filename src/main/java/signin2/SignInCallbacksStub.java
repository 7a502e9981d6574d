/*
 * Handles incoming transactions for the sign-in callbacks by decoding each parcel according to its
 * code. Codes 3, 4, 6, 7, 8 and 9 read their values, reply with no exception and return true. Only
 * code 8 passes its result on, to onAuthResult. Any other code returns false and writes no reply.
 */
package signin2;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends h9.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean e1(int code, Parcel parcel, Parcel reply, int flags) {
        // Code 3 is handled after this chain; every other code goes through it.
        if (code != 3) {
            if (code == 4) {
                Status status = (Status) h9.c_2.a(parcel, Status.CREATOR);
                h9.c_2.b(parcel);
            } else if (code == 6) {
                Status status = (Status) h9.c_2.a(parcel, Status.CREATOR);
                h9.c_2.b(parcel);
            } else if (code == 7) {
                Status status = (Status) h9.c_2.a(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) h9.c_2.a(parcel, GoogleSignInAccount.CREATOR);
                h9.c_2.b(parcel);
            } else if (code == 8) {
                SignInAuthResult signInAuthResult = (SignInAuthResult) h9.c_2.a(parcel, SignInAuthResult.CREATOR);
                h9.c_2.b(parcel);
                onAuthResult(signInAuthResult);
            } else if (code != 9) {
                // Codes that are not listed, such as 5, end here with false and write no reply.
                return false;
            } else {
                GrantedScopes grantedScopes = (GrantedScopes) h9.c_2.a(parcel, GrantedScopes.CREATOR);
                h9.c_2.b(parcel);
            }
            reply.writeNoException();
            return true;
        }
        // Code 3 carries two values, a p8.b_2 followed by a SignInResult, and they are read in
        // that order.
        p8.b_2 connectionResult = (p8.b_2) h9.c_2.a(parcel, p8.b_2.CREATOR);
        SignInResult signInResult = (SignInResult) h9.c_2.a(parcel, SignInResult.CREATOR);
        h9.c_2.b(parcel);
        reply.writeNoException();
        return true;
    }
}
