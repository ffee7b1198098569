/*
 * Binds the help-button layout: a FrameLayout root around one required ImageView. The constructor
 * stores that single view in all three public fields, so btnWhatsapp, whatsappButton and
 * constraintLayout1 are always the same object. The two-argument inflate behaves like the other
 * bindings, and bind turns a missing view into an exception built by missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** The WhatsApp help button the profile screens include. */
public final class WhatsappBinding {
    private final FrameLayout root;

    public final ImageView btnWhatsapp;
    /** The same view as btnWhatsapp, under the name callers use. */
    public final ImageView whatsappButton;
    /** The same view as btnWhatsapp, under the name callers use. */
    public final ImageView constraintLayout1;

    private WhatsappBinding(FrameLayout root, ImageView btnWhatsapp) {
        this.root = root;
        this.btnWhatsapp = btnWhatsapp;
        this.whatsappButton = btnWhatsapp;
        this.constraintLayout1 = btnWhatsapp;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static WhatsappBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.whatsapp_button, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * With a null parent and attachToParent false, inflation gets no parent layout params and the
     * parent is never touched.
     */
    public static WhatsappBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WhatsappBinding bind(View root) {
        ImageView btnWhatsapp = ViewFinder.findChildViewById(root, R.id.btnWhatsapp);
        if (btnWhatsapp == null) throw missing(root, R.id.btnWhatsapp);
        return new WhatsappBinding((FrameLayout) root, btnWhatsapp);
    }

    /**
     * The message carries the entry name from getResourceName, so the failure names the missing
     * view, not just its number.
     */
    private static NullPointerException missing(View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
