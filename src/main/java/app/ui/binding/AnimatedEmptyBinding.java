/*
 * Turns a view tree into one object that holds typed references to six child views plus the root.
 * inflate builds the tree from the layout resource and hands it to bind. bind looks each child up
 * by id in a fixed order and stops at the first missing one by throwing through throwMissingId.
 * Callers read the public fields after construction and use getRoot for the top view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class AnimatedEmptyBinding {
    private final RelativeLayout root;

    public final TextView titleView;
    public final TextView subtitleView;
    public final LottieAnimationView animation;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;

    private AnimatedEmptyBinding(
            RelativeLayout root,
            TextView titleView,
            TextView subtitleView,
            LottieAnimationView animation,
            TextView textFirst,
            TextView textSecond,
            TextView textThird
    ) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.animation = animation;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    /**
     * Children are looked up in declaration order, so when several are absent the exception names
     * only the first. A view of the wrong class fails its cast with a ClassCastException instead.
     */
    public static AnimatedEmptyBinding bind(View view) {
        int id = ViewIds.empty_title;
        TextView titleView = (TextView) ViewFinder.findChildViewById(view, id);
        if (titleView == null) {
            // throwMissingId never returns normally; its return type only lets the call sit in a
            // return statement.
            return throwMissingId(view, id);
        }
        id = ViewIds.title;
        TextView subtitleView = (TextView) ViewFinder.findChildViewById(view, id);
        if (subtitleView == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.empty_animation;
        LottieAnimationView animation = (LottieAnimationView) ViewFinder.findChildViewById(view, id);
        if (animation == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.empty_text_first;
        TextView textFirst = (TextView) ViewFinder.findChildViewById(view, id);
        if (textFirst == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.empty_text_second;
        TextView textSecond = (TextView) ViewFinder.findChildViewById(view, id);
        if (textSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.empty_text_third;
        TextView textThird = (TextView) ViewFinder.findChildViewById(view, id);
        if (textThird == null) {
            return throwMissingId(view, id);
        }
        // The root itself must be a RelativeLayout, or this cast throws.
        return new AnimatedEmptyBinding(
                (RelativeLayout) view,
                titleView,
                subtitleView,
                animation,
                textFirst,
                textSecond,
                textThird
        );
    }

    public static AnimatedEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout params, and the
        // flag below decides attachment. A null parent with attachToParent true fails at addView.
        View view = inflater.inflate(LayoutIds.animated_empty, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public RelativeLayout getRoot() {
        return root;
    }

    private static AnimatedEmptyBinding throwMissingId(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }
}
