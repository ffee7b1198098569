/*
 * Wraps a card layout's root and its five text children in one object so callers avoid repeated id
 * lookups. bind resolves each child id in order and throws a NullPointerException naming the first
 * id it cannot find. inflate creates the view from the card layout and then calls bind, and
 * getRoot exposes the card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class CardItemBinding2 {
    private final MaterialCardView root;

    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;
    public final TextView textFourth;
    public final TextView textFifth;

    private CardItemBinding2(
            MaterialCardView root,
            TextView textFirst,
            TextView textSecond,
            TextView textThird,
            TextView textFourth,
            TextView textFifth
    ) {
        this.root = root;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
    }

    /**
     * All five ids must resolve to TextViews under view. A missing one ends the lookup early, and
     * the later ids are not checked.
     */
    public static CardItemBinding2 bind(View view) {
        int id = ViewIds.card_text_first;
        TextView textFirst = (TextView) ViewFinder.findChildViewById(view, id);
        if (textFirst == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.card_text_second;
        TextView textSecond = (TextView) ViewFinder.findChildViewById(view, id);
        if (textSecond == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.card_text_third;
        TextView textThird = (TextView) ViewFinder.findChildViewById(view, id);
        if (textThird == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.card_text_fourth;
        TextView textFourth = (TextView) ViewFinder.findChildViewById(view, id);
        if (textFourth == null) {
            return throwMissingId(view, id);
        }
        id = ViewIds.card_text_fifth;
        TextView textFifth = (TextView) ViewFinder.findChildViewById(view, id);
        if (textFifth == null) {
            return throwMissingId(view, id);
        }
        // Casting the root to MaterialCardView means bind only accepts a tree whose top view is
        // that card class.
        return new CardItemBinding2(
                (MaterialCardView) view,
                textFirst,
                textSecond,
                textThird,
                textFourth,
                textFifth
        );
    }

    public static CardItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so the view is added by addView below only when
        // requested. bind runs on the new view either way.
        View view = inflater.inflate(LayoutIds.card_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * getResourceName turns the numeric id into its package:type/name form for the message. The
     * method always throws, so the declared return value is never produced.
     */
    private static CardItemBinding2 throwMissingId(View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }
}
