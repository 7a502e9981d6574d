/*
 * Parcelable reply that carries a version code, a connectionResult and a resolution, exposed
 * through getters. SignInCallbacksStub passes it to onAuthResult for transaction code 8.
 */
package signin2;

import android.os.Parcel;
import android.os.Parcelable;

import s8.p0_2;

public final class SignInAuthResult extends t8.a_2 {
    public static final Parcelable.Creator<SignInAuthResult> CREATOR = new SignInAuthResultCreator();
    final int versionCode;
    private final p8.b_2 connectionResult;
    private final p0_2 resolution;

    SignInAuthResult(int versionCode, p8.b_2 connectionResult, p0_2 resolution) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolution = resolution;
    }

    public final p8.b_2 getConnectionResult() {
        return this.connectionResult;
    }

    public final p0_2 getResolution() {
        return this.resolution;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes field ids 1 to 3 in the order versionCode, connectionResult, resolution.
        // SignInAuthResultCreator expects the same ids.
        int headerPosition = t8.b_2.a(parcel);
        t8.b_2.k(parcel, 1, this.versionCode);
        t8.b_2.p(parcel, 2, this.connectionResult, flags, false);
        t8.b_2.p(parcel, 3, this.resolution, flags, false);
        t8.b_2.b(parcel, headerPosition);
    }
}
