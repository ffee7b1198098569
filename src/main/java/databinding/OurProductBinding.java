/*
 * Wraps the product catalogue layout: two recycler views and two nested bindings under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind looks up each
 * required ID in turn and builds each nested binding from its container view. It calls the private
 * constructor only after all four lookups succeed; otherwise it throws an exception naming the
 * missing ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.ToolbarBinding;
import app.util.ViewFinder;

/**
 * The product catalogue (OurProductFragment): product cards, the demo cards, a loader and the contact button.
 */
public final class OurProductBinding {
    /**
     * All fields are final and set only by the constructor, which only bind calls, after every
     * lookup has succeeded.
     */
    private final LinearLayout rootView;
    public final RecyclerView productRecyclerView;
    public final RecyclerView demoRecyclerView;
    public final ToolbarBinding progressLayout;
    public final ContactLayoutBinding contactLayout;

    private OurProductBinding(LinearLayout rootView, RecyclerView productRecyclerView, RecyclerView demoRecyclerView, ToolbarBinding progressLayout, ContactLayoutBinding contactLayout) {
        this.rootView = rootView;
        this.productRecyclerView = productRecyclerView;
        this.demoRecyclerView = demoRecyclerView;
        this.progressLayout = progressLayout;
        this.contactLayout = contactLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is told not to attach, so the inflated root is what gets bound; attachToParent
     * true with a null parent throws at addView.
     */
    public static OurProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.our_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OurProductBinding bind(View view) {
        int id;
        // Each lookup stores its ID in id before searching and breaks out of this labelled block
        // on null, so after the block id names the view that was missing. For example, if the demo
        // list is absent, id holds ViewIds.our_product_demo_recycler_view when the exception is
        // built.
        missingId: {
            id = ViewIds.our_product_product_recycler_view;
            RecyclerView productRecyclerView = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (productRecyclerView == null) {
                break missingId;
            }
            id = ViewIds.our_product_demo_recycler_view;
            RecyclerView demoRecyclerView = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (demoRecyclerView == null) {
                break missingId;
            }
            id = ViewIds.our_product_progress_layout;
            View progressLayoutView = ViewFinder.findChildViewById(view, id);
            if (progressLayoutView == null) {
                break missingId;
            }
            // The progress container is wrapped only after its null check, so ToolbarBinding.bind
            // never receives null from this method.
            ToolbarBinding progressLayout = ToolbarBinding.bind(progressLayoutView);
            id = ViewIds.our_product_contact_layout;
            View contactLayoutView = ViewFinder.findChildViewById(view, id);
            if (contactLayoutView == null) {
                break missingId;
            }
            ContactLayoutBinding contactLayout = ContactLayoutBinding.bind(contactLayoutView);

            // Reached only when all four lookups succeed; the cast requires the bound view to be a
            // LinearLayout, or it throws ClassCastException.
            return new OurProductBinding((LinearLayout) view, productRecyclerView, demoRecyclerView, progressLayout, contactLayout);
        }
        // Runs only after a break, because the success path returns from inside the block.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
