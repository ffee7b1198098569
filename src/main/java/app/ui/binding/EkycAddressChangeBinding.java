/*
 * Gives the eKYC address-change layout's views typed fields, so a screen reaches them without
 * repeated lookups. inflate builds the layout and passes its root to bind. bind looks up every
 * required child in a fixed order and constructs the binding only when all of them are found. The
 * loader include is wrapped in its own HeaderBarBinding. A missing view ends the lookup with a
 * NullPointerException that names it, and the final fields tie one binding to the views of one
 * inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The eKYC address-change screen (FragmentEkycAddressChange): the registered-address card, the
 * document-address card with its area picker and address line, submit with its overlay, and the
 * loader include.
 */
public final class EkycAddressChangeBinding {
    /**
     * Private and reached only through getRoot; typed as ScrollView because bind casts the view it
     * receives to that type.
     */
    private final ScrollView rootView;
    /**
     * Holds a nested binding rather than a view: it is built from the view found under
     * ViewIds.loaderLayout, so that include's children are reached through it.
     */
    public final HeaderBarBinding loaderLayout;
    public final LinearLayout mismatchAddress;
    public final LinearLayout matchAddress;
    public final ImageView mismatchTick;
    public final ImageView matchTick;
    public final EditText edtNameMatch;
    public final EditText edtAddressMatch;
    public final EditText edtNameMismatch;
    public final EditText edtAddressMismatch;
    public final EditText edtPincodeMismatch;
    public final LinearLayout selectAreaLl;
    public final LinearLayout spinnerAreaLl;
    public final Spinner spinnerArea;
    public final LinearLayout submissionLl;
    public final EditText edtAddressLine;
    public final TextView submitBtn;
    public final View submitOverlay;

    /**
     * Private, so instances come only from bind, which passes a view argument here only after
     * checking it against null.
     */
    private EkycAddressChangeBinding(ScrollView rootView, HeaderBarBinding loaderLayout, LinearLayout mismatchAddress, LinearLayout matchAddress, ImageView mismatchTick, ImageView matchTick, EditText edtNameMatch, EditText edtAddressMatch, EditText edtNameMismatch, EditText edtAddressMismatch, EditText edtPincodeMismatch, LinearLayout selectAreaLl, LinearLayout spinnerAreaLl, Spinner spinnerArea, LinearLayout submissionLl, EditText edtAddressLine, TextView submitBtn, View submitOverlay) {
        this.rootView = rootView;
        this.loaderLayout = loaderLayout;
        this.mismatchAddress = mismatchAddress;
        this.matchAddress = matchAddress;
        this.mismatchTick = mismatchTick;
        this.matchTick = matchTick;
        this.edtNameMatch = edtNameMatch;
        this.edtAddressMatch = edtAddressMatch;
        this.edtNameMismatch = edtNameMismatch;
        this.edtAddressMismatch = edtAddressMismatch;
        this.edtPincodeMismatch = edtPincodeMismatch;
        this.selectAreaLl = selectAreaLl;
        this.spinnerAreaLl = spinnerAreaLl;
        this.spinnerArea = spinnerArea;
        this.submissionLl = submissionLl;
        this.edtAddressLine = edtAddressLine;
        this.submitBtn = submitBtn;
        this.submitOverlay = submitOverlay;
    }

    /**
     * Returns the view handed to bind; no lookup or inflation happens here.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is then called
     * on it.
     */
    public static EkycAddressChangeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater give the root layout parameters
        // that suit the parent's type, without adding it yet; the add happens just below, only on
        // request.
        View root = inflater.inflate(LayoutIds.ekycAddressChange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs on the inflated root whether or not it was attached, so both paths yield
        // the same lookups.
        return bind(root);
    }

    public static EkycAddressChangeBinding bind(View view) {
        // Holds the id of the lookup in progress, so that when the labeled block is left early the
        // throw below names exactly the view that was missing.
        int id;
        // Every break jumps past the return to the throw; the block can only end by a break or by
        // the return at its end.
        missingId: {
            // The lookup order decides which view is reported when several are absent: if both
            // matchTick and submitBtn are missing, the break at matchTick leaves id equal to
            // ViewIds.matchTick and submitBtn is never looked up.
            id = ViewIds.loaderLayout;
            // Kept as a plain View; it is wrapped into a HeaderBarBinding only when the binding is
            // constructed.
            View loaderLayout = ViewFinder.findChildViewById(view, id);
            if (loaderLayout == null) {
                break missingId;
            }
            id = ViewIds.mismatchAddress;
            // The explicit casts mean a view found under an id but of another type fails here with
            // a ClassCastException, not with the NullPointerException at the end.
            LinearLayout mismatchAddress = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (mismatchAddress == null) {
                break missingId;
            }
            id = ViewIds.matchAddress;
            LinearLayout matchAddress = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (matchAddress == null) {
                break missingId;
            }
            id = ViewIds.mismatchTick;
            ImageView mismatchTick = (ImageView) ViewFinder.findChildViewById(view, id);
            if (mismatchTick == null) {
                break missingId;
            }
            id = ViewIds.matchTick;
            ImageView matchTick = (ImageView) ViewFinder.findChildViewById(view, id);
            if (matchTick == null) {
                break missingId;
            }
            id = ViewIds.edtNameMatch;
            EditText edtNameMatch = (EditText) ViewFinder.findChildViewById(view, id);
            if (edtNameMatch == null) {
                break missingId;
            }
            id = ViewIds.edtAddressMatch;
            EditText edtAddressMatch = (EditText) ViewFinder.findChildViewById(view, id);
            if (edtAddressMatch == null) {
                break missingId;
            }
            id = ViewIds.edtNameMismatch;
            EditText edtNameMismatch = (EditText) ViewFinder.findChildViewById(view, id);
            if (edtNameMismatch == null) {
                break missingId;
            }
            id = ViewIds.edtAddressMismatch;
            EditText edtAddressMismatch = (EditText) ViewFinder.findChildViewById(view, id);
            if (edtAddressMismatch == null) {
                break missingId;
            }
            id = ViewIds.edtPincodeMismatch;
            EditText edtPincodeMismatch = (EditText) ViewFinder.findChildViewById(view, id);
            if (edtPincodeMismatch == null) {
                break missingId;
            }
            id = ViewIds.selectAreaLl;
            LinearLayout selectAreaLl = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (selectAreaLl == null) {
                break missingId;
            }
            id = ViewIds.spinnerAreaLl;
            LinearLayout spinnerAreaLl = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (spinnerAreaLl == null) {
                break missingId;
            }
            id = ViewIds.spinnerArea;
            Spinner spinnerArea = (Spinner) ViewFinder.findChildViewById(view, id);
            if (spinnerArea == null) {
                break missingId;
            }
            id = ViewIds.submissionLl;
            LinearLayout submissionLl = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (submissionLl == null) {
                break missingId;
            }
            id = ViewIds.edtAddressLine;
            EditText edtAddressLine = (EditText) ViewFinder.findChildViewById(view, id);
            if (edtAddressLine == null) {
                break missingId;
            }
            id = ViewIds.submitBtn;
            TextView submitBtn = (TextView) ViewFinder.findChildViewById(view, id);
            if (submitBtn == null) {
                break missingId;
            }
            id = ViewIds.submitOverlay;
            // No cast, because the submitOverlay field is typed as plain View.
            View submitOverlay = ViewFinder.findChildViewById(view, id);
            if (submitOverlay == null) {
                break missingId;
            }
            // The root is cast to ScrollView only after all lookups succeed, and
            // HeaderBarBinding.bind runs last, so the include's own checks run only once every
            // outer view has been found.
            return new EkycAddressChangeBinding((ScrollView) view, HeaderBarBinding.bind(loaderLayout), mismatchAddress, matchAddress, mismatchTick, matchTick, edtNameMatch, edtAddressMatch, edtNameMismatch, edtAddressMismatch, edtPincodeMismatch, selectAreaLl, spinnerAreaLl, spinnerArea, submissionLl, edtAddressLine, submitBtn, submitOverlay);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
