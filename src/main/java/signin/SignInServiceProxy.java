/*
 * Client-side proxy for the sign-in service binder. signIn writes a ResponseWithAccount and a
 * SignInCallbacks binder into one request and sends it through BaseProxy, so results reach the
 * caller through that callbacks object.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelHelper;

public final class SignInServiceProxy extends BaseProxy implements IInterface {

    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    // Sends the request with transaction code 12.
    public final void signIn(ResponseWithAccount request, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.newRequestParcel();
        // The request is written before the callbacks, and the receiving side must read them in
        // that same order.
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        this.sendTransaction(12, parcel);
    }
}
