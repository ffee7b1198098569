/*
 * Holds a version code, a status code and an optional Intent, and exposes a Result status derived
 * from the status code. The three values are written as safe-parcel fields 1 to 3, which
 * SignInResultCreator decodes back into the package-private constructor.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class SignInResult extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

    final int versionCode;
    private int statusCode;
    private Intent intent;

    // Constructor
    SignInResult(int versionCode, int statusCode, Intent intent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.intent = intent;
    }

    /**
     * Only a status code of exactly 0 gives Status.C; any other value, such as 4 or -1, gives
     * Status.G.
     */
    @Override
    public final Status getStatus() {
        // A status code of 0 means success.
        return (this.statusCode == 0) ? Status.C : Status.G;
    }

    // Method: Internal serialization logic.
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int versionCode = this.versionCode;
        int headerPos = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeInt(out, 2, this.statusCode);
        // The Intent may be null; when field 3 is missing on the reading side, the creator leaves
        // it as null.
        SafeParcelWriter.writeParcelable(out, 3, this.intent, flags, false);

        SafeParcelWriter.finishObjectHeader(out, headerPos);
    }
}
