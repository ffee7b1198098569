/*
 * Binds the questionnaire layout, a LinearLayout root holding a RecyclerView for the questions and
 * a TextView used as the submit control. inflate inflates the layout and passes its root to bind.
 * bind finds both views, throws with the resource name of the first absent ID, and only then
 * builds the instance.
 */
package databinding;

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
 * The questionnaire (QuestionLayoutFragment): the question list and Submit.
 */
public final class QuestionLayoutBinding {
    private final LinearLayout rootView;
    public final RecyclerView questionRecyclerView;
    public final TextView submitButton;

    private QuestionLayoutBinding(LinearLayout rootView, RecyclerView questionRecyclerView, TextView submitButton) {
        this.rootView = rootView;
        this.questionRecyclerView = questionRecyclerView;
        this.submitButton = submitButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent, if non-null, only supplies layout parameters during inflation; attaching happens
     * afterwards through addView, so true with a null parent throws.
     */
    public static QuestionLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.question_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuestionLayoutBinding bind(View view) {
        int id;
        // The id variable tracks the current lookup, so a break leaves it naming the absent view,
        // for example question_layout_submit_button if only the list was found.
        missingId: {
            id = ViewIds.question_layout_question_recycler_view;
            RecyclerView questionRecyclerView = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (questionRecyclerView == null) {
                break missingId;
            }
            id = ViewIds.question_layout_submit_button;
            TextView submitButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (submitButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new QuestionLayoutBinding((LinearLayout) view, questionRecyclerView, submitButton);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
