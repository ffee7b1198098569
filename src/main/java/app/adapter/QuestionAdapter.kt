package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.QuestionsLayoutBinding
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionTitle

/**
 * Adapter for displaying a list of questions in a RecyclerView.
 *
 * This adapter binds a list of [QuestionTitle] items to [QuestionsLayoutBinding] views,
 * including each question's title and its associated options using a nested adapter.
 *
 * @property questions List of [QuestionTitle] representing questions with options.
 * @property context Context for UI operations.
 */
class QuestionAdapter(
    private var questions: List<QuestionTitle>,
    private var context: Context?,
) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    /**
     * ViewHolder for question items.
     *
     * Holds the [QuestionsLayoutBinding] instance for easy access to UI elements.
     *
     * @property binding The view binding for the question layout.
     */
    class QuestionViewHolder(val binding: QuestionsLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Binds data to the ViewHolder and sets up UI and nested RecyclerView.
     *
     * Sets the question title and configures a nested RecyclerView for options.
     *
     * @param holder The [QuestionViewHolder] to bind data to.
     * @param position The position of the item in the adapter.
     */
    fun bindQuestion(holder: QuestionViewHolder, position: Int) {
        /**
         * Each bind installs a new layout manager and a new OptionsAdapter. A recycled holder
         * therefore never shows the previous question's options, at the cost of building a nested
         * adapter on every bind.
         */
        val binding = holder.binding
        binding.questionTitle.text = questions[position].title
        binding.optionsList.layoutManager = LinearLayoutManager(context)
        /**
         * The nested adapter receives this question's options together with the outer row's
         * binding.
         */
        binding.optionsList.adapter = OptionsAdapter(questions[position].options, context, binding)
    }

    /**
     * Inflates the item view and returns a [QuestionViewHolder].
     *
     * @param parent The parent ViewGroup.
     * @param viewType The view type of the new view.
     * @return A new [QuestionViewHolder] instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = QuestionsLayoutBinding.inflate(inflater, parent, false)
        return QuestionViewHolder(binding)
    }

    /**
     * Returns the total number of question items.
     *
     * @return The size of the questions list.
     */
    override fun getItemCount(): Int = questions.size

    /**
     * Binds data to the ViewHolder at the specified position.
     *
     * @param holder The [QuestionViewHolder] to bind.
     * @param position The position of the item in the adapter.
     */
    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        bindQuestion(holder, position)
    }
}
