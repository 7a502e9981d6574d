/*
 * Parcelable result that holds a scope list and a token. The status it reports depends only on
 * whether the token is present.
 */
package signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class GrantedScopes extends t8.a_2 implements q8.f_2 {
    public static final Parcelable.Creator<GrantedScopes> CREATOR = new GrantedScopesCreator();
    private final List scopes;
    private final String token;

    public GrantedScopes(List scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status i() {
        // A non-null token gives Status.D and a null token gives Status.H, whatever the scope list
        // holds.
        return this.token != null ? Status.D : Status.H;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        List scopes = this.scopes;
        int headerPosition = t8.b_2.a(parcel);
        // Scopes are written as field 1 and the token as field 2, the ids that
        // GrantedScopesCreator reads back.
        t8.b_2.r(parcel, 1, scopes, false);
        t8.b_2.q(parcel, 2, this.token, false);
        t8.b_2.b(parcel, headerPosition);
    }
}
