/*
 * Bundles a ConnectionResult and an AccountInfo with a version code. This is the payload that
 * SignInCallbacksStub decodes for transaction 8 and passes to onResult. writeToParcel emits fields
 * 1 to 3 in the same numbering that SignInCallbackResultCreator switches on, so an id changed on
 * one side has to change on the other.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountInfo;
import connection.ConnectionResult;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

/**
 * A parcelable carrying a connection result and account info from sign-in requests.
 */
public final class SignInCallbackResult extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SignInCallbackResult> CREATOR = new SignInCallbackResultCreator();

    /**
     * The version code has no getter, unlike the two results; it is only carried through
     * serialization as field 1.
     */
    final int versionCode;

    private final ConnectionResult connectionResult;
    private final AccountInfo accountInfo;

    // Constructor
    SignInCallbackResult(int versionCode, ConnectionResult connectionResult, AccountInfo accountInfo) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.accountInfo = accountInfo;
    }

    // Getter method
    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    // Getter method
    public final AccountInfo getAccountInfo() {
        return this.accountInfo;
    }

    // Method: Internal serialization logic for IPC via binder.
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int versionCode = this.versionCode;
        // Field writes must come after this call and before finishObjectHeader, which needs the
        // returned position.
        int headerPos = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeInt(out, 1, versionCode);
        // Ids 2 and 3 decide which creator reads each nested object, so exchanging them would make
        // the ConnectionResult and AccountInfo creators read each other's data.
        SafeParcelWriter.writeParcelable(out, 2, this.connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, this.accountInfo, flags, false);

        SafeParcelWriter.finishObjectHeader(out, headerPos);
    }
}
