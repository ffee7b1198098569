/*
 * Gives typed, named access to the views of one inflated form-section layout whose root is a
 * ConstraintLayout. inflate creates the layout from LayoutIds.formSection and passes its root to
 * bind. bind looks up thirteen children in a fixed order, wraps the header child in a
 * HeaderBarBinding, and hands all of them to the private constructor. The first lookup that yields
 * null ends the chain, and bind throws a NullPointerException naming that lookup's resource ID.
 * The root is read back through getRootView().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class FormSectionBinding {
    /**
     * Kept private and exposed through getRootView(); AddressFormBinding names its accessor
     * getRoot() instead.
     */
    private final ConstraintLayout rootView;

    public final TextView labelText;

    /**
     * Bound from the child with ViewIds.headerSection through HeaderBarBinding.bind;
     * ProfileDetailBinding binds the same ID the same way.
     */
    public final HeaderBarBinding headerSection;

    public final TextInputEditText inputField;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final RelativeLayout actionBar;

    /**
     * inputLayout and inputField are looked up separately by their own IDs; bind does not check
     * that one contains the other.
     */
    public final TextInputLayout inputLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView hintText;

    public final TextView helperText;

    public final TextView errorText;

    public final TextView footerText;

    /**
     * Arguments follow field order, and bind passes them positionally in this same order. Several
     * TextView parameters sit side by side, so swapping two of them would compile and put views in
     * the wrong fields.
     */
    private FormSectionBinding(
            ConstraintLayout rootView,
            TextView labelText,
            HeaderBarBinding headerSection,
            TextInputEditText inputField,
            ImageView leftIcon,
            ImageView rightIcon,
            RelativeLayout actionBar,
            TextInputLayout inputLayout,
            TextView titleText,
            TextView subtitleText,
            TextView hintText,
            TextView helperText,
            TextView errorText,
            TextView footerText) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.headerSection = headerSection;
        this.inputField = inputField;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.actionBar = actionBar;
        this.inputLayout = inputLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.helperText = helperText;
        this.errorText = errorText;
        this.footerText = footerText;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }


    /**
     * Inflates LayoutIds.formSection without letting the inflater attach it, so the returned view
     * is the new root. It is added to parent only when attachToParent is true, in which case
     * parent must be non-null.
     */
    public static FormSectionBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        var root = inflater.inflate(LayoutIds.formSection, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    /**
     * Looks up the children in declaration order, setting id before each lookup so a fall-through
     * leaves the failing ID in id. Example: if labelText and the header are found but inputField
     * is not, the chain stops at that check, HeaderBarBinding.bind has already run, and the
     * exception names ViewIds.formInput.
     */
    public static FormSectionBinding bind(View root) {
        int id;

        id =  ViewIds.formLabel;
        var labelText = (TextView) ViewFinder.requireView(root, id);

        if (labelText != null) {
            id =  ViewIds.headerSection;
            var _headerSection = ViewFinder.requireView(root, id);

            if (_headerSection != null) {
                // Runs before inputField is looked up, so an exception from HeaderBarBinding.bind
                // surfaces ahead of any later missing-view error.
                var headerSection = HeaderBarBinding.bind(_headerSection);
                id =  ViewIds.formInput;
                var inputField = (TextInputEditText) ViewFinder.requireView(root, id);

                if (inputField != null) {
                    id =  ViewIds.leftIcon;
                    var leftIcon = (ImageView) ViewFinder.requireView(root, id);

                    if (leftIcon != null) {
                        id =  ViewIds.rightIcon;
                        var rightIcon = (ImageView) ViewFinder.requireView(root, id);

                        if (rightIcon != null) {
                            id =  ViewIds.actionBar;
                            // The cast to RelativeLayout, like every cast here, happens before the
                            // null check. Null passes through, but a view of another type throws
                            // ClassCastException.
                            var actionBar = (RelativeLayout) ViewFinder.requireView(root, id);

                            if (actionBar != null) {
                                id =  ViewIds.inputLayout;
                                var inputLayout = (TextInputLayout) ViewFinder.requireView(root, id);

                                if (inputLayout != null) {
                                    id =  ViewIds.formTitle;
                                    var titleText = (TextView) ViewFinder.requireView(root, id);

                                    if (titleText != null) {
                                        id =  ViewIds.formSubtitle;
                                        var subtitleText = (TextView) ViewFinder.requireView(root, id);

                                        if (subtitleText != null) {
                                            id =  ViewIds.formHint;
                                            var hintText = (TextView) ViewFinder.requireView(root, id);

                                            if (hintText != null) {
                                                id =  ViewIds.formHelper;
                                                var helperText = (TextView) ViewFinder.requireView(root, id);

                                                if (helperText != null) {
                                                    id =  ViewIds.formError;
                                                    var errorText = (TextView) ViewFinder.requireView(root, id);

                                                    if (errorText != null) {
                                                        id =  ViewIds.formFooter;
                                                        var footerText = (TextView) ViewFinder.requireView(root, id);

                                                        if (footerText != null) {
                                                            // Only here is root cast to ConstraintLayout, after
                                                            // all thirteen children were found; a different root
                                                            // type fails at this cast.
                                                            return new FormSectionBinding(
                                                                (ConstraintLayout) root,
                                                                labelText,
                                                                headerSection,
                                                                inputField,
                                                                leftIcon,
                                                                rightIcon,
                                                                actionBar,
                                                                inputLayout,
                                                                titleText,
                                                                subtitleText,
                                                                hintText,
                                                                helperText,
                                                                errorText,
                                                                footerText
                                                            );
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a null lookup. id then holds that lookup's ID, and getResourceName
        // turns it into a readable name for the message.
        var missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
