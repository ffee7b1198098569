/*
 * Gives typed, named access to one inflated search-bar layout whose root is a LinearLayout. bind
 * looks up four children in order, wraps the one with ViewIds.footerSection in a
 * ConstraintImageBinding, and passes them to the private constructor. The first null lookup makes
 * bind throw a NullPointerException naming that ID. The root is readable through both getRoot()
 * and getRootView().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class SearchBarBinding {
    private final LinearLayout rootView;

    public final TextView labelText;
    public final ConstraintImageBinding footerSection;

    public final EditText searchInput;

    public final TextView hintText;

    private SearchBarBinding(
            LinearLayout rootView,
            TextView labelText,
            ConstraintImageBinding footerSection,
            EditText searchInput,
            TextView hintText) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.footerSection = footerSection;
        this.searchInput = searchInput;
        this.hintText = hintText;
    }

    /** The root under the name the screens read it, binding.root. */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returns the same object as getRoot(); both read the one rootView field.
     */
    public LinearLayout getRootView() {
        return rootView;
    }


    public static SearchBarBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        var root = inflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    /**
     * Example: if labelText is found but the footer is not, id is ViewIds.footerSection at the
     * throw. ConstraintImageBinding.bind, searchInput and hintText are never reached.
     */
    public static SearchBarBinding bind(View root) {
        int id;

        id =  ViewIds.searchLabel;
        var labelText = (TextView) ViewFinder.requireView(root, id);

        if (labelText != null) {
            id = ViewIds.footerSection;
            var _footerSection = ViewFinder.requireView(root, id);
            if (_footerSection != null) {
                // Binding the footer before searchInput is looked up means an exception from
                // ConstraintImageBinding.bind shows up ahead of any later missing-view error.
                var footerSection = ConstraintImageBinding.bind(_footerSection);
                id =  ViewIds.searchInput;
                var searchInput = (EditText) ViewFinder.requireView(root, id);

                if (searchInput != null) {
                    id =  ViewIds.searchHint;
                    var hintText = (TextView) ViewFinder.requireView(root, id);

                    if (hintText != null) {
                        // root is cast to LinearLayout only here, after all four children were
                        // found.
                        return new SearchBarBinding(
                            (LinearLayout) root,
                            labelText,
                            footerSection,
                            searchInput,
                            hintText
                        );
                    }
                }
            }
        }

        var missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
