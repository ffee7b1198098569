/*
 * Holds the views of the calender layout, each looked up once by id so that the fragment can use
 * them as plain fields. inflate always inflates without attaching, adds the view to the parent
 * itself when asked, and then passes the view to bind. bind goes through the private constructor,
 * which fills every field through require. require throws on the first id it cannot find, so a
 * finished binding never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewFinder;
import com.valnoria.safedrink.R;

/** Date picker screen (CalenderFragment): a paged week of days and three time options. */
public final class CalenderBinding {
    /**
     * Kept private and exposed only through getRoot, typed as the ScrollView at the root of the
     * layout.
     */
    private final android.widget.ScrollView root;

    /**
     * All fields are final and non-null once the constructor returns, because require throws
     * instead of yielding null.
     */
    public final android.widget.ImageView backButton;
    public final android.widget.TextView monthText;
    public final androidx.viewpager2.widget.ViewPager2 weekPager;
    public final android.widget.LinearLayout optionOneLayout;
    public final com.google.android.material.card.MaterialCardView optionOneCard;
    public final android.widget.RadioButton optionOneRadio;
    public final android.widget.TextView optionOneText;
    public final android.widget.LinearLayout optionTwoLayout;
    public final com.google.android.material.card.MaterialCardView optionTwoCard;
    public final android.widget.RadioButton optionTwoRadio;
    public final android.widget.TextView optionTwoText;
    public final android.widget.LinearLayout optionThreeLayout;
    public final com.google.android.material.card.MaterialCardView optionThreeCard;
    public final android.widget.RadioButton optionThreeRadio;
    public final android.widget.TextView optionThreeText;
    public final android.widget.TextView continueButton;

    /**
     * The constructor is private, so bind is the only way to build a binding. Each lookup searches
     * from the root, and the order of the lookups only decides which missing id gets reported
     * first.
     */
    private CalenderBinding(View root) {
        // A root view that is not a ScrollView fails here with ClassCastException, before any
        // child is looked up.
        this.root = (android.widget.ScrollView) root;
        this.backButton = require(root, R.id.backButton);
        this.monthText = require(root, R.id.monthText);
        this.weekPager = require(root, R.id.weekPager);
        this.optionOneLayout = require(root, R.id.optionOneLayout);
        this.optionOneCard = require(root, R.id.optionOneCard);
        this.optionOneRadio = require(root, R.id.optionOneRadio);
        this.optionOneText = require(root, R.id.optionOneText);
        this.optionTwoLayout = require(root, R.id.optionTwoLayout);
        this.optionTwoCard = require(root, R.id.optionTwoCard);
        this.optionTwoRadio = require(root, R.id.optionTwoRadio);
        this.optionTwoText = require(root, R.id.optionTwoText);
        this.optionThreeLayout = require(root, R.id.optionThreeLayout);
        this.optionThreeCard = require(root, R.id.optionThreeCard);
        this.optionThreeRadio = require(root, R.id.optionThreeRadio);
        this.optionThreeText = require(root, R.id.optionThreeText);
        this.continueButton = require(root, R.id.continueButton);
    }

    public android.widget.ScrollView getRoot() {
        return root;
    }

    public static CalenderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so the view picks up layout params from parent when
        // one is given but is not added to it yet.
        View view = inflater.inflate(R.layout.calender, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws.
            parent.addView(view);
        }
        return bind(view);
    }

    public static CalenderBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    public static CalenderBinding bind(View root) {
        return new CalenderBinding(root);
    }

    /**
     * The generic return type lets each field assignment choose its own view class. A found view
     * of the wrong class fails with ClassCastException at the assignment in the constructor.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewFinder.findChildViewById(root, id);
        if (view == null) {
            // getResourceName gives the full package:type/name form of the missing id, which is
            // clearer in the message than the raw integer.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
