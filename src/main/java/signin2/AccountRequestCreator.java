/*
 * Rebuilds an AccountRequest from a parcel by reading one header after another until the data
 * position reaches end, then dispatching on each header's field id.
 */
package signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import s8.n0_2;

public final class AccountRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.x(parcel);
        n0_2 account = null;
        int versionCode = 0;
        // Fields can arrive in any order: field 1 fills versionCode, field 2 fills the account,
        // and any other id goes to SafeParcelReader.w. A missing field keeps its default, so a
        // parcel with only field 2 gives versionCode 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.p(parcel);
            int fieldId = SafeParcelReader.k(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.w(parcel, header);
                } else {
                    account = SafeParcelReader.e(parcel, header, n0_2.CREATOR);
                }
            } else {
                versionCode = SafeParcelReader.r(parcel, header);
            }
        }
        SafeParcelReader.j(parcel, end);
        return new AccountRequest(versionCode, account);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AccountRequest[size];
    }
}
