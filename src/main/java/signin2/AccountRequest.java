/*
 * Parcelable request that carries a version code and an account.
 * SignInServiceProxy.sendAccountRequest sends it, and AccountRequestCreator reads it back.
 */
package signin2;

import android.os.Parcel;
import android.os.Parcelable;

import s8.n0_2;

public final class AccountRequest extends t8.a_2 {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    final n0_2 account;
    final int versionCode;

    AccountRequest(int versionCode, n0_2 account) {
        this.versionCode = versionCode;
        this.account = account;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 for versionCode and 2 for account must match the ids that
        // AccountRequestCreator dispatches on.
        int headerPosition = t8.b_2.a(parcel);
        t8.b_2.k(parcel, 1, this.versionCode);
        t8.b_2.p(parcel, 2, this.account, flags, false);
        t8.b_2.b(parcel, headerPosition);
    }
}
