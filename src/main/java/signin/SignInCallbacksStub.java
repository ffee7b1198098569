/*
 * Receives incoming binder calls for the sign-in callbacks descriptor and turns them into calls on
 * SignInCallbacks. dispatchTransaction reads the arguments of each known code in a fixed order and
 * checks that nothing is left over. Only for code 8 does it pass the decoded SignInCallbackResult
 * to onResult, which concrete subclasses implement.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import connection.ConnectionResult;
import ipc.BaseStub;
import ipc.ParcelHelper;

/**
 * {@code SignInCallbacksStub} is an abstract bound-service stub
 * implementing the {@link SignInCallbacks} interface.
 */
public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    /**
     * IPC dispatcher for SignInCallbacks.
     * Only transaction 8 is forwarded; the other known codes are read and acknowledged.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Codes 3, 4, 6, 7 and 9 are decoded and their values dropped, so the caller still gets a
        // normal reply instead of an unknown-transaction result.
        switch (code) {
            case 3:
                // The read order must match the sender's write order: the connection result comes
                // first, then the sign-in result.
                ConnectionResult connectionResult = (ConnectionResult) ParcelHelper.readTypedObject(data, ConnectionResult.CREATOR);
                SignInResult signInResult = (SignInResult) ParcelHelper.readTypedObject(data, SignInResult.CREATOR);
                // After each code's arguments this checks that no data remains, so a parcel
                // carrying more than the expected arguments is not silently accepted.
                ParcelHelper.enforceNoDataAvail(data);
                break;
            case 4:
                Status status4 = (Status) ParcelHelper.readTypedObject(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                break;
            case 6:
                Status status6 = (Status) ParcelHelper.readTypedObject(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                break;
            case 7:
                Status status7 = (Status) ParcelHelper.readTypedObject(data, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) ParcelHelper.readTypedObject(data, GoogleSignInAccount.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                break;
            case 9:
                ScopeListResult scopeListResult = (ScopeListResult) ParcelHelper.readTypedObject(data, ScopeListResult.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                break;
            case 8:
                final SignInCallbackResult result = (SignInCallbackResult) ParcelHelper.readTypedObject(data, SignInCallbackResult.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                // onResult runs before writeNoException, so an exception thrown from it leaves
                // dispatchTransaction and no success reply is written.
                this.onResult(result);
                break;
            default:
                // Unknown codes return false without writing anything to the reply.
                return false;
        }
        // Every accepted code, including the ignored ones, gets a no-exception reply.
        reply.writeNoException();
        return true;
    }
}
