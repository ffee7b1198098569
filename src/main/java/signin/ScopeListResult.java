/*
 * Carries a list of scope strings and an access token as a Result. The status is derived only from
 * whether the token is present. The pair is written as safe-parcel fields 1 and 2, which
 * ScopeListResultCreator reads back and passes to the public constructor.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class ScopeListResult extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator<ScopeListResult> CREATOR = new ScopeListResultCreator();

    private final List scopes;
    private final String accessToken;

    // Constructor
    public ScopeListResult(List scopes, String accessToken) {
        this.scopes = scopes;
        this.accessToken = accessToken;
    }

    @Override
    public final Status getStatus() {
        // A null token gives Status.G and any non-null token gives Status.C; the scope list plays
        // no part in the status.
        return (this.accessToken != null) ? Status.C : Status.G;
    }

    // Method: Internal serialization logic for IPC.
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // ID 1 -> List, ID 2 -> String.
        List localScopes = this.scopes;
        String localToken = this.accessToken;

        // Both fields are written between the header calls, and the field ids must match the
        // creator's switch cases.
        int headerPos = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeStringList(out, 1, localScopes, false);
        SafeParcelWriter.writeString(out, 2, localToken, false);

        SafeParcelWriter.finishObjectHeader(out, headerPos);
    }
}
