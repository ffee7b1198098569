/*
 * Collects profile details through tap-to-select labels, an occupation spinner, a date picker and
 * a text field, then sends them to VelreFenViewModel.completeProfile. Six string fields hold the
 * user's choices. The click listeners and callbacks write them, onResume reads them to restore
 * highlights, and submitProfile packs them into a CompleteProfileRequest. The calls must run in
 * order: onAttach stores the context, onCreateView builds the binding and ViewModel, and
 * onViewCreated loads the loader animator and wires every listener. The submit label validates the
 * number, starts the request and observes rentState4. A response whose statusCode is 200 navigates
 * on, and any other result shows a toast.
 */
package com.valnoria.safedrink.fragment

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
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.CompleteProfileRequest
import app.ui.binding.FormBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import repository.RentProductRepository
import app.res.AnimatorIds
import app.res.ColorRes
import app.res.DrawableRes
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds
import app.network.ApiResult
import app.network.AppHelper
import app.network.FocusUtils
import app.network.ItemListAdapter
import app.velrefen.viewmodel.VelreFenViewModel

class FragmentCompleteProfile : Fragment() {

    /**
     * Built once, on first access, from attachedContext. If it is first read before onAttach, the
     * lazy value stays null for the life of this fragment instance.
     */
    private val database by lazy {
        attachedContext?.let { SettingsRepository(it) }
    }

    /**
     * Set in onAttach and never cleared here. The many attachedContext!! calls below rely on it
     * being set, so they only work once the fragment is attached.
     */
    var attachedContext: Context? = null
        private set

    /**
     * Assigned in onCreateView. Any access before that, from a listener or onResume, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FormBinding
    /**
     * Loaded in onViewCreated and targeted at the header loader view. observeProfileResult starts
     * and cancels it, so it must be loaded before any submit.
     */
    private lateinit var animatorSet: AnimatorSet
    private lateinit var ourProductModel: VelreFenViewModel

    /**
     * Holds "Male", "Female", "Other" or "" when nothing is picked. onResume matches these exact
     * strings, so a new value must be added in both places.
     */
    private var gender = ""
    /**
     * Written by the date picker callback in "d MMM yyyy" English form, e.g. "7 Mar 1990", and
     * sent as is in the request. The text field shows a dd/MM/yyyy copy instead.
     */
    private var dateOfBirth = ""
    /**
     * Empty until the spinner picks a real entry. Position 0, the placeholder, resets it to "".
     */
    private var occupation = ""
    /**
     * Holds "Own" or "Rent", set by label16 and label17 respectively.
     */
    private var residenceType = ""
    /**
     * Holds "1" through "8", matching label1 through label8, or "" when no group is picked.
     */
    private var ageGroup = ""
    private var extraInfo = ""


    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        binding = FormBinding.inflate(inflater, container, false)

        val repository = RentProductRepository()
        // The cast requires the host context to be an Activity. Any other Context type throws
        // ClassCastException here.
        val application = (attachedContext as Activity).application
        val factory = VelreFenViewModel.ViewModelFactory(
            application, repository
        )
        // Scoped to this fragment, so the same VelreFenViewModel instance is returned across view
        // recreation. The factory is only used when no instance exists yet.
        ourProductModel = ViewModelProvider(this, factory).get(VelreFenViewModel::class.java)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Restores the selected look for the stored choice after the view is rebuilt, for example
        // when returning from the back stack, where the string fields survive but the views are
        // new. Only the chosen label is restyled; the others keep their layout defaults. An empty
        // value matches no branch, so nothing is highlighted.
        when (gender) {
            "Female" -> {
                binding.label11.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label11.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "Male" -> {
                binding.label14.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label14.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "Other" -> {
                binding.label15.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label15.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }
        }

        // "Rent" maps to label17 and "Own" to label16, mirroring the listeners that set these
        // values.
        when (residenceType) {
            "Rent" -> {
                binding.label17.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label17.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "Own" -> {
                binding.label16.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label16.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }
        }

        // The age-group strings "1" to "8" map one to one onto label1 to label8. For example, a
        // stored "3" highlights label3 only.
        when (ageGroup) {
            "1" -> {
                binding.label1.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "2" -> {
                binding.label2.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "3" -> {
                binding.label3.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "4" -> {
                binding.label4.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "5" -> {
                binding.label5.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "6" -> {
                binding.label6.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "7" -> {
                binding.label7.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }

            "8" -> {
                binding.label8.setBackgroundResource(DrawableRes.selectedBackground)
                binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loader animation is inflated from the animator resource and cast to AnimatorSet. The
        // resource must therefore define a set, or the cast throws.
        animatorSet = AnimatorInflater.loadAnimator(
            attachedContext,
            AnimatorIds.loaderAnimator
        ) as AnimatorSet
        animatorSet.setTarget(binding.header.loader)

        // Delegates to the activity's back dispatcher, so any registered back callbacks run as if
        // the system back button were pressed.
        binding.label9.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // Gender labels act as a single-choice group. Each listener highlights its own label,
        // resets the other two to the unselected background and text colour, and stores the
        // matching gender string.
        binding.label14.setOnClickListener {
            binding.label14.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label11.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label15.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label14.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            binding.label11.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label15.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            gender = "Male"
        }

        binding.label11.setOnClickListener {
            binding.label11.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label15.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label14.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label11.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            binding.label15.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label14.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            gender = "Female"
        }

        binding.label15.setOnClickListener {
            binding.label15.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label14.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label11.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label15.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            binding.label14.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label11.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            gender = "Other"
        }

        // Both listeners open the picker. On a focusable field, the first tap delivers focus
        // rather than a click, and later taps while it is still focused deliver clicks. The
        // keyboard is hidden first so it does not cover the dialog.
        binding.emailInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                AppHelper.instance.hideKeyboard(attachedContext as Activity)
                showDatePickerDialog()
            }
        }
        binding.emailInput.setOnClickListener {
            AppHelper.instance.hideKeyboard(attachedContext as Activity)
            showDatePickerDialog()
        }

        // Residence labels form a two-way choice: selecting one resets the other, and the stored
        // string is what onResume reads back.
        binding.label16.setOnClickListener {
            binding.label16.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label17.setBackgroundResource(DrawableRes.unselectedBackground)

            binding.label16.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            binding.label17.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            residenceType = "Own"
        }

        binding.label17.setOnClickListener {
            binding.label17.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label16.setBackgroundResource(DrawableRes.unselectedBackground)

            binding.label17.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))
            binding.label16.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            residenceType = "Rent"
        }

        // Each of the eight age-group listeners below selects its own label, resets the other
        // seven and stores its digit as ageGroup. The resets differ only in order, so every
        // listener leaves exactly one label highlighted.
        binding.label1.setOnClickListener {
            binding.label1.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))

            binding.label2.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label3.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label4.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label5.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label6.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label7.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label8.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            ageGroup = "1"
        }

        binding.label2.setOnClickListener {
            binding.label2.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))

            binding.label3.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label4.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label5.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label6.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label7.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label8.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label1.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            ageGroup = "2"
        }

        binding.label3.setOnClickListener {
            binding.label3.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))

            binding.label4.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label5.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label6.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label7.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label8.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label1.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label2.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            ageGroup = "3"
        }

        binding.label4.setOnClickListener {
            binding.label4.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))

            binding.label5.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label6.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label7.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label8.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label1.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label2.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label3.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            ageGroup = "4"
        }

        binding.label5.setOnClickListener {
            binding.label5.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))

            binding.label6.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label7.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label8.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label1.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label2.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label3.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label4.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            ageGroup = "5"
        }

        binding.label6.setOnClickListener {
            binding.label6.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))

            binding.label7.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label8.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label1.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label2.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label3.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label4.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label5.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            ageGroup = "6"
        }

        binding.label7.setOnClickListener {
            binding.label7.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))

            binding.label8.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label1.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label2.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label3.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label4.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label5.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label6.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            ageGroup = "7"
        }

        binding.label8.setOnClickListener {
            binding.label8.setBackgroundResource(DrawableRes.selectedBackground)
            binding.label8.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedText))

            binding.label1.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label1.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label2.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label2.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label3.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label3.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label4.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label4.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label5.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label5.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label6.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label6.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            binding.label7.setBackgroundResource(DrawableRes.unselectedBackground)
            binding.label7.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedText))
            ageGroup = "8"
        }

        // Submits the form. An empty number skips validation entirely and submits. A non-empty
        // number must be exactly 10 characters long with a first digit above 5. For example,
        // "9876543210" passes, "5123456789" fails on the digit, and "98765" fails on length.
        binding.label18.setOnClickListener {
            var phone = binding.nameInput.text.toString()
            if (phone.length > 0) {
                // A non-digit first character counts as 0 and so always fails the check. For
                // example, "+919876543" becomes 0, which is not above 5.
                val phoneNumberFirstDigit =
                    if (TextUtils.isDigitsOnly(phone[0].toString())) phone[0].toString()
                        .toInt() else 0
                if (phone.length != 10 || phoneNumberFirstDigit <= 5) {
                    Toast.makeText(attachedContext, resources.getString(StringRes.invalidPhoneNumber), Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                submitProfile()

            } else {
                submitProfile()
            }
        }

        setupOccupationSpinner()
    }

    /**
     * Fields that were never chosen are sent as empty strings. The argument order must match
     * CompleteProfileRequest's constructor: gender, dateOfBirth, occupation, residenceType,
     * ageGroup, then the raw text of nameInput.
     */
    private fun submitProfile() {

        val request = CompleteProfileRequest(
            gender, dateOfBirth, occupation, residenceType, ageGroup, binding.nameInput.text.toString()
        )

        ourProductModel.completeProfile(request)
        // Results come through rentState4. Only content not yet handled is acted on, as
        // getContentIfNotHandled's name states.
        observeProfileResult()
    }

    /**
     * Removing the earlier observers first stops each further submit tap from stacking another
     * observer on rentState4. Observing with viewLifecycleOwner ties delivery to the current view,
     * so results stop arriving once the view is destroyed.
     */
    private fun observeProfileResult() {
        ourProductModel.rentState4.removeObservers(viewLifecycleOwner)
        ourProductModel.rentState4.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        // Success and Error both stop the loader before reacting, so it never
                        // keeps spinning after a final result.
                        animatorSet.cancel()
                        binding.header.loader.visibility = View.GONE

                        // data must be a LoginResponse or null, or the cast throws. Only a
                        // non-null response with statusCode 200 navigates; any other code shows
                        // the response message, or an empty toast when there is none.
                        val loginResult = apiResult.data as LoginResponse?
                        val data = apiResult.data as LoginResponse?
                        if (data != null && data.statusCode == 200) {
                            // Navigation uses the action id from ViewIds, which must be defined
                            // from the current destination in the nav graph.
                            findNavController().navigate(ViewIds.actionProfileCompleted)
                        } else {
                            Toast.makeText(attachedContext, loginResult?.message ?: "", Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Error -> {
                        // An Error with a null message hides the loader silently, without a toast.
                        animatorSet.cancel()
                        binding.header.loader.visibility = View.GONE
                        apiResult.message?.let { message ->
                            Toast.makeText(attachedContext,message,Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> {
                        // Empty and Loading both show and run the loader until a Success or Error
                        // arrives.
                        animatorSet.start()
                        binding.header.loader.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * The list is built fresh on each call. Index 0 holds the placeholder text, and indices 1 to 3
     * are the real occupations stored on selection.
     */
    private fun setupOccupationSpinner() {
        val items = ArrayList<String>()
        items.add("occupation")
        items.add("Businessman")
        items.add("Working professional")
        items.add("Retired")

        // Adapter over the occupation list; the first entry is a placeholder
        val adapter = attachedContext?.let {
            // The adapter is null when attachedContext is null, and the spinner then receives no
            // adapter.
            ItemListAdapter(
                it,
                android.R.layout.simple_list_item_1, items
            )

        }

        binding.spinner.adapter = adapter

        // Runs on every focus change whatever hasFocus says, asking FocusUtils to clear focus for
        // the host activity.
        binding.spinner.setOnFocusChangeListener { v, hasFocus ->
            FocusUtils.clearFocus(attachedContext as Activity)
        }

        // Set item selected listener
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Spinners fire this once when the adapter is first set. That call lands on position
            // 0, which clears occupation.
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder, so it stores "" rather than the placeholder text.
                // For example, position 2 stores "Working professional".
                if (position == 0) {
                    occupation = ""
                } else {
                    occupation = items[position]
                }
            }

            // Left empty, so occupation keeps its last value when the selection disappears.
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    private fun showDatePickerDialog() {
        // Indexed by the picker's zero-based month, so monthOfYear 0 gives "Jan" and 11 gives
        // "Dec". These are English abbreviations to match the Locale.ENGLISH parser below.
        val MONTHS = arrayOf(
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec"
        )

        val year: Int
        val month: Int
        val day: Int

        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so the
        // dialog opens on today's date without any adjustment.
        val c = Calendar.getInstance()
        year = c[Calendar.YEAR]
        month = c[Calendar.MONTH]
        day = c[Calendar.DAY_OF_MONTH]

        // No dialog is built when attachedContext is null, and the null-safe calls below then do
        // nothing.
        val datePickerDialog = attachedContext?.let {
            DatePickerDialog(
                it,
                StyleIds.datePickerTheme,
                { view, year, monthOfYear, dayOfMonth ->
                    dateOfBirth = dayOfMonth.toString() + " " + MONTHS[monthOfYear] + " " + year
                    // The lambda's year, monthOfYear and dayOfMonth shadow the outer locals and
                    // hold the date the user picked.
                    Log.e("TAG", "showDatePickerDialog: $dateOfBirth")

                    // A worked example: day 7, month 2 and year 1990 build "7 Mar 1990". That
                    // parses with "d MMM yyyy" and formats to "07/03/1990" for the field. Both
                    // steps use the same English month names, so the parse matches.
                    val inputdate = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
                    val datechange = inputdate.parse(dateOfBirth)
                    // Formats with the device's default locale, while the stored dateOfBirth keeps
                    // the English "d MMM yyyy" text.
                    val inputFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    val coutputStr = datechange?.let { inputFormat.format(it) }
                    binding.emailInput.setText(coutputStr)
                    AppHelper.instance.hideKeyboard(attachedContext as Activity)

                },
                year,
                month,
                day
            )
        }

        // Caps the picker at the current moment, so future dates cannot be chosen.
        datePickerDialog?.datePicker?.maxDate = System.currentTimeMillis()
        datePickerDialog?.show()
    }

}
