/*
 * Binds the edit_profile layout, whose root is a ScrollView, into one object with a final field
 * per view. inflate inflates detached, adds the view to the parent when asked, and hands it to
 * bind. bind looks up each view in field order and throws at the first missing id. Two fields are
 * bindings of their own, built by passing the found container to HeaderBarBinding.bind and
 * WhatsappBinding.bind. Those inner bind calls run in the middle of the sequence, so their
 * failures surface before the later lookups here are made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Other info of the profile (EditProfileFragment): gender, date of birth, occupation, house type, family size, alternate number. */
public final class EditProfileBinding {
    /**
     * This root is the same view that was passed to bind, cast to ScrollView only in the final
     * constructor call.
     */
    private final ScrollView root;

    public final ImageView ivBack;
    /**
     * Despite its name, this field holds a HeaderBarBinding made from the view with id
     * editLoadingLayout, not a loading view of its own.
     */
    public final HeaderBarBinding loadingLayout;
    public final TextView tvMale;
    public final TextView tvFemale;
    public final TextView tvOther;
    public final EditText etDob;
    public final Spinner spinnerOccupation;
    public final TextView tvOwn;
    public final TextView tvRent;
    public final TextView tvFamily1;
    public final TextView tvFamily2;
    public final TextView tvFamily3;
    public final TextView tvFamily4;
    public final TextView tvFamily5;
    public final TextView tvFamily6;
    public final TextView tvFamily7;
    public final TextView tvFamily8;
    public final EditText etAlternateNumber;
    public final Button btnSubmit;
    /**
     * This is a nested WhatsappBinding made from the view with id editWhatsappLayout; its own
     * fields are reached through it.
     */
    public final WhatsappBinding whatsappLayout;

    /**
     * The constructor is private, so every instance comes from bind with all arguments already
     * checked for null.
     */
    private EditProfileBinding(ScrollView root, ImageView ivBack, HeaderBarBinding loadingLayout, TextView tvMale, TextView tvFemale, TextView tvOther, EditText etDob, Spinner spinnerOccupation, TextView tvOwn, TextView tvRent, TextView tvFamily1, TextView tvFamily2, TextView tvFamily3, TextView tvFamily4, TextView tvFamily5, TextView tvFamily6, TextView tvFamily7, TextView tvFamily8, EditText etAlternateNumber, Button btnSubmit, WhatsappBinding whatsappLayout) {
        this.root = root;
        this.ivBack = ivBack;
        this.loadingLayout = loadingLayout;
        this.tvMale = tvMale;
        this.tvFemale = tvFemale;
        this.tvOther = tvOther;
        this.etDob = etDob;
        this.spinnerOccupation = spinnerOccupation;
        this.tvOwn = tvOwn;
        this.tvRent = tvRent;
        this.tvFamily1 = tvFamily1;
        this.tvFamily2 = tvFamily2;
        this.tvFamily3 = tvFamily3;
        this.tvFamily4 = tvFamily4;
        this.tvFamily5 = tvFamily5;
        this.tvFamily6 = tvFamily6;
        this.tvFamily7 = tvFamily7;
        this.tvFamily8 = tvFamily8;
        this.etAlternateNumber = etAlternateNumber;
        this.btnSubmit = btnSubmit;
        this.whatsappLayout = whatsappLayout;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static EditProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so the view takes the parent's layout params without
        // being added until the explicit addView below.
        View view = inflater.inflate(R.layout.edit_profile, parent, false);
        if (attachToParent) {
            // This throws if attachToParent is true while parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    public static EditProfileBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    public static EditProfileBinding bind(View root) {
        // findChildViewById is generic, so this assignment casts the result, and a view of another
        // class throws ClassCastException on this line.
        ImageView ivBack = ViewFinder.findChildViewById(root, R.id.ivBack);
        if (ivBack == null) throw missing(root, R.id.ivBack);
        // The container is fetched as a plain View because only HeaderBarBinding.bind needs to
        // know its contents.
        View loadingLayoutView = ViewFinder.findChildViewById(root, R.id.editLoadingLayout);
        if (loadingLayoutView == null) throw missing(root, R.id.editLoadingLayout);
        // Any view missing inside the header container throws from HeaderBarBinding.bind, before
        // tvMale and the rest are looked up.
        HeaderBarBinding loadingLayout = HeaderBarBinding.bind(loadingLayoutView);
        TextView tvMale = ViewFinder.findChildViewById(root, R.id.tvMale);
        if (tvMale == null) throw missing(root, R.id.tvMale);
        TextView tvFemale = ViewFinder.findChildViewById(root, R.id.tvFemale);
        if (tvFemale == null) throw missing(root, R.id.tvFemale);
        TextView tvOther = ViewFinder.findChildViewById(root, R.id.tvOther);
        if (tvOther == null) throw missing(root, R.id.tvOther);
        EditText etDob = ViewFinder.findChildViewById(root, R.id.etDob);
        if (etDob == null) throw missing(root, R.id.etDob);
        Spinner spinnerOccupation = ViewFinder.findChildViewById(root, R.id.spinnerOccupation);
        if (spinnerOccupation == null) throw missing(root, R.id.spinnerOccupation);
        TextView tvOwn = ViewFinder.findChildViewById(root, R.id.tvOwn);
        if (tvOwn == null) throw missing(root, R.id.tvOwn);
        TextView tvRent = ViewFinder.findChildViewById(root, R.id.tvRent);
        if (tvRent == null) throw missing(root, R.id.tvRent);
        // The eight tvFamily views are looked up one by one, each with its own id and check, so a
        // layout that lacks, say, tvFamily5 fails there after tvFamily1 to tvFamily4 have been
        // found.
        TextView tvFamily1 = ViewFinder.findChildViewById(root, R.id.tvFamily1);
        if (tvFamily1 == null) throw missing(root, R.id.tvFamily1);
        TextView tvFamily2 = ViewFinder.findChildViewById(root, R.id.tvFamily2);
        if (tvFamily2 == null) throw missing(root, R.id.tvFamily2);
        TextView tvFamily3 = ViewFinder.findChildViewById(root, R.id.tvFamily3);
        if (tvFamily3 == null) throw missing(root, R.id.tvFamily3);
        TextView tvFamily4 = ViewFinder.findChildViewById(root, R.id.tvFamily4);
        if (tvFamily4 == null) throw missing(root, R.id.tvFamily4);
        TextView tvFamily5 = ViewFinder.findChildViewById(root, R.id.tvFamily5);
        if (tvFamily5 == null) throw missing(root, R.id.tvFamily5);
        TextView tvFamily6 = ViewFinder.findChildViewById(root, R.id.tvFamily6);
        if (tvFamily6 == null) throw missing(root, R.id.tvFamily6);
        TextView tvFamily7 = ViewFinder.findChildViewById(root, R.id.tvFamily7);
        if (tvFamily7 == null) throw missing(root, R.id.tvFamily7);
        TextView tvFamily8 = ViewFinder.findChildViewById(root, R.id.tvFamily8);
        if (tvFamily8 == null) throw missing(root, R.id.tvFamily8);
        // etAlternateNumber is an EditText, like etDob, so a view of another class under this id
        // fails at the assignment.
        EditText etAlternateNumber = ViewFinder.findChildViewById(root, R.id.etAlternateNumber);
        if (etAlternateNumber == null) throw missing(root, R.id.etAlternateNumber);
        Button btnSubmit = ViewFinder.findChildViewById(root, R.id.btnSubmit);
        if (btnSubmit == null) throw missing(root, R.id.btnSubmit);
        // This is looked up late in the sequence, so a missing WhatsApp container is reported only
        // after every field above it has been found.
        View whatsappLayoutView = ViewFinder.findChildViewById(root, R.id.editWhatsappLayout);
        if (whatsappLayoutView == null) throw missing(root, R.id.editWhatsappLayout);
        // Errors from inside the WhatsApp container come from WhatsappBinding.bind, and they are
        // the last checks made before construction.
        WhatsappBinding whatsappLayout = WhatsappBinding.bind(whatsappLayoutView);
        // The root is cast to ScrollView only here, after every child has been found, and the
        // argument order must match the constructor's parameter list exactly.
        return new EditProfileBinding((ScrollView) root, ivBack, loadingLayout, tvMale, tvFemale, tvOther, etDob, spinnerOccupation, tvOwn, tvRent, tvFamily1, tvFamily2, tvFamily3, tvFamily4, tvFamily5, tvFamily6, tvFamily7, tvFamily8, etAlternateNumber, btnSubmit, whatsappLayout);
    }

    /**
     * This builds the exception without throwing it; each caller throws it itself, with the
     * package:type/name of the missing id in the message.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
