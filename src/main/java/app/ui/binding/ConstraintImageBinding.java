/*
 * Wraps a ConstraintLayout holding one image found by ViewIds.constraint_image, and exposes that
 * single ImageView under several field names. bind throws NullPointerException with the resource
 * name when the image is missing, and casts the given view to ConstraintLayout afterwards.
 * Instances come only from bind on an existing view, as in ConstraintDetailBinding.bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * ConstraintImageBinding 是 ConstraintLayout 图片布局的视图绑定容器，持有根布局和其中图片控件的引用。
 */
public final class ConstraintImageBinding {
    private final ConstraintLayout rootLayout;

    public final ImageView imageView;

    /** The same image under the names the screens use for it (a WhatsApp or help button). */
    public final ImageView whatsAppButton;
    public final ImageView helpButton;
    public final ImageView infoButton;
    public final ImageView b;
    public final ImageView contactButton;
    public final ImageView button;
    public final ImageView phoneButton;
    public final ImageView whatsappButton;
    public final ImageView supportButton;

    private ConstraintImageBinding(
            ConstraintLayout rootLayout,
            ImageView imageView
    ) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        // Every alias field gets the same reference, so a listener or image set through any one of
        // them applies to the view reached through all the others.
        this.whatsAppButton = imageView;
        this.helpButton = imageView;
        this.infoButton = imageView;
        this.b = imageView;
        this.contactButton = imageView;
        this.button = imageView;
        this.phoneButton = imageView;
        this.whatsappButton = imageView;
        this.supportButton = imageView;
    }

    public static ConstraintImageBinding bind(View view) {
        int id = ViewIds.constraint_image;
        ImageView imageView = (ImageView) ViewFinder.find(view, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        return new ConstraintImageBinding(
                (ConstraintLayout) view,
                imageView
        );
    }
}
