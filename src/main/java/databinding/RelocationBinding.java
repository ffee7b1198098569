/*
 * Holds typed references to the relocation form's views, each looked up once by id when the
 * binding is created. inflate builds the view tree from the relocation layout and passes it to
 * bind, which runs the private constructor. That constructor resolves every field through require,
 * so a binding either has all thirteen views plus the nested help binding or is never created.
 * getRoot returns the ScrollView that callers attach to the screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Relocation form (RelocationFragment): new address, pincode lookup, pick type, pick-up charge and date. */
public final class RelocationBinding {
    private final android.widget.ScrollView root;

    public final android.widget.TextView toolbarTitle;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.EditText pincodeInput;
    public final android.widget.EditText cityInput;
    public final android.widget.AutoCompleteTextView areaDropdown;
    public final android.widget.EditText houseInput;
    public final android.widget.EditText streetInput;
    public final android.widget.AutoCompleteTextView pickTypeDropdown;
    public final android.widget.TextView pickupChargeText;
    public final android.widget.LinearLayout dateTimeContainer;
    public final android.widget.EditText dateTimeInput;
    public final android.widget.TextView submitButton;
    public final app.ui.binding.ConstraintImageBinding helpLayout;

    private RelocationBinding(View root) {
        // The cast requires the bound root to be a ScrollView; any other root type throws
        // ClassCastException before any child lookup runs.
        this.root = (android.widget.ScrollView) root;
        this.toolbarTitle = require(root, R.id.toolbarTitle);
        this.progressBar = require(root, R.id.progressBar);
        this.contentLayout = require(root, R.id.contentLayout);
        this.pincodeInput = require(root, R.id.pincodeInput);
        this.cityInput = require(root, R.id.cityInput);
        this.areaDropdown = require(root, R.id.areaDropdown);
        this.houseInput = require(root, R.id.houseInput);
        this.streetInput = require(root, R.id.streetInput);
        this.pickTypeDropdown = require(root, R.id.pickTypeDropdown);
        this.pickupChargeText = require(root, R.id.pickupChargeText);
        this.dateTimeContainer = require(root, R.id.dateTimeContainer);
        this.dateTimeInput = require(root, R.id.dateTimeInput);
        this.submitButton = require(root, R.id.submitButton);
        // The help view is found like the others, then wrapped in its own ConstraintImageBinding,
        // whose bind does its own lookups inside that subtree.
        this.helpLayout = app.ui.binding.ConstraintImageBinding.bind(require(root, R.id.helpLayout));
    }

    public android.widget.ScrollView getRoot() {
        return root;
    }

    public static RelocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params without adding
        // the view. The view is added by hand below, so attachToParent true needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.relocation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RelocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RelocationBinding bind(View root) {
        return new RelocationBinding(root);
    }

    /**
     * The generic return lets each field take its view type from its assignment. A view of the
     * wrong type throws ClassCastException at that assignment, while a missing id throws
     * NullPointerException naming the resource.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
