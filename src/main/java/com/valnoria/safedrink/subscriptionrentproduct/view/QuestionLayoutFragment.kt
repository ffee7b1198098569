/*
 * Shows a list of questions loaded through the view model, lets the user pick one option per
 * question, and submits the picks. onCreateView builds the view model, then onViewCreated starts
 * the load and wires the submit button. The load observer fills questionTitles and the recycler
 * adapter. On a click, onSubmitClicked reads each option's isSelect flag into selectedAnswers, and
 * submitAnswers sends them and watches the result. A 401 status in either response logs the user
 * out.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.LoadingOverlay
import app.network.ApiResult
import app.network.AppHelper
import app.network.Logger
import app.velrefen.viewmodel.VelreFenViewModel
import com.valnoria.safedrink.R
import databinding.QuestionLayoutBinding
import app.adapter.QuestionAdapter
import com.valnoria.safedrink.subscriptionrentproduct.data.DataQuestionSubReq
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionSubmitRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionTitle
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionLayoutResponse
import com.valnoria.safedrink.model.logout.LogOutResponse
import repository.RentProductRepository

class QuestionLayoutFragment : Fragment() {
    lateinit var binding: QuestionLayoutBinding

    /**
     * Set in onAttach and read by every later callback; the casts to Activity below need the host
     * context to be an Activity.
     */
    var mContext: Context? = null
        private set

    private lateinit var ourProductModel: VelreFenViewModel
    /**
     * Holds the same list object that is handed to QuestionAdapter, and onSubmitClicked reads the
     * isSelect flags from its options.
     */
    var questionTitles = ArrayList<QuestionTitle>()
    /**
     * Lazy so requireContext is only called once the overlay is first used, after the fragment is
     * attached.
     */
    private val progressDialog by lazy { LoadingOverlay(requireContext()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QuestionLayoutBinding.inflate(inflater, container, false)
        val repository = RentProductRepository()
        val myContext = mContext as Activity
        val app = myContext.application
        val viewModelFactory = VelreFenViewModel.ViewModelFactory(app, repository)
        // The provider is scoped to this fragment, so the view model is kept across this
        // fragment's view recreation but not shared with other fragments.
        ourProductModel = ViewModelProvider(this, viewModelFactory)[VelreFenViewModel::class.java]

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadQuestions()
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }
    }

    private fun loadQuestions() {
        // Starts the request; its result comes back through getAddressState, which is observed
        // below.
        ourProductModel.fetchProfile()
        ourProductModel.getAddressState().observe(viewLifecycleOwner) { k ->
            k.content?.let {
                when (it) {
                    is ApiResult.Success -> {
                        val response = it.data as? QuestionLayoutResponse
                        response?.let { logout ->
                            if (logout.statusCode == 401) {
                                AppHelper.logoutUser(
                                    mContext as Activity,
                                    mContext as Activity
                                )
                            } else {
                                logout.data?.let { data->
                                   data.questionList?.let { ql->
                                       if (ql.isNotEmpty()){
                                           questionTitles = data.questionList as ArrayList<QuestionTitle>
                                           binding.questionRecyclerView.layoutManager = LinearLayoutManager(mContext)
                                           binding.questionRecyclerView.adapter = QuestionAdapter(
                                               data.questionList,
                                               mContext
                                           )

                                       }
                                   }

                                }

                            }
                        }
                        // Hidden on every Success, whatever the status code.
                        progressDialog.hide()
                    }

                    is ApiResult.Error -> {
                        progressDialog.hide()
                    }

                    is ApiResult.Empty -> {
                        // Empty acts as the loading state and shows the overlay.
                        progressDialog.showMessage("Please wait...")
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Rebuilt on each submit click and then wrapped by submitAnswers into the request.
     */
    private val selectedAnswers = ArrayList<DataQuestionSubReq>()

    private fun onSubmitClicked(view: View) {
        // Cleared first so repeated clicks do not append the same answers again.
        selectedAnswers.clear()

        var isAllQuesSelect = true

        // Example: with three questions where two have a selected option, two entries are added,
        // the flag turns false, a toast is shown and nothing is sent.
        for (i in questionTitles.indices) {
            // Use safe call `?.` to handle potential null options list
            val selectedOption = questionTitles[i].options?.find { it?.isSelect == true }

            if (selectedOption != null) {
                val questionId = questionTitles[i].id
                val answerId = selectedOption.id
                val answerDescription = selectedOption.title
                selectedAnswers.add(
                    DataQuestionSubReq(
                        questionId,
                        answerDescription,
                        answerId
                    )
                )
                Logger.log(
                    "livpurelogs",
                    "ArraySize",
                    selectedAnswers.toString()
                )
            } else {
                isAllQuesSelect = false
            }
        }

        Log.e("TAG", "onViewCreated: isAllQuesSelect $isAllQuesSelect")

        if (!isAllQuesSelect) {
            val message = "Please select all Question before submit"
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
        } else {
            submitAnswers()
        }
    }

    private fun submitAnswers() {
        val request = QuestionSubmitRequest(selectedAnswers)
        ourProductModel.submitQuestion(request)

        // Dropping earlier observers keeps repeated submits from stacking several handlers on the
        // same state.
        ourProductModel.getCartState().removeObservers(viewLifecycleOwner)
        ourProductModel.getCartState().observe(viewLifecycleOwner) {
            it.content?.let { data ->
                when (data) {
                    is ApiResult.Success -> {
                        val response = data.data as? LogOutResponse
                        response?.let { logout ->
                            if (logout.statusCode == 401) {
                                AppHelper.logoutUser(
                                    mContext as Activity,
                                    mContext as Activity
                                )
                            } else if (logout.statusCode == 200) {
                                // Navigation happens only on 200; other statuses only show the
                                // toast below.
                                findNavController().navigate(R.id.nextScreen)
                            }
                            // Shown for every non-null response, including right after a 401
                            // logout.
                            Toast.makeText(mContext, logout.message, Toast.LENGTH_SHORT).show()
                        }

                        progressDialog.hide()
                    }

                    is ApiResult.Error -> {
                        val response = data
                        // An error without a message shows an empty toast.
                        val msg = response?.message ?: ""
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                        progressDialog.hide()
                    }

                    is ApiResult.Empty -> {
                        progressDialog.showMessage("Please wait...")
                    }
                    else -> {}
                }
            }

        }
    }
}
