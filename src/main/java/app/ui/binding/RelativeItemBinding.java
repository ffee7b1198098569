/*
 * Collects the seven required child views of the relative_item layout beneath a RelativeLayout
 * root: two images, four text views and a LinearLayout. inflate creates the tree from
 * LayoutIds.relative_item, adds it to parent only when attachToRoot is true, and then calls bind;
 * bind can also wrap a tree inflated elsewhere. bind finds each child by its ViewIds constant
 * through ViewFinder in a fixed order and throws NullPointerException naming the resource at the
 * first missing id. It casts the root to RelativeLayout once all children exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * RelativeItemBinding 是 relative_item 布局的视图绑定容器，持有根布局和其中各控件的引用。
 */
public final class RelativeItemBinding {
    private final RelativeLayout rootView;

    public final TextView titleView;
    public final ImageView iconView;
    public final ImageView thumbView;
    public final LinearLayout contentLayout;
    public final TextView subtitleView;
    public final TextView timeView;
    public final TextView valueView;

    /**
     * Private, so instances come only from bind. The four TextView parameters must stay in the
     * same order as the final call in bind, because swapping any two still compiles.
     */
    private RelativeItemBinding(
            RelativeLayout rootView,
            TextView titleView,
            ImageView iconView,
            ImageView thumbView,
            LinearLayout contentLayout,
            TextView subtitleView,
            TextView timeView,
            TextView valueView
    ) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.thumbView = thumbView;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.timeView = timeView;
        this.valueView = valueView;
    }

    /**
     * Lookups go title, icon, thumb, content, subtitle, time, value. A view under item_icon that
     * is not an ImageView throws ClassCastException at its cast, before the null check runs.
     */
    public static RelativeItemBinding bind(View view) {
        int id = ViewIds.item_title;
        TextView titleView = (TextView) ViewFinder.find(view, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.item_icon;
        ImageView iconView = (ImageView) ViewFinder.find(view, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.item_thumb;
        ImageView thumbView = (ImageView) ViewFinder.find(view, id);
        if (thumbView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.item_content;
        LinearLayout contentLayout = (LinearLayout) ViewFinder.find(view, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.item_subtitle;
        TextView subtitleView = (TextView) ViewFinder.find(view, id);
        if (subtitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.item_time;
        TextView timeView = (TextView) ViewFinder.find(view, id);
        if (timeView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.item_value;
        TextView valueView = (TextView) ViewFinder.find(view, id);
        if (valueView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        return new RelativeItemBinding(
                (RelativeLayout) view,
                titleView,
                iconView,
                thumbView,
                contentLayout,
                subtitleView,
                timeView,
                valueView
        );
    }

    /**
     * Inflating with parent but attachToRoot false lets parent shape the root's layout params.
     * addView then attaches the view when asked, before bind runs, and needs a non-null parent.
     */
    public static RelativeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.relative_item, parent, false);
        if (attachToRoot) parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the same view that was passed to bind.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
