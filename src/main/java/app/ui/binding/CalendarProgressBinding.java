/*
 * Gives typed references to the views of the calendar-progress layout so callers don't repeat
 * lookups. inflate builds the layout from LayoutIds.calendarProgress and passes it to bind, and
 * bind can also wrap a view that already exists. bind resolves each child by its ViewIds constant
 * in a fixed order and throws NullPointerException naming the first ID it cannot find. Only after
 * every lookup is null-checked does it cast the root and call the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

import com.valnoria.safedrink.common.CircularWCProgressBar;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class CalendarProgressBinding {
    /**
     * Root of the layout, kept private and exposed typed as ConstraintLayout through getRootView.
     */
    private final ConstraintLayout rootView;

    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final MaterialCalendarView calendarView;
    public final CircularWCProgressBar progressRing;
    /**
     * Nested binding for the included header, built by ToolbarBinding.bind from the included view
     * rather than stored as a plain View.
     */
    public final ToolbarBinding headerInclude;
    public final ImageView iconTop;
    public final ImageView iconBottom;
    /**
     * Filled from ViewIds.calendarIconExtra, not from a shared iconExtra ID, so the layout must
     * declare that specific ID.
     */
    public final ImageView iconExtra;
    public final ConstraintLayout contentLayout;
    public final TextView summaryText;

    /**
     * Private so that bind, which has already null-checked each argument, is the only way to build
     * an instance. Arguments are matched by position and five of them are ImageViews, so swapping
     * two compiles but wires a view to the wrong field.
     */
    private CalendarProgressBinding(ConstraintLayout rootView, ImageView iconLeft, ImageView iconRight,
            MaterialCalendarView calendarView, CircularWCProgressBar progressRing, ToolbarBinding headerInclude,
            ImageView iconTop, ImageView iconBottom, ImageView iconExtra, ConstraintLayout contentLayout,
            TextView summaryText) {
        this.rootView = rootView;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.calendarView = calendarView;
        this.progressRing = progressRing;
        this.headerInclude = headerInclude;
        this.iconTop = iconTop;
        this.iconBottom = iconBottom;
        this.iconExtra = iconExtra;
        this.contentLayout = contentLayout;
        this.summaryText = summaryText;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false and adds the view itself only when attach is true, so
     * parent still supplies layout parameters without the view being added twice. parent must be
     * non-null when attach is true, since addView is called on it.
     */
    public static CalendarProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(LayoutIds.calendarProgress, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    public static CalendarProgressBinding bind(View root) {
        // id is reassigned before each lookup, so the exception message names the ID of the lookup
        // that just failed. Lookups run in order and stop at the first missing view, even if later
        // ones are missing too.
        int id = ViewIds.iconLeft;
        // The cast assumes the layout declares this ID on an ImageView. A view of another class
        // fails here with ClassCastException instead of the NullPointerException below.
        ImageView iconLeft = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconLeft == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconRight;
        ImageView iconRight = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconRight == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.calendarView;
        MaterialCalendarView calendarView = (MaterialCalendarView) ViewFinder.findChildViewById(root, id);
        if (calendarView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.progressRing;
        CircularWCProgressBar progressRing = (CircularWCProgressBar) ViewFinder.findChildViewById(root, id);
        if (progressRing == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The include is fetched as a plain View and wrapped by ToolbarBinding.bind. A missing
        // include throws the same NullPointerException as a missing ordinary view.
        id = ViewIds.headerInclude;
        ToolbarBinding headerInclude = null;
        View headerView = ViewFinder.findChildViewById(root, id);
        if (headerView != null) {
            headerInclude = ToolbarBinding.bind(headerView);
        } else {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconTop;
        ImageView iconTop = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconTop == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconBottom;
        ImageView iconBottom = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconBottom == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.calendarIconExtra;
        ImageView iconExtra = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconExtra == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(root, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.summaryText;
        TextView summaryText = (TextView) ViewFinder.findChildViewById(root, id);
        if (summaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // root is cast to ConstraintLayout only after every child lookup succeeds, so a root of
        // another type fails last, with ClassCastException.
        return new CalendarProgressBinding((ConstraintLayout) root, iconLeft, iconRight, calendarView, progressRing,
                headerInclude, iconTop, iconBottom, iconExtra, contentLayout, summaryText);
    }
}
