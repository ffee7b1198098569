/*
 * Gives typed, named access to the views of one inflated address-form layout whose root is a
 * ScrollView. inflate creates the layout from LayoutIds.addressForm and hands its root to bind.
 * bind looks up sixteen child views in a fixed order, binds the footer sub-layout through
 * ConstraintImageBinding, and passes everything to the private constructor. A null lookup anywhere
 * stops the chain, and bind throws a NullPointerException naming the resource ID of the first view
 * not found. The resulting object holds only references, and the views stay in the hierarchy under
 * getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class AddressFormBinding {
    /**
     * The root passed to bind, cast to ScrollView only after every child is found; it is kept
     * private and read through getRoot().
     */
    private final ScrollView rootView;

    public final AutoCompleteTextView dropdownInput;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextInputEditText nameInput;

    public final TextInputEditText emailInput;

    public final TextInputEditText phoneInput;

    public final ImageView avatarImage;
    public final View separatorTop;
    public final TextView captionText;
    public final View separatorBottom;
    /**
     * Not a raw view: bind finds the child with ViewIds.footerSection and wraps it with
     * ConstraintImageBinding.bind, so the footer's own children are reached through this object.
     */
    public final ConstraintImageBinding footerSection;
    public final LinearLayout row1;
    public final LinearLayout row2;
    public final TextView valueText;
    public final TextView hintText;
    public final TextView errorText;

    /**
     * The parameter order puts separatorBottom before captionText, unlike the field order above,
     * and bind passes its arguments positionally in this same order. A reorder on one side only
     * can still compile, since a TextView fits a View parameter, and would put views in the wrong
     * fields.
     */
    private AddressFormBinding(
            ScrollView rootView,
            AutoCompleteTextView dropdownInput,
            TextView titleText,
            TextView subtitleText,
            TextInputEditText nameInput,
            TextInputEditText emailInput,
            TextInputEditText phoneInput,
            ImageView avatarImage,
            View separatorTop,
            View separatorBottom,
            TextView captionText,
            ConstraintImageBinding footerSection,
            LinearLayout row1,
            LinearLayout row2,
            TextView valueText,
            TextView hintText,
            TextView errorText) {
        this.rootView = rootView;
        this.dropdownInput = dropdownInput;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.avatarImage = avatarImage;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
        this.captionText =captionText;
        this.footerSection = footerSection;
        this.row1 = row1;
        this.row2 = row2;
        this.valueText =valueText;
        this.hintText =hintText;
        this.errorText = errorText;
    }

    public ScrollView getRoot() {
        return rootView;
    }


    /**
     * Inflates LayoutIds.addressForm and returns its binding. The inflater always gets false for
     * attaching, so it returns the new layout root rather than parent, while parent, if given,
     * still supplies layout parameters. The root is then added by hand only when attachToParent is
     * true, and in that case parent must not be null or addView throws.
     */
    public static AddressFormBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        var root = inflater.inflate(LayoutIds.addressForm, parent, false);
        if (attachToParent)
            parent.addView(root);

        // bind runs whether or not the root was attached, so the returned binding always points at
        // the freshly inflated views.
        return bind(root);
    }

    /**
     * Builds a binding from an already inflated root, searching each ID under root. id is set just
     * before each lookup, so once a lookup yields null and control falls out of the nested ifs, id
     * still holds that lookup's ID. Example: if the first three views are found but nameInput is
     * not, id equals ViewIds.nameInput, the exception names that resource, and the later views are
     * never looked up.
     */
    public static AddressFormBinding bind(View root) {
        int id;

        id =  ViewIds.addressDropdown;
        // The cast runs before the null check. Casting null gives null, so a missing view still
        // reaches the check, but a view of another type throws ClassCastException here instead of
        // the missing-view exception.
        var dropdownInput = (AutoCompleteTextView) ViewFinder.requireView(root, id);

        if (dropdownInput != null) {
            id =  ViewIds.addressTitle;
            var titleText = (TextView) ViewFinder.requireView(root, id);

            if (titleText != null) {
                id =  ViewIds.addressSubtitle;
                var subtitleText = (TextView) ViewFinder.requireView(root, id);

                if (subtitleText != null) {
                    id =  ViewIds.nameInput;
                    var nameInput = (TextInputEditText) ViewFinder.requireView(root, id);

                    if (nameInput != null) {
                        id =  ViewIds.emailInput;
                        var emailInput = (TextInputEditText) ViewFinder.requireView(root, id);

                        if (emailInput != null) {
                            id =  ViewIds.phoneInput;
                            var phoneInput = (TextInputEditText) ViewFinder.requireView(root, id);

                            if (phoneInput != null) {
                                id =  ViewIds.addressAvatar;
                                var avatarImage = (ImageView) ViewFinder.requireView(root, id);

                                if (avatarImage != null) {
                                    id =  ViewIds.separatorTop;
                                    var separatorTop = ViewFinder.requireView(root, id);

                                    if (separatorTop != null) {
                                        id =  ViewIds.separatorBottom;
                                        var separatorBottom = ViewFinder.requireView(root, id);

                                        if (separatorBottom != null) {
                                            id =  ViewIds.addressCaption;
                                            var captionText = (TextView) ViewFinder.requireView(root, id);

                                            if (captionText != null) {
                                                id =  ViewIds.footerSection;
                                                // The footer child is fetched as a plain View and
                                                // bound by ConstraintImageBinding.bind only after
                                                // its null check. Anything that call throws leaves
                                                // this method before row1 is looked up.
                                                var _footerSection = ViewFinder.requireView(root, id);

                                                if (_footerSection != null) {
                                                    var footerSection = ConstraintImageBinding.bind(_footerSection);
                                                    id = ViewIds.addressRow1;
                                                    var row1 = (LinearLayout) ViewFinder.requireView(root, id);

                                                    if (row1 != null) {
                                                        id = ViewIds.addressRow2;
                                                        var row2 = (LinearLayout) ViewFinder.requireView(root, id);

                                                        if (row2 != null) {
                                                            id = ViewIds.addressValue;
                                                            var valueText = (TextView) ViewFinder.requireView(root, id);

                                                            if (valueText != null) {
                                                                id = ViewIds.addressHint;
                                                                var hintText = (TextView) ViewFinder.requireView(root, id);

                                                                if (hintText != null) {
                                                                    id = ViewIds.addressError;
                                                                    var errorText = (TextView) ViewFinder.requireView(root, id);

                                                                    if (errorText != null) {
                                                                        // The root itself is cast to ScrollView only at this
                                                                        // point, after all sixteen children are found, so a
                                                                        // layout with another root type fails here with
                                                                        // ClassCastException.
                                                                        return new AddressFormBinding(
                                                                            (ScrollView) root,
                                                                            dropdownInput,
                                                                            titleText,
                                                                            subtitleText,
                                                                            nameInput,
                                                                            emailInput,
                                                                            phoneInput,
                                                                            avatarImage,
                                                                            separatorTop,
                                                                            separatorBottom,
                                                                            captionText,
                                                                            footerSection,
                                                                            row1,
                                                                            row2,
                                                                            valueText,
                                                                            hintText,
                                                                            errorText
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
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the int in id into its
        // package:type/entry name for the message.
        var missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
