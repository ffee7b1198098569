/*
 * Binds a profile form rooted in a ConstraintLayout: two text inputs, several images, texts and
 * inner layouts, and two nested bindings for included sub-layouts. bind looks up each child by id
 * in a fixed order and throws through missing at the first one absent. For the two included views
 * it finds the view and then delegates to ConstraintImageBinding.bind and HeaderBarBinding.bind,
 * so those nested checks happen in the middle of the sequence rather than at the end. inflate
 * builds the layout and passes its root to bind, and all fields are final once the private
 * constructor has run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class ProfileFormBinding {
    private final ConstraintLayout rootLayout;

    public final EditText nameInput;

    public final ImageView avatarImage;

    public final EditText emailInput;

    public final ImageView cameraImage;

    public final ImageView editImage;

    public final MaterialCardView photoCard;

    public final RelativeLayout headerLayout;

    /**
     * Nested binding for the view under includedContent, the same id DetailCardBinding hands to
     * ConstraintImageBinding, so both layouts must include a sub-layout that binding accepts.
     */
    public final ConstraintImageBinding addressBinding;

    public final LinearLayout bodyLayout;

    public final ConstraintLayout contentLayout;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;

    public final TextView titleText;

    /**
     * Nested binding built from the view under profileContact by HeaderBarBinding.bind.
     */
    public final HeaderBarBinding contactBinding;

    public final TextView subtitleText;

    public final TextView noteText;

    public final TextView hintText;

    public final ImageView iconOneImage;

    public final TextView labelText;

    public final ImageView iconTwoImage;

    public final TextView summaryText;

    /**
     * Private so that instances come only from bind, after every lookup and both nested binds have
     * succeeded.
     */
    private ProfileFormBinding(ConstraintLayout rootLayout, EditText nameInput, ImageView avatarImage,
                               EditText emailInput, ImageView cameraImage, ImageView editImage,
                               MaterialCardView photoCard, RelativeLayout headerLayout,
                               ConstraintImageBinding addressBinding, LinearLayout bodyLayout,
                               ConstraintLayout contentLayout, LinearLayout leftLayout, LinearLayout rightLayout,
                               TextView titleText, HeaderBarBinding contactBinding, TextView subtitleText,
                               TextView noteText, TextView hintText, ImageView iconOneImage, TextView labelText,
                               ImageView iconTwoImage, TextView summaryText) {
        this.rootLayout = rootLayout;
        this.nameInput = nameInput;
        this.avatarImage = avatarImage;
        this.emailInput = emailInput;
        this.cameraImage = cameraImage;
        this.editImage = editImage;
        this.photoCard = photoCard;
        this.headerLayout = headerLayout;
        this.addressBinding = addressBinding;
        this.bodyLayout = bodyLayout;
        this.contentLayout = contentLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
        this.contactBinding = contactBinding;
        this.subtitleText = subtitleText;
        this.noteText = noteText;
        this.hintText = hintText;
        this.iconOneImage = iconOneImage;
        this.labelText = labelText;
        this.iconTwoImage = iconTwoImage;
        this.summaryText = summaryText;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Precondition: view is a ConstraintLayout containing every id below with the field's view
     * type; otherwise the casts throw ClassCastException or missing throws for the first absent
     * id. Both nested binds run in sequence here, so a failure inside either stops the lookups
     * that follow it.
     */
    public static ProfileFormBinding bind(View view) {
        int id = ViewIds.profileNameInput;
        EditText nameInput = (EditText) ViewFinder.findChildViewById(view, id);
        if (nameInput == null) return missing(view, id);
        id = ViewIds.profileAvatar;
        ImageView avatarImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (avatarImage == null) return missing(view, id);
        id = ViewIds.profileEmailInput;
        EditText emailInput = (EditText) ViewFinder.findChildViewById(view, id);
        if (emailInput == null) return missing(view, id);
        id = ViewIds.profileCamera;
        ImageView cameraImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (cameraImage == null) return missing(view, id);
        id = ViewIds.profileEdit;
        ImageView editImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (editImage == null) return missing(view, id);
        // photoCard uses the shared primaryItem id, which DetailCardBinding and
        // RecyclerItemBinding cast to TextView, so this MaterialCardView cast holds only within
        // this layout.
        id = ViewIds.primaryItem;
        MaterialCardView photoCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
        if (photoCard == null) return missing(view, id);
        id = ViewIds.profileHeader;
        RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (headerLayout == null) return missing(view, id);
        id = ViewIds.includedContent;
        // Kept as a plain View because the included layout's root type is handled by
        // ConstraintImageBinding.
        View addressView = ViewFinder.findChildViewById(view, id);
        if (addressView == null) return missing(view, id);
        // Runs before bodyLayout and the later lookups, so whatever this nested bind throws
        // propagates and ends this bind early.
        ConstraintImageBinding addressBinding = ConstraintImageBinding.bind(addressView);
        id = ViewIds.profileBody;
        LinearLayout bodyLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (bodyLayout == null) return missing(view, id);
        id = ViewIds.profileContent;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
        if (contentLayout == null) return missing(view, id);
        id = ViewIds.profileLeft;
        LinearLayout leftLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (leftLayout == null) return missing(view, id);
        id = ViewIds.profileRight;
        LinearLayout rightLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
        if (rightLayout == null) return missing(view, id);
        id = ViewIds.profileTitle;
        TextView titleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (titleText == null) return missing(view, id);
        id = ViewIds.profileContact;
        // Found as a plain View and handed to HeaderBarBinding, which decides what root type it
        // needs.
        View contactView = ViewFinder.findChildViewById(view, id);
        if (contactView == null) return missing(view, id);
        // Same ordering rule as the earlier nested bind: this call precedes the subtitle and later
        // lookups, so a failure here hides any later absent id.
        HeaderBarBinding contactBinding = HeaderBarBinding.bind(contactView);
        id = ViewIds.profileSubtitle;
        TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, id);
        if (subtitleText == null) return missing(view, id);
        id = ViewIds.profileNote;
        TextView noteText = (TextView) ViewFinder.findChildViewById(view, id);
        if (noteText == null) return missing(view, id);
        id = ViewIds.profileHint;
        TextView hintText = (TextView) ViewFinder.findChildViewById(view, id);
        if (hintText == null) return missing(view, id);
        id = ViewIds.profileIconOne;
        ImageView iconOneImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (iconOneImage == null) return missing(view, id);
        id = ViewIds.profileLabel;
        TextView labelText = (TextView) ViewFinder.findChildViewById(view, id);
        if (labelText == null) return missing(view, id);
        id = ViewIds.profileIconTwo;
        ImageView iconTwoImage = (ImageView) ViewFinder.findChildViewById(view, id);
        if (iconTwoImage == null) return missing(view, id);
        id = ViewIds.profileSummary;
        TextView summaryText = (TextView) ViewFinder.findChildViewById(view, id);
        if (summaryText == null) return missing(view, id);
        // Argument order must match the constructor; many parameters share a type, so a swapped
        // pair would still compile and put views into the wrong fields.
        return new ProfileFormBinding((ConstraintLayout) view, nameInput, avatarImage, emailInput,
                cameraImage, editImage, photoCard, headerLayout, addressBinding, bodyLayout,
                contentLayout, leftLayout, rightLayout, titleText, contactBinding, subtitleText,
                noteText, hintText, iconOneImage, labelText, iconTwoImage, summaryText);
    }

    /**
     * Never returns normally; the return type only lets bind write return missing(...).
     * getResourceName gives a readable id name for the message.
     */
    private static ProfileFormBinding missing(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    /**
     * Inflates without attaching so the inflater returns the layout root itself, then adds it to
     * parent only when attachToParent is true; parent must be non-null in that case.
     */
    public static ProfileFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.profileForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
