/*
 * Gives typed access to the contact layout. inflate builds the view tree and hands it to bind,
 * which finds the contact ImageView and returns it with the FrameLayout root. If the button is
 * absent, the method throws a NullPointerException that names the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The contact (WhatsApp) button row of the product catalogue.
 */
public final class ContactLayoutBinding {
    private final FrameLayout rootView;
    public final ImageView contactButton;

    private ContactLayoutBinding(FrameLayout rootView, ImageView contactButton) {
        this.rootView = rootView;
        this.contactButton = contactButton;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ContactLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent's layout params still apply; with attachToParent true
        // the parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.contact_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactLayoutBinding bind(View view) {
        int id;
        missingId: {
            id = ViewIds.contact_layout_contact_button;
            ImageView contactButton = (ImageView) ViewFinder.findChildViewById(view, id);
            if (contactButton == null) {
                break missingId;
            }

            // The root itself must be a FrameLayout, or this cast throws ClassCastException.
            return new ContactLayoutBinding((FrameLayout) view, contactButton);
        }
        // getResourceName turns the numeric id that failed into its readable resource name for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
