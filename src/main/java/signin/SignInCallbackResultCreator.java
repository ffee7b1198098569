package signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountInfo;
import connection.ConnectionResult;
import safeparcel.SafeParcelReader;

/**
 * A {@link Parcelable.Creator} implementation for {@link SignInCallbackResult}.
 *
 */
public final class SignInCallbackResultCreator implements Parcelable.Creator {

	/**
	 * Creates a new instance of {@link SignInCallbackResult} from the given {@link Parcel}.
	 */
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);

		// Field IDs are 1-based.
		int versionCode = 0;
		// Each value stays null if its field is absent, which is how getConnectionResult and
		// getAccountInfo can return null.
		ConnectionResult connectionResult = null;
		AccountInfo accountInfo = null;

		while (parcel.dataPosition() < end) {
			int fieldPos = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(fieldPos);

			switch (fieldId) {
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, fieldPos);
					break;
				case 2:
					connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, fieldPos, ConnectionResult.CREATOR);
					break;
				case 3:
					accountInfo = (AccountInfo) SafeParcelReader.createParcelable(parcel, fieldPos, AccountInfo.CREATOR);
					break;
				default:
					// Unknown ids are skipped, so extra fields from a newer writer do not stop
					// parsing.
					SafeParcelReader.skipUnknownField(parcel, fieldPos);
			}
		}
		// Confirms that reading stopped exactly at end before the object is built.
		SafeParcelReader.ensureAtEnd(parcel, end);

		return new SignInCallbackResult(versionCode, connectionResult, accountInfo);
	}

	/**
	 * Creates a new array of {@link SignInCallbackResult} with the given size.
	 *
	 * @param size the size of the array to create
	 * @return an array of {@link SignInCallbackResult}
	 */
	@Override
	public final Object[] newArray(int size) {
		return new SignInCallbackResult[size];
	}
}
