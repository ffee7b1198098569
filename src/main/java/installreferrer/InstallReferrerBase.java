package installreferrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * {@code InstallReferrerBase} is the abstract base class for remote service
 * proxies of {@code IGetInstallReferrerService}.
 *
 * <p>Provides access to the remote binder and helper methods for Parcel
 * initialization and transaction handling.</p>
 */
public abstract class InstallReferrerBase implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    /**
     * Constructs a new {@code InstallReferrerBase} with the given binder.
     *
     * @param remoteBinder the remote binder instance
     */
    protected InstallReferrerBase(IBinder remoteBinder) {
        this.remote = remoteBinder;
        // Every request starts with this descriptor as its interface token, and the remote side
        // checks it against its own interface name. Any change must keep it exactly equal to the
        // service's name, or every call is rejected.
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    /**
     * Returns the remote binder associated with this service proxy.
     *
     * @return the remote {@link IBinder} backing this interface
     */
    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Creates a new {@link android.os.Parcel} with the service descriptor header written.
     *
     * <p>Used by subclasses to prepare IPC transaction payloads before invoking remote methods.</p>
     *
     * @return a {@code Parcel} initialized with the service descriptor
     */
    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The token has to be the first thing in the parcel. Subclasses write their arguments
        // after it.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    /**
     * Executes a synchronous binder transaction using the provided request {@code Parcel}.
     *
     * <p>This method sends the request to the remote service via the binder IPC mechanism,
     * waits for a reply, and checks for any exceptions raised during execution.</p>
     *
     * <p><strong>Note:</strong> This method <em>takes ownership</em> of the given {@code request}
     * {@code Parcel} and will recycle it internally. Callers must not reuse or recycle the
     * parcel after invoking this method.</p>
     *
     * @param request the request {@code Parcel} to send; must not be {@code null}
     * @return a new {@code Parcel} containing the reply from the remote service
     * @throws RemoteException    if a communication error occurs
     * @throws RuntimeException   if the remote side throws an exception
     */
    protected final Parcel transactAndRead(Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();

        // The reply parcel is obtained before the try so both the catch and the normal return can
        // reach it.
        try {
            // Transaction code 1, synchronous call (flags 0).
            remote.transact(1, request, reply, 0);

            // Check for exceptions propagated from the remote service
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            // If the transaction fails, the reply is no longer needed by the caller.
            reply.recycle();
            // The reply is recycled before rethrowing, so a caller that gets an exception never
            // holds a reply parcel.
            throw e;
        } finally {
            // This runs on the normal path and on a rethrow, so the request is released exactly
            // once on either path.
            request.recycle();
        }

        // The caller now owns the reply and must recycle it after reading. readException has
        // already consumed the status header, so the next read is the first return value.
        return reply;
    }
}
