/*
 * Builds the help bar binding from the help_bar layout by looking up two required images under the
 * LinearLayout root in a fixed order: ivHelp first, then btnHelp. Both inflate and a direct call
 * to bind end in bind, which fails with a NullPointerException naming whichever id was not found
 * first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * The help include of the payment screens: the WhatsApp help button, read as ivHelp or btnHelp.
 */
public final class HelpBarBinding {
    private final LinearLayout rootView;
    public final ImageView ivHelp;
    public final ImageView btnHelp;

    private HelpBarBinding(LinearLayout rootView, ImageView ivHelp, ImageView btnHelp) {
        this.rootView = rootView;
        this.ivHelp = ivHelp;
        this.btnHelp = btnHelp;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HelpBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.help_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HelpBarBinding bind(View view) {
        int id;
        // The labelled block lets each failed lookup jump to one shared throw. id always holds the
        // id of the last lookup tried, so the message names exactly the missing view. For example,
        // if ivHelp is found but btnHelp is not, id is help_bar_btn_help when the block is left.
        missingId: {
            id = ViewIds.help_bar_iv_help;
            ImageView ivHelp = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivHelp == null) {
                break missingId;
            }

            id = ViewIds.help_bar_btn_help;
            ImageView btnHelp = (ImageView) ViewFinder.findChildViewById(view, id);
            if (btnHelp == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the root cast assumes the layout's top
            // view is a LinearLayout and otherwise throws ClassCastException.
            return new HelpBarBinding((LinearLayout) view, ivHelp, btnHelp);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
