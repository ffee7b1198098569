package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Binding of the empty_state include: a LinearLayout with the contact button that the screens
 * show or hide and wire to their help action (read as buttonWhatsApp or settingsButton; both are
 * the same view).
 */
public final class EmptyStateBinding {
    private final LinearLayout rootView;

    public final Button buttonWhatsApp;
    public final Button settingsButton;

    private EmptyStateBinding(LinearLayout rootView, Button button) {
        this.rootView = rootView;
        this.buttonWhatsApp = button;
        this.settingsButton = button;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static EmptyStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmptyStateBinding bind(View view) {
        int id = ViewIds.empty_state_button;
        Button button = ViewFinder.findChildViewById(view, id);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new EmptyStateBinding((LinearLayout) view, button);
    }
}
