/*
 * Rebuilds a SignInConfiguration from a safe-parcel. The object header gives the end position, and
 * field headers are read until that end. Field 2 is kept as a string, field 5 as
 * GoogleSignInOptions, and any other id is skipped.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInConfigurationCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String stringField = null;
    GoogleSignInOptions googleSignInOptions = null;
    // Fields may arrive in any order or be absent. A missing field stays null, and a repeated id
    // keeps its last value. ensureAtEnd then checks that reading stopped at the declared end.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 2) {
        if (fieldId != 5) {
          SafeParcelReader.skipUnknownField(parcel, header);
        } else {
          googleSignInOptions = (GoogleSignInOptions) SafeParcelReader.createParcelable(parcel, header, GoogleSignInOptions.CREATOR);
        }
      } else {
        stringField = SafeParcelReader.createString(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInConfiguration(stringField, googleSignInOptions);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInConfiguration[size];
  }
}
