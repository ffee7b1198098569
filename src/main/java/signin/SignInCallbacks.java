package signin;

import android.os.IInterface;

/**
 * Callback interface receiving sign-in results over IPC.
 */
public interface SignInCallbacks extends IInterface {

    /**
     * Called by SignInCallbacksStub for transaction 8 only, after the whole payload has been read.
     */
    void onResult(SignInCallbackResult signInCallbackResult);
}
