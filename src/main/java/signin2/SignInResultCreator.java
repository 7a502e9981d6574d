/*
 * Rebuilds a SignInResult from a parcel by reading each field header up to end and filling in the
 * matching value.
 */
package signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.x(parcel);
        Intent intent = null;
        int versionCode = 0;
        int statusCode = 0;
        // Field 1 is versionCode, field 2 statusCode and field 3 the intent; any other id goes to
        // SafeParcelReader.w. An empty parcel gives versionCode 0, not the 2 set by the
        // no-argument constructor, while statusCode 0 still makes i() return Status.D.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.p(parcel);
            int fieldId = SafeParcelReader.k(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.w(parcel, header);
                    } else {
                        intent = SafeParcelReader.e(parcel, header, Intent.CREATOR);
                    }
                } else {
                    statusCode = SafeParcelReader.r(parcel, header);
                }
            } else {
                versionCode = SafeParcelReader.r(parcel, header);
            }
        }
        SafeParcelReader.j(parcel, end);
        return new SignInResult(versionCode, statusCode, intent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
