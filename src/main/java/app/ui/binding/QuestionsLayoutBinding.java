/*
 * Binds the views of one question row layout, namely its container, its title and its options
 * RecyclerView, into final fields. inflate creates the layout and passes it to bind. bind finds
 * each child and either returns a complete binding or throws a NullPointerException naming the
 * first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * One question row (QuestionAdapter): its title and its options in a container.
 */
public final class QuestionsLayoutBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final TextView questionTitle;
    public final RecyclerView optionsList;

    private QuestionsLayoutBinding(LinearLayout rootView, LinearLayout container, TextView questionTitle, RecyclerView optionsList) {
        this.rootView = rootView;
        this.container = container;
        this.questionTitle = questionTitle;
        this.optionsList = optionsList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static QuestionsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.questions_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Uses a labeled block: id is set before each lookup, and a null result breaks out with id
     * still naming that view. The code after the block therefore reports exactly the first missing
     * view, and reaching the return means all three were found.
     */
    public static QuestionsLayoutBinding bind(View view) {
        int id;
        missingId: {
            id = ViewIds.questions_layout_container;
            LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (container == null) {
                break missingId;
            }
            id = ViewIds.questions_layout_question_title;
            TextView questionTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (questionTitle == null) {
                break missingId;
            }
            id = ViewIds.questions_layout_options_list;
            RecyclerView optionsList = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (optionsList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, so a root of another type fails with a
            // ClassCastException after the lookups succeed.
            return new QuestionsLayoutBinding((LinearLayout) view, container, questionTitle, optionsList);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
