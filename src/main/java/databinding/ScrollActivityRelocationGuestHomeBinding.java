/*
 * Binds the relocated guest's home screen: the root ScrollView plus six value TextViews, two row
 * LinearLayouts and four title TextViews, each found once by id in the constructor through
 * require. inflate creates the tree from the scroll_activity_relocation_guest_home layout and
 * hands it to bind, and the one-argument inflate does the same with no parent. Lookups run in
 * field order, so when several views are absent the error names the first one, valueTwo before
 * titleFour.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Guest home after a relocation (RelocationGuestHomeFragment): referral offer, master plan, and the plan/history/confirm/share rows. */
public final class ScrollActivityRelocationGuestHomeBinding {
    private final android.widget.ScrollView root;

    public final android.widget.TextView valueTwo;
    public final android.widget.TextView valueThree;
    public final android.widget.TextView valueFour;
    public final android.widget.TextView valueFive;
    public final android.widget.TextView valueSix;
    public final android.widget.TextView valueEight;
    public final android.widget.LinearLayout rowTwo;
    public final android.widget.LinearLayout rowThree;
    public final android.widget.TextView titleOne;
    public final android.widget.TextView titleTwo;
    public final android.widget.TextView titleThree;
    public final android.widget.TextView titleFour;

    private ScrollActivityRelocationGuestHomeBinding(View root) {
        // Only a ScrollView root is accepted; any other root type fails this cast with
        // ClassCastException.
        this.root = (android.widget.ScrollView) root;
        this.valueTwo = require(root, R.id.valueTwo);
        this.valueThree = require(root, R.id.valueThree);
        this.valueFour = require(root, R.id.valueFour);
        this.valueFive = require(root, R.id.valueFive);
        this.valueSix = require(root, R.id.valueSix);
        this.valueEight = require(root, R.id.valueEight);
        this.rowTwo = require(root, R.id.rowTwo);
        this.rowThree = require(root, R.id.rowThree);
        this.titleOne = require(root, R.id.titleOne);
        this.titleTwo = require(root, R.id.titleTwo);
        this.titleThree = require(root, R.id.titleThree);
        this.titleFour = require(root, R.id.titleFour);
    }

    public android.widget.ScrollView getRoot() {
        return root;
    }

    public static ScrollActivityRelocationGuestHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here. When attachToParent is true the view is
        // added below, which needs a non-null parent.
        View view = inflater.inflate(R.layout.scroll_activity_relocation_guest_home, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ScrollActivityRelocationGuestHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollActivityRelocationGuestHomeBinding bind(View root) {
        return new ScrollActivityRelocationGuestHomeBinding(root);
    }

    /**
     * Returns the view cast to the field's type, or throws NullPointerException naming the missing
     * id's resource, so no field is ever left null.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
