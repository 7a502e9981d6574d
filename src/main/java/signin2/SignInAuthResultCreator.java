/*
 * Rebuilds a SignInAuthResult by walking the parcel's fields up to end and assigning each one by
 * its id.
 */
package signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import s8.p0_2;

public final class SignInAuthResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.x(parcel);
        p8.b_2 connectionResult = null;
        p0_2 resolution = null;
        int versionCode = 0;
        // Field 1 is versionCode, field 2 the connectionResult and field 3 the resolution; any
        // other id goes to SafeParcelReader.w. Absent fields stay 0 or null, so a parcel holding
        // only field 3 gives versionCode 0 and a null connectionResult.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.p(parcel);
            int fieldId = SafeParcelReader.k(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.w(parcel, header);
                    } else {
                        resolution = SafeParcelReader.e(parcel, header, p0_2.CREATOR);
                    }
                } else {
                    connectionResult = SafeParcelReader.e(parcel, header, p8.b_2.CREATOR);
                }
            } else {
                versionCode = SafeParcelReader.r(parcel, header);
            }
        }
        SafeParcelReader.j(parcel, end);
        return new SignInAuthResult(versionCode, connectionResult, resolution);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SignInAuthResult[size];
    }
}
