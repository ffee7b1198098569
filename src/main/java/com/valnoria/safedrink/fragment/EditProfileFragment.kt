/*
 * Runs an edit-profile form: it takes the current profile values from the fragment arguments,
 * shows them as highlighted single-choice options, a date field, an occupation spinner and an
 * alternate-number field, and submits the edited values through ProfileViewModel. The private
 * string fields are the shared form state. Each select method, the spinner listener and the date
 * callback write to them, and submitProfile reads them. onAttach must run first because it stores
 * the context that every colour lookup dereferences with !!. onCreateView then creates the binding
 * and loads the fields from the arguments, and onViewCreated builds the view model, applies the
 * stored selections and wires the listeners. sendEditProfileRequest sends the request and updates
 * the loader and messages from the observed result.
 */
package com.valnoria.safedrink.fragment

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.valnoria.safedrink.R
import app.network.ApiResult
import app.network.AppHelper
import app.network.FocusUtils
import app.network.ItemListAdapter
import app.ui.binding.EditProfileBinding
import app.viewmodel.ProfileViewModel
import profile.ProfileObserver
import com.valnoria.safedrink.model.profile.EditProfileRequest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The fragment owns the form state in plain fields, so a value picked by the user exists only in
 * these fields and in the views until it is submitted.
 */
class EditProfileFragment : Fragment() {

    /**
     * Assigned in onCreateView; any view access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: EditProfileBinding
    /**
     * Created in onViewCreated through a factory, so sendEditProfileRequest must not run before
     * the view exists.
     */
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Loaded from R.animator.loading_progress and aimed at the loader view. The ApiResult.Empty
     * branch starts it, and the Success and Error branches cancel it.
     */
    private lateinit var animatorSet: AnimatorSet
    /**
     * Inside this class, the name context resolves to this field rather than to Fragment's own
     * context. It holds the value passed to onAttach, and every ContextCompat.getColor call
     * dereferences it with !!.
     */
    private var context: Context? = null
    /**
     * These six fields start empty and are overwritten from the arguments in onCreateView. A
     * missing argument becomes the four-letter text "null", which later checks compare against.
     */
    private var gender = ""
    private var dateOfBirth = ""
    private var occupation = ""
    private var houseType = ""
    private var familyMembers = ""
    private var alternateNumber = ""

    /**
     * Stores the attaching context in the private field before any view code reads it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not attached to the container; the fragment framework adds the returned
        // root itself.
        binding = EditProfileBinding.inflate(inflater, container, false)

        // getString on a missing key gives null, and the safe-call chain turns that into the text
        // "null". For example, with no "gender" key the field becomes "null", which matches none
        // of the options and fails the check in submitProfile.
        gender =  arguments?.getString("gender").toString()
        dateOfBirth =  arguments?.getString("dob").toString()
        occupation =  arguments?.getString("occupation").toString()
        houseType =  arguments?.getString("houseType").toString()
        familyMembers =  arguments?.getString("familyMembers").toString()
        alternateNumber =  arguments?.getString("alternateNumber").toString()

        return binding.root
    }

    /**
     * All wiring happens here because it needs both the binding and an attached Activity. The
     * stored argument values are applied to the views before any listeners are set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profileObserver = ProfileObserver()

        // Casts the attached context to Activity to reach its Application for the factory; this
        // fails if the host is not an Activity.
        val factory = ProfileViewModel.Factory((context as Activity).application, profileObserver)
        // Scoping the provider to this fragment keeps one ProfileViewModel per fragment instance,
        // shared by every submit.
        profileViewModel = ViewModelProvider(this, factory)[ProfileViewModel::class.java]
        // The inflated animator is cast to AnimatorSet, so the resource must define a set.
        // setTarget applies it to the loader view inside the loading layout.
        animatorSet = AnimatorInflater.loadAnimator(context, R.animator.loading_progress) as AnimatorSet
        animatorSet.setTarget(binding.loadingLayout.loader)

        // Goes back through the dispatcher, so any registered back callbacks run just as with the
        // system back button.
        binding.ivBack.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // Re-applies the stored gender. Any value other than the three listed, including "null",
        // leaves all three options unhighlighted and the field unchanged.
        when (gender){
            "Male" -> selectMale()
            "Female" -> selectFemale()
            "Other" -> selectOther()
        }
        binding.tvMale.setOnClickListener {
            selectMale()
        }
        binding.tvFemale.setOnClickListener {
            selectFemale()
        }
        binding.tvOther.setOnClickListener {
            selectOther()
        }

        // "null" is checked because a missing "dob" argument arrives as that text. The stored
        // value must match the "d MMM yyyy" pattern that displayDateOfBirth parses.
        if (dateOfBirth.isNotEmpty() && dateOfBirth != "null")
            displayDateOfBirth(dateOfBirth)
        // The first tap on the field only gives it focus, so the focus listener opens the picker
        // then. The click listener below covers later taps while the field already has focus.
        // Either path can open the dialog.
        binding.etDob.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                AppHelper.hideKeyboard(context as Activity)
                showDatePickerDialog()
            }
        }
        // Hides the keyboard before opening the picker so it does not stay over the dialog.
        binding.etDob.setOnClickListener {
            AppHelper.hideKeyboard(context as Activity)
            showDatePickerDialog()
        }

        // Same restore rule as gender: only "Own" and "Rent" highlight an option, and anything
        // else leaves houseType as it came in.
        when (houseType){
            "Own" -> selectOwnHouse()
            "Rent" -> selectRentHouse()
        }

        binding.tvOwn.setOnClickListener {
            selectOwnHouse()
        }

        binding.tvRent.setOnClickListener {
            selectRentHouse()
        }

        // The cases "1" to "8" are the same strings the selectFamilySize methods write, so a
        // stored value round-trips. A size outside 1 to 8, or "null", highlights nothing.
        when (familyMembers){
            "1" -> selectFamilySize1()
            "2" -> selectFamilySize2()
            "3" -> selectFamilySize3()
            "4" -> selectFamilySize4()
            "5" -> selectFamilySize5()
            "6" -> selectFamilySize6()
            "7" -> selectFamilySize7()
            "8" -> selectFamilySize8()
        }

        binding.tvFamily1.setOnClickListener {
            selectFamilySize1()
        }
        binding.tvFamily2.setOnClickListener {
            selectFamilySize2()
        }
        binding.tvFamily3.setOnClickListener {
            selectFamilySize3()
        }
        binding.tvFamily4.setOnClickListener {
            selectFamilySize4()
        }
        binding.tvFamily5.setOnClickListener {
            selectFamilySize5()
        }
        binding.tvFamily6.setOnClickListener {
            selectFamilySize6()
        }
        binding.tvFamily7.setOnClickListener {
            selectFamilySize7()
        }
        binding.tvFamily8.setOnClickListener {
            selectFamilySize8()
        }

        // Only a missing argument, seen as "null", is skipped. An empty string is still set, which
        // leaves the field blank.
        if (alternateNumber != "null") {
            binding.etAlternateNumber.setText(alternateNumber)
        }

        binding.btnSubmit.setOnClickListener {
            submitProfile()
        }

        // Whether the WhatsApp button shows is decided once, when the view is created.
        binding.whatsappLayout.btnWhatsapp.visibility = if (AppHelper.hasStoredContact(context)) View.VISIBLE else View.GONE
        binding.whatsappLayout.btnWhatsapp.setOnClickListener {
            AppHelper.openWhatsApp(context)
        }

        // Passes the argument value so the spinner can preselect it. This runs after the listeners
        // are set, so the spinner's own selection handler is in place.
        setupOccupationSpinner(occupation)
    }

    /**
     * Each single-choice option follows this pattern: highlight the chosen view, reset its
     * siblings to the unselected background and text colour, then store the value that
     * submitProfile reads. The three gender methods differ only in which view is chosen.
     */
    private fun selectMale() {
        binding.tvMale.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFemale.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvOther.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvMale.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFemale.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvOther.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        // This text is both what submitProfile sends and what the restore switch in onViewCreated
        // matches, so the spellings must stay equal.
        gender = "Male"
    }

    /**
     * Same as selectMale with Female highlighted; the reset order of the siblings does not matter.
     */
    private fun selectFemale() {
        binding.tvFemale.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvOther.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvMale.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFemale.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvOther.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvMale.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        gender = "Female"
    }

    /**
     * Same as selectMale with Other highlighted.
     */
    private fun selectOther() {
        binding.tvOther.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvMale.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFemale.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvOther.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvMale.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFemale.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        gender = "Other"
    }

    /**
     * House type has two options, so each method highlights one and resets the other.
     */
    private fun selectOwnHouse() {
        binding.tvOwn.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvRent.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvOwn.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvRent.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        houseType = "Own"
    }

    /**
     * Mirror of selectOwnHouse for the rent option.
     */
    private fun selectRentHouse() {
        binding.tvRent.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvOwn.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvRent.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvOwn.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        houseType = "Rent"
    }

    /**
     * The eight family-size methods share one shape: highlight one view, reset the other seven,
     * and store the matching digit string. They all need the attached context for the colour
     * lookups.
     */
    private fun selectFamilySize1() {
        binding.tvFamily1.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFamily2.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily3.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily4.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily5.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily6.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily7.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily8.setBackgroundResource(R.drawable.bg_unselected_option)

        binding.tvFamily1.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFamily2.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily3.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily4.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily5.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily6.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily7.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily8.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        // The stored digit string is sent unchanged in the request.
        familyMembers = "1"
    }

    /**
     * Same shape as selectFamilySize1 with view 2 highlighted.
     */
    private fun selectFamilySize2() {
        binding.tvFamily2.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFamily1.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily3.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily4.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily5.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily6.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily7.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily8.setBackgroundResource(R.drawable.bg_unselected_option)

        binding.tvFamily2.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFamily1.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily3.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily4.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily5.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily6.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily7.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily8.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        familyMembers = "2"
    }

    /**
     * Same shape with view 3 highlighted and "3" stored.
     */
    private fun selectFamilySize3() {
        binding.tvFamily3.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFamily1.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily2.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily4.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily5.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily6.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily7.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily8.setBackgroundResource(R.drawable.bg_unselected_option)

        binding.tvFamily3.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFamily1.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily2.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily4.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily5.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily6.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily7.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily8.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        familyMembers = "3"
    }

    /**
     * Same shape with view 4 highlighted and "4" stored.
     */
    private fun selectFamilySize4() {
        binding.tvFamily4.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFamily1.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily2.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily3.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily5.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily6.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily7.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily8.setBackgroundResource(R.drawable.bg_unselected_option)

        binding.tvFamily4.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFamily1.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily2.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily3.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily5.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily6.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily7.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily8.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        familyMembers = "4"
    }

    /**
     * Same shape with view 5 highlighted and "5" stored.
     */
    private fun selectFamilySize5() {
        binding.tvFamily5.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFamily1.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily2.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily3.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily4.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily6.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily7.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily8.setBackgroundResource(R.drawable.bg_unselected_option)

        binding.tvFamily5.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFamily1.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily2.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily3.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily4.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily6.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily7.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily8.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        familyMembers = "5"
    }

    /**
     * Same shape with view 6 highlighted and "6" stored.
     */
    private fun selectFamilySize6() {
        binding.tvFamily6.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFamily1.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily2.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily3.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily4.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily5.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily7.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily8.setBackgroundResource(R.drawable.bg_unselected_option)

        binding.tvFamily6.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFamily1.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily2.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily3.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily4.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily5.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily7.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily8.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        familyMembers = "6"
    }

    /**
     * Same shape with view 7 highlighted and "7" stored.
     */
    private fun selectFamilySize7() {
        binding.tvFamily7.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFamily1.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily2.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily3.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily4.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily5.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily6.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily8.setBackgroundResource(R.drawable.bg_unselected_option)

        binding.tvFamily7.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFamily1.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily2.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily3.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily4.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily5.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily6.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily8.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        familyMembers = "7"
    }

    /**
     * Same shape with view 8 highlighted and "8" stored.
     */
    private fun selectFamilySize8() {
        binding.tvFamily8.setBackgroundResource(R.drawable.bg_selected_option)
        binding.tvFamily1.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily2.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily3.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily4.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily5.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily6.setBackgroundResource(R.drawable.bg_unselected_option)
        binding.tvFamily7.setBackgroundResource(R.drawable.bg_unselected_option)

        binding.tvFamily8.setTextColor(ContextCompat.getColor(context!!, R.color.selected_option_text))
        binding.tvFamily1.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily2.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily3.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily4.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily5.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily6.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        binding.tvFamily7.setTextColor(ContextCompat.getColor(context!!, R.color.unselected_option_text))
        familyMembers = "8"
    }

    /**
     * Builds the spinner's list and maps each chosen position back to the occupation field. Then
     * it preselects the incoming value if the value appears in the list.
     */
    private fun setupOccupationSpinner(occupation: String) {
        // Index 0 is a placeholder entry, not a real occupation. The three real entries are at
        // indices 1 to 3.
        val occupations = listOf("occupation", "Businessman", "Working professional", "Retired")
        val occupationSpinner: Spinner = binding.spinnerOccupation
        // If the context is null, the adapter is null and the spinner gets no items.
        val adapter = context?.let { ItemListAdapter(it, android.R.layout.simple_list_item_1, occupations) }

        occupationSpinner.adapter = adapter

        // Hides the soft keyboard whenever the spinner's focus changes, gaining or losing.
        occupationSpinner.onFocusChangeListener = android.view.View.OnFocusChangeListener { view, hasFocus ->
            FocusUtils.hideSoftKeyboard(context as Activity)
        }

        occupationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 maps to "", which submitProfile treats as no occupation chosen. For
                // example, position 2 stores "Working professional".
                val selectedOccupation = if (position == 0) "" else occupations[position]
                // The qualified name writes the fragment field; the bare name here would be the
                // method parameter.
                this@EditProfileFragment.occupation = selectedOccupation
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Blank values skip the lookup. A missing argument arrives as "null", which indexOf does
        // not find (-1), so no selection is made.
        if (occupation.isNotBlank()) {
            // Matching is exact and case-sensitive. "Retired" gives 3, but "retired" gives -1 and
            // is ignored.
            val position = occupations.indexOf(occupation)
            if (position >= 0) {
                occupationSpinner.setSelection(position)
            }
        }
    }

    /**
     * Converts the stored form of a date into the form shown in the field. For example, "5 Mar
     * 1990" is shown as "05/03/1990".
     */
    private fun displayDateOfBirth(dateString: String) {
        // Uses a fixed English locale so month abbreviations such as "Mar" parse the same on every
        // device language. The input must match this pattern; parse throws ParseException
        // otherwise.
        val inputFormat = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
        val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val date = inputFormat.parse(dateString)

        // If parse returns null, formattedDate is null and the field is set to empty text.
        val formattedDate = date?.let { outputFormat.format(it) }

        binding.etDob.setText(formattedDate)
    }

    /**
     * Opens a date picker that starts at today and does not allow later dates. The picked date is
     * stored in the "d MMM yyyy" form that displayDateOfBirth expects and submitProfile sends.
     */
    private fun showDatePickerDialog() {
        // Indexed by the zero-based month the picker reports, so index 0 is January. The
        // abbreviations must match the English "MMM" parsing in displayDateOfBirth.
        val MONTHS = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

        // The initial year, month and day come from the current date. Calendar.MONTH is
        // zero-based, as the dialog expects.
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        // The callback's year parameter shadows the outer year. For example, picking 5 March 1990
        // gives monthOfYear 2, so the field becomes "5 Mar 1990" and the view shows "05/03/1990".
        val datePickerDialog = context?.let {
            DatePickerDialog(
                it,
                R.style.DatePickerDialogTheme,
                { _, year, monthOfYear, dayOfMonth ->
                    dateOfBirth = "$dayOfMonth ${MONTHS[monthOfYear]} $year"
                    Log.e("TAG", "showDatePickerDialog: $dateOfBirth")
                    // Updates the visible text right away; the field value set just before is what
                    // gets submitted.
                    displayDateOfBirth(dateOfBirth)
                    // Hides the keyboard again once the dialog returns, because the date field may
                    // have regained focus.
                    AppHelper.hideKeyboard(context as Activity)
                },
                year,
                month,
                day
            )
        }

        // Disable future dates
        datePickerDialog?.datePicker?.maxDate = System.currentTimeMillis()

        // If the context was null, no dialog is built, and this call and the maxDate line do
        // nothing.
        datePickerDialog?.show()
    }

    /**
     * The checks run in order, and only the first missing value produces a toast. An argument that
     * came in as "null" counts as missing for gender, date of birth, house type and family size.
     */
    private fun submitProfile() {
        when {
            gender.isEmpty() || gender == "null" -> Toast.makeText(context, "Please Select Gender", Toast.LENGTH_SHORT).show()
            dateOfBirth.isEmpty() || dateOfBirth == "null" -> Toast.makeText(context, "Please Select Date of Birth", Toast.LENGTH_SHORT).show()
            occupation.isEmpty() -> Toast.makeText(context, "Please Select Occupation", Toast.LENGTH_SHORT).show()
            houseType.isEmpty() || houseType == "null" -> Toast.makeText(context, "Please Select HouseType", Toast.LENGTH_SHORT).show()
            familyMembers.isEmpty() || familyMembers == "null" -> Toast.makeText(context, "Please Select Family Member", Toast.LENGTH_SHORT).show()
            else -> {
                // Reached only when every required field passed. The alternate number is optional,
                // and an empty field sends "".
                val enteredNumber = binding.etAlternateNumber.text.toString()
                if (enteredNumber.isNotEmpty()) {
                    // Stays 0 when the first character is not a digit, so a value such as
                    // "a123456789" fails the check below.
                    var firstDigit = 0
                    if (TextUtils.isDigitsOnly(enteredNumber[0].toString())) {
                        firstDigit = enteredNumber[0].toString().toInt()
                    }
                    // Accepts only exactly 10 characters with a first digit of 6 to 9.
                    // "9876543210" is sent, while "5123456789" (first digit 5) and "987654321"
                    // (nine characters) show the invalid-number message.
                    if (enteredNumber.length != 10 || firstDigit <= 5) {
                        Toast.makeText(context, resources.getString(R.string.invalid_alternate_number), Toast.LENGTH_SHORT).show()
                    } else {
                        // The value passes exactly as typed; only its length and first character
                        // were examined.
                        sendEditProfileRequest(enteredNumber)
                    }
                } else
                    sendEditProfileRequest("")
            }
        }
    }

    /**
     * Builds the request from the current form fields plus the checked alternate number, starts
     * the edit call, and reacts to each result state. The parameter shadows the alternateNumber
     * field, so the typed value is sent, not the argument value.
     */
    private fun sendEditProfileRequest(alternateNumber: String) {
        // Argument order must match EditProfileRequest's constructor: gender, date of birth,
        // occupation, house type, family size, alternate number.
        val editProfileRequest = EditProfileRequest(gender, dateOfBirth, occupation,houseType,familyMembers, alternateNumber)

        // The call starts before the observer is attached below; the observer then receives the
        // current value of the editProfile stream.
        profileViewModel.editProfile(editProfileRequest)
        // Each submit adds a new observer. Removing the old ones first keeps earlier submits from
        // showing extra toasts or calling navigateUp again.
        profileViewModel.editProfile.removeObservers(viewLifecycleOwner)
        // Tied to the view lifecycle, so updates stop when the view is destroyed. Only states with
        // non-null content are handled.
        profileViewModel.editProfile.observe(viewLifecycleOwner) { state ->
            state.content?.let { response ->
                when (response) {
                    is ApiResult.Success -> {
                        // Every final result stops the animation and hides the loader before any
                        // message is shown.
                        animatorSet.cancel()
                        binding.loadingLayout.loader.visibility = View.GONE
                        response.data?.let {
                            // Only statusCode 200 counts as success. Any other code, or a null
                            // body, falls through to the message below.
                            if (response.data.statusCode == 200) {
                                Toast.makeText(activityContext, (response.data).message, Toast.LENGTH_SHORT).show()
                                findNavController().navigateUp()
                                // Returning here skips the fallback toast after navigateUp has
                                // already left the screen.
                                return@observe
                            }
                        }
                        // Shows the server's message when there is one, or "Server Error" when the
                        // body is null.
                        val errorMessage = response.data?.message ?: "Server Error"
                        Toast.makeText(activityContext, errorMessage, Toast.LENGTH_SHORT).show()
                    }

                    is ApiResult.Error -> {
                        // The Error branch also stops the loader. With no message, it finishes
                        // with no toast.
                        animatorSet.cancel()
                        binding.loadingLayout.loader.visibility = View.GONE
                        // A null message shows nothing, so the user sees only the loader
                        // disappear.
                        response.message?.let {
                            Toast.makeText(activityContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        // In this screen, Empty is the state that shows the loader and starts its
                        // animation. Loading below does nothing.
                        animatorSet.start()
                        binding.loadingLayout.loader.visibility = View.VISIBLE
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Returns the private context field stored in onAttach, not Fragment's own context. The
     * observer's toasts use it.
     */
    val activityContext: Context?
        get() = context
}
