/*
 * Binds the views of the main content layout, whose root is a RelativeLayout, to typed public
 * fields for callers. inflate inflates LayoutIds.main_content, optionally adds it to the parent
 * and then calls bind; bind can also be called directly on an already-inflated tree. bind checks
 * two views, then the header child, then a long run of further views, all in one fixed order. It
 * builds the binding only if every lookup succeeds. On the first failure it throws a
 * NullPointerException naming the id that was not found, so no partly filled binding is ever
 * returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Final with a private constructor: instances come only from bind, called directly or through
 * inflate.
 */
public final class MainContentBinding {
    /**
     * Returned by getRoot. It is the argument of bind cast to RelativeLayout, so a root of any
     * other type ends bind with a ClassCastException, and only after all child lookups have
     * passed.
     */
    private final RelativeLayout rootLayout;

    /**
     * textView1 and constraintLayout1 are the first two views bind checks, ahead of the header, so
     * they are declared outside the nested blocks in bind.
     */
    public final TextView textView1;
    public final ConstraintLayout constraintLayout1;
    /**
     * Built by HeaderBarBinding.bind from the child found under ViewIds.header_bar rather than
     * held as a plain view; it is the third lookup bind performs.
     */
    public final HeaderBarBinding contentBinding;
    /**
     * First view checked after the header; every field from here to recyclerView9 is looked up in
     * declaration order.
     */
    public final RecyclerView recyclerView1;
    public final ImageView imageView1;
    public final MaterialCardView cardView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ImageView imageView5;
    public final RelativeLayout relativeLayout1;
    public final ConstraintLayout constraintLayout2;
    public final ConstraintLayout constraintLayout3;
    public final ConstraintLayout constraintLayout4;
    public final ConstraintLayout constraintLayout5;
    /**
     * Typed as plain View: bind stores whatever findChild returns for main_view_1 without a cast,
     * so only the null check applies to it.
     */
    public final View view1;
    public final LinearLayout linearLayout1;
    public final ConstraintLayout constraintLayout6;
    public final RecyclerView recyclerView2;
    public final RecyclerView recyclerView3;
    public final RecyclerView recyclerView4;
    public final RecyclerView recyclerView5;
    public final MaterialCardView cardView2;
    public final RecyclerView recyclerView6;
    /**
     * frameLayout1 to frameLayout3 are checked back to back; if one is missing, id is left at its
     * own main_frame_layout id.
     */
    public final FrameLayout frameLayout1;
    public final FrameLayout frameLayout2;
    public final FrameLayout frameLayout3;
    public final LinearLayout linearLayout2;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    /**
     * Sits between textView4 and textView5 in the field list, the constructor parameters, the
     * constructor call and the lookup chain; when reordering, move it in all four places.
     */
    public final RecyclerView recyclerView7;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;
    public final TextView textView10;
    public final TextView textView11;
    public final TextView textView12;
    public final TextView textView13;
    public final TextView textView14;
    public final TextView textView15;
    public final TextView textView16;
    public final TextView textView17;
    public final TextView textView18;
    public final TextView textView19;
    public final TextView textView20;
    public final TextView textView21;
    public final TextView textView22;
    public final TextView textView23;
    public final TextView textView24;
    public final TextView textView25;
    /**
     * Typed MaterialCardView, so its lookup casts to that class; a plain CardView under
     * main_card_view_3 would fail the cast rather than the null check.
     */
    public final MaterialCardView cardView3;
    public final TextView textView26;
    public final TextView textView27;
    public final RecyclerView recyclerView8;
    /**
     * view2 to view6, like view1, are uncast View references; their lookups in bind differ only in
     * id.
     */
    public final View view2;
    public final View view3;
    public final View view4;
    public final View view5;
    public final View view6;
    /**
     * Last field and last lookup in bind, so a missing main_recycler_view_9 is found only after
     * all earlier views have been looked up.
     */
    public final RecyclerView recyclerView9;

    /**
     * Parameters are positional and many share a type. Two TextView or RecyclerView arguments
     * swapped at the call in bind would still compile but leave fields pointing at the wrong
     * views. The order here, in the field list and in that call must stay aligned.
     */
    private MainContentBinding(
            RelativeLayout rootLayout,
            TextView textView1,
            ConstraintLayout constraintLayout1,
            HeaderBarBinding contentBinding,
            RecyclerView recyclerView1,
            ImageView imageView1,
            MaterialCardView cardView1,
            ImageView imageView2,
            ImageView imageView3,
            ImageView imageView4,
            ImageView imageView5,
            RelativeLayout relativeLayout1,
            ConstraintLayout constraintLayout2,
            ConstraintLayout constraintLayout3,
            ConstraintLayout constraintLayout4,
            ConstraintLayout constraintLayout5,
            View view1,
            LinearLayout linearLayout1,
            ConstraintLayout constraintLayout6,
            RecyclerView recyclerView2,
            RecyclerView recyclerView3,
            RecyclerView recyclerView4,
            RecyclerView recyclerView5,
            MaterialCardView cardView2,
            RecyclerView recyclerView6,
            FrameLayout frameLayout1,
            FrameLayout frameLayout2,
            FrameLayout frameLayout3,
            LinearLayout linearLayout2,
            TextView textView2,
            TextView textView3,
            TextView textView4,
            RecyclerView recyclerView7,
            TextView textView5,
            TextView textView6,
            TextView textView7,
            TextView textView8,
            TextView textView9,
            TextView textView10,
            TextView textView11,
            TextView textView12,
            TextView textView13,
            TextView textView14,
            TextView textView15,
            TextView textView16,
            TextView textView17,
            TextView textView18,
            TextView textView19,
            TextView textView20,
            TextView textView21,
            TextView textView22,
            TextView textView23,
            TextView textView24,
            TextView textView25,
            MaterialCardView cardView3,
            TextView textView26,
            TextView textView27,
            RecyclerView recyclerView8,
            View view2,
            View view3,
            View view4,
            View view5,
            View view6,
            RecyclerView recyclerView9
    ) {
        // Plain assignments only; unlike LoginFormBinding's constructor, this one does no lookups
        // of its own.
        this.rootLayout = rootLayout;
        this.textView1 = textView1;
        this.constraintLayout1 = constraintLayout1;
        this.contentBinding = contentBinding;
        this.recyclerView1 = recyclerView1;
        this.imageView1 = imageView1;
        this.cardView1 = cardView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.relativeLayout1 = relativeLayout1;
        this.constraintLayout2 = constraintLayout2;
        this.constraintLayout3 = constraintLayout3;
        this.constraintLayout4 = constraintLayout4;
        this.constraintLayout5 = constraintLayout5;
        this.view1 = view1;
        this.linearLayout1 = linearLayout1;
        this.constraintLayout6 = constraintLayout6;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.recyclerView4 = recyclerView4;
        this.recyclerView5 = recyclerView5;
        this.cardView2 = cardView2;
        this.recyclerView6 = recyclerView6;
        this.frameLayout1 = frameLayout1;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.linearLayout2 = linearLayout2;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.recyclerView7 = recyclerView7;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.cardView3 = cardView3;
        this.textView26 = textView26;
        this.textView27 = textView27;
        this.recyclerView8 = recyclerView8;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.recyclerView9 = recyclerView9;
    }

    /**
     * Returns the root passed to bind, the top of the tree whose children the fields point to.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public static MainContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so parent, if given, only supplies layout parameters;
        // the attach happens separately below.
        View view = inflater.inflate(LayoutIds.main_content, parent, false);
        if (attachToParent) {
            // Adds the view before bind runs, so if bind then throws, the view stays attached to
            // parent. parent must be non-null here or addView throws.
            parent.addView(view);
        }
        // bind runs on the view just inflated from LayoutIds.main_content. If another layout were
        // inflated here, bind would throw on the first required id that layout lacks.
        return bind(view);
    }

    /**
     * Works on any tree that contains these ids, not only one produced by inflate. Lookups go
     * through ViewFinder.findChild from root, and a null result counts as a missing view.
     */
    public static MainContentBinding bind(View root) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Declared before the first if so the condition can assign them. Java definite-assignment
        // rules accept their use in the constructor call, because reaching that call means every
        // && operand ran and assigned its variable.
        TextView textView1;
        ConstraintLayout constraintLayout1;
        // First gate. If main_text_view_1 is missing, the check stops there with id at that value.
        // If it is found but main_constraint_layout_1 is missing, id ends at the second id. In
        // both cases the header is never looked up.
        if ((textView1 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_1)) != null
                && (constraintLayout1 = (ConstraintLayout) ViewFinder.findChild(root, id = ViewIds.main_constraint_layout_1)) != null) {
            // Set before the lookup so a missing header child leaves id at header_bar for the
            // message.
            id = ViewIds.header_bar;
            // Only the presence of this child is checked here; what HeaderBarBinding.bind does
            // with it is decided in that class.
            View child = ViewFinder.findChild(root, id);
            if (child != null) {
                // Wrapped at once, before the long run of checks below, so the header binding
                // exists even when a later view is missing and bind throws.
                HeaderBarBinding contentBinding = HeaderBarBinding.bind(child);
                // Left unassigned here; each one gets its value inside the condition below, in the
                // same order as they are declared.
                RecyclerView recyclerView1;
                ImageView imageView1;
                MaterialCardView cardView1;
                ImageView imageView2;
                ImageView imageView3;
                ImageView imageView4;
                ImageView imageView5;
                RelativeLayout relativeLayout1;
                ConstraintLayout constraintLayout2;
                ConstraintLayout constraintLayout3;
                ConstraintLayout constraintLayout4;
                ConstraintLayout constraintLayout5;
                View view1;
                LinearLayout linearLayout1;
                ConstraintLayout constraintLayout6;
                RecyclerView recyclerView2;
                RecyclerView recyclerView3;
                RecyclerView recyclerView4;
                RecyclerView recyclerView5;
                MaterialCardView cardView2;
                RecyclerView recyclerView6;
                FrameLayout frameLayout1;
                FrameLayout frameLayout2;
                FrameLayout frameLayout3;
                LinearLayout linearLayout2;
                TextView textView2;
                TextView textView3;
                TextView textView4;
                RecyclerView recyclerView7;
                TextView textView5;
                TextView textView6;
                TextView textView7;
                TextView textView8;
                TextView textView9;
                TextView textView10;
                TextView textView11;
                TextView textView12;
                TextView textView13;
                TextView textView14;
                TextView textView15;
                TextView textView16;
                TextView textView17;
                TextView textView18;
                TextView textView19;
                TextView textView20;
                TextView textView21;
                TextView textView22;
                TextView textView23;
                TextView textView24;
                TextView textView25;
                MaterialCardView cardView3;
                TextView textView26;
                TextView textView27;
                RecyclerView recyclerView8;
                View view2;
                View view3;
                View view4;
                View view5;
                View view6;
                RecyclerView recyclerView9;
                // Each operand assigns id, looks up the view, casts it and tests for null; &&
                // stops at the first null, so id then names that view. Example: with every view
                // present except main_text_view_12, the lookups run through main_text_view_11, id
                // is left at main_text_view_12, nothing after it is looked up, and the message
                // names main_text_view_12. A view found under an id but of another class throws
                // ClassCastException here instead; main_view_1 to main_view_6 have no cast and
                // cannot.
                if ((recyclerView1 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_1)) != null
                        && (imageView1 = (ImageView) ViewFinder.findChild(root, id = ViewIds.main_image_view_1)) != null
                        && (cardView1 = (MaterialCardView) ViewFinder.findChild(root, id = ViewIds.main_card_view_1)) != null
                        && (imageView2 = (ImageView) ViewFinder.findChild(root, id = ViewIds.main_image_view_2)) != null
                        && (imageView3 = (ImageView) ViewFinder.findChild(root, id = ViewIds.main_image_view_3)) != null
                        && (imageView4 = (ImageView) ViewFinder.findChild(root, id = ViewIds.main_image_view_4)) != null
                        && (imageView5 = (ImageView) ViewFinder.findChild(root, id = ViewIds.main_image_view_5)) != null
                        && (relativeLayout1 = (RelativeLayout) ViewFinder.findChild(root, id = ViewIds.main_relative_layout_1)) != null
                        && (constraintLayout2 = (ConstraintLayout) ViewFinder.findChild(root, id = ViewIds.main_constraint_layout_2)) != null
                        && (constraintLayout3 = (ConstraintLayout) ViewFinder.findChild(root, id = ViewIds.main_constraint_layout_3)) != null
                        && (constraintLayout4 = (ConstraintLayout) ViewFinder.findChild(root, id = ViewIds.main_constraint_layout_4)) != null
                        && (constraintLayout5 = (ConstraintLayout) ViewFinder.findChild(root, id = ViewIds.main_constraint_layout_5)) != null
                        && (view1 = ViewFinder.findChild(root, id = ViewIds.main_view_1)) != null
                        && (linearLayout1 = (LinearLayout) ViewFinder.findChild(root, id = ViewIds.main_linear_layout_1)) != null
                        && (constraintLayout6 = (ConstraintLayout) ViewFinder.findChild(root, id = ViewIds.main_constraint_layout_6)) != null
                        && (recyclerView2 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_2)) != null
                        && (recyclerView3 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_3)) != null
                        && (recyclerView4 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_4)) != null
                        && (recyclerView5 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_5)) != null
                        && (cardView2 = (MaterialCardView) ViewFinder.findChild(root, id = ViewIds.main_card_view_2)) != null
                        && (recyclerView6 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_6)) != null
                        && (frameLayout1 = (FrameLayout) ViewFinder.findChild(root, id = ViewIds.main_frame_layout_1)) != null
                        && (frameLayout2 = (FrameLayout) ViewFinder.findChild(root, id = ViewIds.main_frame_layout_2)) != null
                        && (frameLayout3 = (FrameLayout) ViewFinder.findChild(root, id = ViewIds.main_frame_layout_3)) != null
                        && (linearLayout2 = (LinearLayout) ViewFinder.findChild(root, id = ViewIds.main_linear_layout_2)) != null
                        && (textView2 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_2)) != null
                        && (textView3 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_3)) != null
                        && (textView4 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_4)) != null
                        && (recyclerView7 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_7)) != null
                        && (textView5 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_5)) != null
                        && (textView6 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_6)) != null
                        && (textView7 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_7)) != null
                        && (textView8 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_8)) != null
                        && (textView9 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_9)) != null
                        && (textView10 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_10)) != null
                        && (textView11 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_11)) != null
                        && (textView12 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_12)) != null
                        && (textView13 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_13)) != null
                        && (textView14 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_14)) != null
                        && (textView15 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_15)) != null
                        && (textView16 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_16)) != null
                        && (textView17 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_17)) != null
                        && (textView18 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_18)) != null
                        && (textView19 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_19)) != null
                        && (textView20 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_20)) != null
                        && (textView21 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_21)) != null
                        && (textView22 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_22)) != null
                        && (textView23 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_23)) != null
                        && (textView24 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_24)) != null
                        && (textView25 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_25)) != null
                        && (cardView3 = (MaterialCardView) ViewFinder.findChild(root, id = ViewIds.main_card_view_3)) != null
                        && (textView26 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_26)) != null
                        && (textView27 = (TextView) ViewFinder.findChild(root, id = ViewIds.main_text_view_27)) != null
                        && (recyclerView8 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_8)) != null
                        && (view2 = ViewFinder.findChild(root, id = ViewIds.main_view_2)) != null
                        && (view3 = ViewFinder.findChild(root, id = ViewIds.main_view_3)) != null
                        && (view4 = ViewFinder.findChild(root, id = ViewIds.main_view_4)) != null
                        && (view5 = ViewFinder.findChild(root, id = ViewIds.main_view_5)) != null
                        && (view6 = ViewFinder.findChild(root, id = ViewIds.main_view_6)) != null
                        && (recyclerView9 = (RecyclerView) ViewFinder.findChild(root, id = ViewIds.main_recycler_view_9)) != null) {
                    // Reached only when all lookups have succeeded. The root cast here is the last
                    // check, so a root that is not a RelativeLayout fails only after every child
                    // was found.
                    return new MainContentBinding(
                            (RelativeLayout) root,
                            textView1,
                            constraintLayout1,
                            contentBinding,
                            recyclerView1,
                            imageView1,
                            cardView1,
                            imageView2,
                            imageView3,
                            imageView4,
                            imageView5,
                            relativeLayout1,
                            constraintLayout2,
                            constraintLayout3,
                            constraintLayout4,
                            constraintLayout5,
                            view1,
                            linearLayout1,
                            constraintLayout6,
                            recyclerView2,
                            recyclerView3,
                            recyclerView4,
                            recyclerView5,
                            cardView2,
                            recyclerView6,
                            frameLayout1,
                            frameLayout2,
                            frameLayout3,
                            linearLayout2,
                            textView2,
                            textView3,
                            textView4,
                            recyclerView7,
                            textView5,
                            textView6,
                            textView7,
                            textView8,
                            textView9,
                            textView10,
                            textView11,
                            textView12,
                            textView13,
                            textView14,
                            textView15,
                            textView16,
                            textView17,
                            textView18,
                            textView19,
                            textView20,
                            textView21,
                            textView22,
                            textView23,
                            textView24,
                            textView25,
                            cardView3,
                            textView26,
                            textView27,
                            recyclerView8,
                            view2,
                            view3,
                            view4,
                            view5,
                            view6,
                            recyclerView9
                    );
                }
            }
        }
        // Both failure paths fall through to here with id holding the last id tried, which is the
        // one whose lookup returned null. getResourceName expands it to the package:type/name form
        // for the message.
        String missingId = root.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and inflate never receive a
        // binding with a missing required field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
