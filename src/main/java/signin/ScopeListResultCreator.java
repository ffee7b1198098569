package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

/**
 * ScopeListResultCreator is a {@link Parcelable.Creator} implementation
 * for {@link ScopeListResult} objects.
 */
public final class ScopeListResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);

		// Both fields stay null if absent. A missing token makes getStatus return Status.G.
		String accessToken = null;
		ArrayList scopes = null;

		while (parcel.dataPosition() < end) {
			int fieldPos = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(fieldPos);

			switch (fieldId) {
				case 1:
					scopes = SafeParcelReader.createStringList(parcel, fieldPos);
					break;
				case 2:
					accessToken = SafeParcelReader.createString(parcel, fieldPos);
					break;
				default:
					// Unknown ids are skipped, so extra fields from a newer writer do not stop
					// parsing.
					SafeParcelReader.skipUnknownField(parcel, fieldPos);
			}
		}

		// Confirms that reading stopped exactly at end before the object is built.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ScopeListResult(scopes, accessToken);
	}

	/**
	 * Creates a new array of {@link ScopeListResult} with the specified size.
	 *
	 * @param size the number of elements in the array
	 * @return an array of {@link ScopeListResult} objects initialized to null
	 */
	@Override
	public final Object[] newArray(int size) {
		return new ScopeListResult[size];
	}
}
