/*
 * Wraps an IBinder, giving its constructor a service name string along with the binder, and
 * exposes one call that sends an AccountRequest.
 */
package signin2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends h9.a_2 implements IInterface {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes accountRequest and then signInCallbacks into the parcel taken from n(), and passes
     * that parcel to p with code 12.
     */
    public final void sendAccountRequest(AccountRequest accountRequest, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel data = n();
        h9.c_2.c(data, accountRequest);
        h9.c_2.d(data, signInCallbacks);
        p(12, data);
    }
}
