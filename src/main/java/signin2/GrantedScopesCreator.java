/*
 * Reads a GrantedScopes back from a parcel, dispatching on each field id until the data position
 * reaches end.
 */
package signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GrantedScopesCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.x(parcel);
        ArrayList<String> scopes = null;
        String token = null;
        // Field 1 becomes the scope list and field 2 the token; any other id goes to
        // SafeParcelReader.w. With no field 2 the token stays null, so the resulting i() returns
        // Status.H.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.p(parcel);
            int fieldId = SafeParcelReader.k(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.w(parcel, header);
                } else {
                    token = SafeParcelReader.f(parcel, header);
                }
            } else {
                scopes = SafeParcelReader.g(parcel, header);
            }
        }
        SafeParcelReader.j(parcel, end);
        return new GrantedScopes(scopes, token);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GrantedScopes[size];
    }
}
