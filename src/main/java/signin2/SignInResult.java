/*
 * Parcelable sign-in outcome with a version code, a status code and an intent. A status code of 0
 * maps to Status.D and any other value maps to Status.H.
 */
package signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class SignInResult extends t8.a_2 implements q8.f_2 {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int versionCode;
    private Intent intent;
    private int statusCode;

    public SignInResult() {
        // Defaults to version 2, status 0 and no intent, so i() on a new instance returns
        // Status.D.
        this(2, 0, null);
    }

    @Override
    public final Status i() {
        return this.statusCode == 0 ? Status.D : Status.H;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int version = this.versionCode;
        int headerPosition = t8.b_2.a(parcel);
        // Field ids 1, 2 and 3 here must match the ids that SignInResultCreator reads.
        t8.b_2.k(parcel, 1, version);
        t8.b_2.k(parcel, 2, this.statusCode);
        t8.b_2.p(parcel, 3, this.intent, flags, false);
        t8.b_2.b(parcel, headerPosition);
    }

    SignInResult(int versionCode, int statusCode, Intent intent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.intent = intent;
    }
}
