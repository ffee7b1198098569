package signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;
import safeparcel.SafeParcelReader;

/**
 * {@code ResponseWithAccountCreator} is responsible for reconstructing
 * {@link ResponseWithAccount} objects from a {@link Parcel}.
 *
 * <p>
 * This class acts as a {@link Parcelable.Creator} implementation required by the
 * {@code Parcelable} contract.
 */
public final class ResponseWithAccountCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end bounds the loop, so fields belonging to whatever follows this object are never read
        // as its own.
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // If a field is absent, versionCode stays 0 and account stays null, and both are passed to
        // the constructor unchanged.
        int versionCode = 0;
        AccountRequest account = null;

        while (parcel.dataPosition() < end) {
            int fieldPos = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(fieldPos);

            switch (fieldId) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, fieldPos);
                    break;
                case 2:
                    account = (AccountRequest) SafeParcelReader.createParcelable(parcel, fieldPos, AccountRequest.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields from a newer writer do not stop
                    // parsing.
                    SafeParcelReader.skipUnknownField(parcel, fieldPos);
            }
        }

        // Confirms that reading stopped exactly at end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResponseWithAccount(versionCode, account);
    }

    /**
     * Creates an array of {@link ResponseWithAccount} objects with the given size.
     *
     * @param size the size of the array
     * @return an empty array of {@link ResponseWithAccount}
     */
    @Override
    public final Object[] newArray(int size) {
        return new ResponseWithAccount[size];
    }
}
