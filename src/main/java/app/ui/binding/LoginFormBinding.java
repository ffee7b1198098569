/*
 * Binds the views of the login form layout to typed public fields so callers can reach them
 * without their own lookups. A caller either gets an instance from inflate, which inflates
 * LayoutIds.login_form and hands the result to bind, or calls bind on a view tree it already has.
 * bind looks up each required child in a fixed order, wraps the header child in a
 * HeaderBarBinding, and passes everything to the private constructor. The constructor also fetches
 * four further views and does not check them. If any required view is absent, bind throws and
 * names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class LoginFormBinding {
    /**
     * Set from the view handed to bind after a cast to ScrollView. If the layout root is some
     * other type, bind fails with a ClassCastException rather than the missing-view exception.
     */
    private final ScrollView scrollRoot;

    /**
     * Public final references assigned once in the constructor, so callers read them directly and
     * cannot repoint them.
     */
    public final CheckBox checkBox1;
    public final HeaderBarBinding contentBinding;
    public final TextInputEditText textInputEditText1;
    public final EditText editText1;
    public final ImageView imageView1;
    public final LinearLayout linearLayout1;
    public final LinearLayout linearLayout2;
    public final MaterialCardView cardView1;
    public final TextView textView1;
    public final TextView textView2;
    public final TextInputLayout textInputLayout1;
    public final ConstraintLayout constraintLayout1;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    /**
     * These four are not constructor parameters: the constructor fills them itself, outside the
     * required-view check in bind.
     */
    public final TextView pincodeBtn;
    public final TextView pasteButton;
    public final TextView tvResidential;
    public final TextView tvCommercial;

    /**
     * Private, so instances come only from bind, which has already confirmed that every view
     * argument is non-null.
     */
    private LoginFormBinding(
            ScrollView scrollRoot,
            CheckBox checkBox1,
            HeaderBarBinding contentBinding,
            TextInputEditText textInputEditText1,
            EditText editText1,
            ImageView imageView1,
            LinearLayout linearLayout1,
            LinearLayout linearLayout2,
            MaterialCardView cardView1,
            TextView textView1,
            TextView textView2,
            TextInputLayout textInputLayout1,
            ConstraintLayout constraintLayout1,
            TextView textView3,
            TextView textView4,
            TextView textView5,
            TextView textView6,
            TextView textView7
    ) {
        this.scrollRoot = scrollRoot;
        this.checkBox1 = checkBox1;
        this.contentBinding = contentBinding;
        this.textInputEditText1 = textInputEditText1;
        this.editText1 = editText1;
        this.imageView1 = imageView1;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.cardView1 = cardView1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textInputLayout1 = textInputLayout1;
        this.constraintLayout1 = constraintLayout1;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        // Uses the platform findViewById on the root, which returns null when no view in the tree
        // has the id. Nothing checks the result, so these four fields can be null, and their
        // absence never makes bind throw.
        this.pincodeBtn = scrollRoot.findViewById(ViewIds.pincodeBtn);
        this.pasteButton = scrollRoot.findViewById(ViewIds.pasteButton);
        this.tvResidential = scrollRoot.findViewById(ViewIds.tvResidential);
        this.tvCommercial = scrollRoot.findViewById(ViewIds.tvCommercial);
    }

    public ScrollView getRoot() {
        return scrollRoot;
    }

    public static LoginFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so parent, if non-null, only supplies layout
        // parameters, then adds the view itself when asked. With attachToParent true, parent must
        // not be null or addView throws.
        View view = inflater.inflate(LayoutIds.login_form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the optional attach, so a missing view is reported even though the
        // view may already sit in parent.
        return bind(view);
    }

    public static LoginFormBinding bind(View root) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        CheckBox checkBox1;
        // The check box is looked up first. If it is missing, id still holds its id and control
        // falls straight to the throw at the end.
        if ((checkBox1 = (CheckBox) ViewFinder.findChild(root, id = ViewIds.login_check_box_1)) != null) {
            // id is set before the header lookup so a missing header child is reported under
            // header_bar, not under the check box id.
            id = ViewIds.header_bar;
            View child = ViewFinder.findChild(root, id);
            if (child != null) {
                // The header binding is built before the remaining lookups run, so it is created
                // even when a later view turns out to be missing and bind throws.
                HeaderBarBinding contentBinding = HeaderBarBinding.bind(child);
                TextInputEditText textInputEditText1;
                EditText editText1;
                ImageView imageView1;
                LinearLayout linearLayout1;
                LinearLayout linearLayout2;
                MaterialCardView cardView1;
                TextView textView1;
                TextView textView2;
                TextInputLayout textInputLayout1;
                ConstraintLayout constraintLayout1;
                TextView textView3;
                TextView textView4;
                TextView textView5;
                TextView textView6;
                TextView textView7;
                // The && chain stops at the first null. Example: if login_edit_text_1 is missing,
                // id is left at that value, the image view and later lookups never run, and the
                // message names login_edit_text_1. Only the first missing id in this order is
                // reported; a view of the wrong type throws ClassCastException from its cast
                // instead.
                if ((textInputEditText1 = (TextInputEditText) ViewFinder.findChild(root, id = ViewIds.login_text_input_edit_text_1)) != null
                        && (editText1 = (EditText) ViewFinder.findChild(root, id = ViewIds.login_edit_text_1)) != null
                        && (imageView1 = (ImageView) ViewFinder.findChild(root, id = ViewIds.login_image_view_1)) != null
                        && (linearLayout1 = (LinearLayout) ViewFinder.findChild(root, id = ViewIds.login_linear_layout_1)) != null
                        && (linearLayout2 = (LinearLayout) ViewFinder.findChild(root, id = ViewIds.login_linear_layout_2)) != null
                        && (cardView1 = (MaterialCardView) ViewFinder.findChild(root, id = ViewIds.login_card_view_1)) != null
                        && (textView1 = (TextView) ViewFinder.findChild(root, id = ViewIds.login_text_view_1)) != null
                        && (textView2 = (TextView) ViewFinder.findChild(root, id = ViewIds.login_text_view_2)) != null
                        && (textInputLayout1 = (TextInputLayout) ViewFinder.findChild(root, id = ViewIds.login_text_input_layout_1)) != null
                        && (constraintLayout1 = (ConstraintLayout) ViewFinder.findChild(root, id = ViewIds.login_constraint_layout_1)) != null
                        && (textView3 = (TextView) ViewFinder.findChild(root, id = ViewIds.login_text_view_3)) != null
                        && (textView4 = (TextView) ViewFinder.findChild(root, id = ViewIds.login_text_view_4)) != null
                        && (textView5 = (TextView) ViewFinder.findChild(root, id = ViewIds.login_text_view_5)) != null
                        && (textView6 = (TextView) ViewFinder.findChild(root, id = ViewIds.login_text_view_6)) != null
                        && (textView7 = (TextView) ViewFinder.findChild(root, id = ViewIds.login_text_view_7)) != null) {
                    return new LoginFormBinding(
                            (ScrollView) root,
                            checkBox1,
                            contentBinding,
                            textInputEditText1,
                            editText1,
                            imageView1,
                            linearLayout1,
                            linearLayout2,
                            cardView1,
                            textView1,
                            textView2,
                            textInputLayout1,
                            constraintLayout1,
                            textView3,
                            textView4,
                            textView5,
                            textView6,
                            textView7
                    );
                }
            }
        }
        // Reached only on a failed lookup; getResourceName turns the id recorded at that point
        // into its full resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
