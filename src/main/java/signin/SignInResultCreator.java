package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

/**
 * {@code SignInResultCreator} is a {@link android.os.Parcelable.Creator} implementation
 * for reconstructing {@link SignInResult} instances from a {@link android.os.Parcel}.
 *
 */
public final class SignInResultCreator implements Parcelable.Creator {

	/**
	 * Creates a new {@link SignInResult} instance from the given {@link android.os.Parcel}.
	 *
	 * @param parcel the parcel containing the serialized {@link SignInResult}
	 * @return a new {@code SignInResult} instance reconstructed from the parcel
	 */
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// end is the offset just past this object. Fields are read until the position reaches it.
		int end = SafeParcelReader.validateObjectHeader(parcel);
		// If field 2 is absent, statusCode stays 0, which getStatus treats as success. A missing
		// intent stays null.
		int statusCode = 0;
		Intent intent = null;
		int versionCode = 0;

		while (parcel.dataPosition() < end) {
			int fieldPos = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(fieldPos)) {
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, fieldPos);
					break;
				case 2:
					statusCode = SafeParcelReader.readInt(parcel, fieldPos);
					break;
				case 3:
					intent = (Intent) SafeParcelReader.createParcelable(parcel, fieldPos, Intent.CREATOR);
					break;
				default:
					// An unknown id is skipped rather than failing, so extra fields from a newer
					// writer still parse.
					SafeParcelReader.skipUnknownField(parcel, fieldPos);
			}
		}

		// Confirms that reading stopped exactly at end before the object is built.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new SignInResult(versionCode, statusCode, intent);
	}

	/**
	 * Creates an array of {@link SignInResult} instances with the given size.
	 *
	 * @param size the size of the array to create
	 * @return an array of {@link SignInResult}
	 */
	@Override
	public final Object[] newArray(int size) {
		return new SignInResult[size];
	}
}
