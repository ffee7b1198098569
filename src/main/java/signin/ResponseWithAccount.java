/*
 * Holds a version code and an AccountRequest and writes them as a safe-parcel object with field
 * ids 1 and 2. ResponseWithAccountCreator reads the same ids back, so the two classes must change
 * together.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class ResponseWithAccount extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ResponseWithAccount> CREATOR = new ResponseWithAccountCreator();

    final int versionCode;
    final AccountRequest account;

    // Constructor
    ResponseWithAccount(int versionCode, AccountRequest account) {
        this.versionCode = versionCode;
        this.account = account;
    }

    // Method: Internal serialization logic for IPC via binder.
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int versionCode = this.versionCode;
        // The position returned here is passed to finishObjectHeader after the last field, so
        // every field write must sit between these two calls.
        int headerPos = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeInt(out, 1, versionCode);
        // If field 2 is absent when reading, the creator leaves the account as null.
        SafeParcelWriter.writeParcelable(out, 2, this.account, flags, false);

        SafeParcelWriter.finishObjectHeader(out, headerPos);
    }
}
