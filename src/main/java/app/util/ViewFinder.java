package app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a descendant of a binding's root view by id, or returns null when there is none. The root
 * itself is never returned: each direct child is asked in turn, like androidx's
 * ViewBindings.findChildViewById. The bindings call it under several names (findChildViewById,
 * findChild, findView, find, requireView); all do the same lookup and all return null for a
 * missing view, because every caller checks the result and reports the missing id itself.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    public static <T extends View> T findChild(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    /** Same lookup; returns null (not an exception) when the view is absent, as its callers expect. */
    public static <T extends View> T requireView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
