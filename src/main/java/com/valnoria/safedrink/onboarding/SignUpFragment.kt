/*
 * Runs the sign-up form. It collects a name, lets the user pick one of two cards that sets a user
 * type, checks a referral code through a view model, and keeps the continue button behind a terms
 * dialog. Ticking the main checkbox opens the dialog. All five of its checkboxes must be ticked
 * before its OK button enables, and OK in turn enables the continue button. A code of six or more
 * characters, typed or pasted, starts a request, and only a 200 reply copies the sent code into
 * the stored one. Continuing navigates on with the name, the phone from the arguments, the user
 * type and that stored code.
 */
package com.valnoria.safedrink.onboarding

import analytics.events.AnalyticsTracker
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.card.MaterialCardView
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeRequest
import app.network.AppHelper as ActivityHelper
import app.network.ApiResult
import app.ui.binding.LoginFormBinding
import profile.AreaRepository
import app.res.AnimatorIds
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import app.viewmodel.ReferralCodeViewModel

class SignUpFragment : Fragment() {
    lateinit var binding: LoginFormBinding
    /**
     * Set in onAttach and never cleared. Many methods force it with !! or cast it to Activity, so
     * they assume the fragment is attached to an Activity.
     */
    var mContext: Context? = null
    /**
     * Read from the "phone" argument in onCreateView. It is null when the argument is missing and
     * is passed on unchanged to the next screen.
     */
    private var phone: String? = ""
    /**
     * Holds the last code the server answered with status 200. It stays "" until then, and it is
     * what the continue button sends.
     */
    private var referralCode: String = ""
    /**
     * Holds the code sent by the latest requestReferral call. It is copied into referralCode only
     * when a 200 reply arrives, and any newer request replaces it first.
     */
    private var requestedReferralCode: String = ""
    /**
     * Built from mContext on first access. If mContext is null at that moment, the lazy value
     * stays null for the fragment's lifetime and every database?. call does nothing.
     */
    private val database by lazy { mContext?.let { SettingsRepository(it) } }
    /**
     * "C" is also the value the residential card sets, so it is what is sent when no card is
     * tapped. The commercial card sets "CC".
     */
    private var userType: String = "C"
    /**
     * Loaded in onViewCreated, and requestReferral starts and cancels it. The text watcher that
     * calls requestReferral is added after this field is assigned, so the lateinit is always set
     * by the time it is used.
     */
    private lateinit var animatorSet: AnimatorSet
    /**
     * Assigned in onCreateView, before any listener from onViewCreated can use it.
     */
    private lateinit var referralCodeModel: ReferralCodeViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container. The fragment returns binding.root and lets
        // the system attach it.
        binding = LoginFormBinding.inflate(inflater, container, false)

        val repository = AreaRepository()
        // The factory needs the Application, which is taken by casting the attached context to
        // Activity. The fragment must therefore be hosted by an Activity.
        val viewModelProviderFactory = ReferralCodeViewModel.ReferralCodeViewModelFactory(
            (mContext as Activity).application, repository
        )
        // Scoped to this fragment, so the same view model and its result stream outlive view
        // recreation for as long as the fragment lives.
        referralCodeModel = ViewModelProvider(
            this,
            viewModelProviderFactory
        )[ReferralCodeViewModel::class.java]
        phone = arguments?.getString("phone")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pulse animator targets the loading overlay. It is kept in a field so requestReferral
        // can start and cancel it later.
        val animatorSet = AnimatorInflater.loadAnimator(
            mContext, AnimatorIds.loadingPulse
        ) as AnimatorSet
        this.animatorSet = animatorSet
        animatorSet.setTarget(binding.contentBinding.loadingOverlay)
        val analyticsObj = AnalyticsTracker((mContext as Activity))
        // Reports a screen view with the registration flag. When database is null, the flag passed
        // is null.
        analyticsObj.trackScreenView(database?.isRegistered())

        // Android delivers no clicks to a disabled view, so this listener runs only while
        // styleButton has left the button enabled.
        binding.pincodeBtn.setOnClickListener {
            // The name is trimmed, then each run of whitespace becomes one space, so "  Ann   Lee
            // " becomes "Ann Lee". Input of only spaces ends up empty and shows the toast.
            val name = binding.textInputEditText1.text.toString().trim()
            // Collapse multiple spaces into a single space
            val cleanedName = name.replace("\\s+".toRegex(), " ")
            // Check if the cleaned name is empty
            if (cleanedName.isNotEmpty()) {
                // Pass the entered details on to the next screen
                val bundle = Bundle().apply {
                    putString("name", cleanedName)
                    putString("phone", phone)
                    putString("userType", userType)
                    // This is the last code confirmed with status 200, or "" when none was
                    // confirmed. It is never the raw text in the field.
                    putString("referralCode", referralCode)
                }
                findNavController().navigate(
                    ViewIds.actionToName,
                    bundle,
                    null
                )
            } else {
                Toast.makeText(mContext, "Please enter your name", Toast.LENGTH_SHORT).show()
            }
        }

        //setting up on how to select userType(Residential, Commercial)
        setupCardSelection()
        // Only ASCII letters and digits are accepted. A clipboard that is empty or not plain text
        // yields "", which fails the one-or-more pattern and shows the invalid-code toast.
        binding.pasteButton.setOnClickListener {
            // Regular expression pattern for valid characters
            val pattern = Regex("^[a-zA-Z0-9]+$")

            // Accessing the clipboard using the context
            val clipboard =
                mContext!!.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager

            // Accessing the text from the clipboard
            val clipboardText =
                // Retrieving the primary clip from the clipboard
                if (
                // Checking if the clipboard has a primary clip and if it contains text
                    clipboard.hasPrimaryClip() &&
                    clipboard.primaryClipDescription!!.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                ) clipboard.primaryClip!!.getItemAt(0).text.toString()
                else ""
            if (clipboardText.matches(pattern)) {
                // Setting the text fires the watcher below, so a pasted code of six or more
                // characters starts a request at once. A shorter code such as "AB12" just sits in
                // the field.
                binding.editText1.setText(clipboardText)
            } else {
                Toast.makeText(
                    mContext,
                    mContext!!.resources.getString(StringRes.invalidReferralMessage),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        binding.editText1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Fires on every edit. Typing "ABC1234" therefore sends one request at "ABC123" and
            // another at "ABC1234", and each call drops the previous observer first.
            override fun afterTextChanged(s: Editable?) {
                // Text shorter than six characters sends nothing. This includes the empty text set
                // after an error.
                if (s.toString().length >= 6)
                    requestReferral(s.toString())
            }
        })

        // Set up the OnCheckedChangeListener
        binding.checkBox1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Ticking opens the terms dialog. The continue button is enabled only from inside
                // that dialog.
                showTermsDialog()
            } else {
                // Unticking disables the continue button, whether the user does it or the dialog's
                // Cancel does it.
                styleButton(
                    binding.pincodeBtn,
                    DrawableRes.buttonDisabledBackground,
                    ColorRes.colorButtonDisabledText,
                    false
                )
            }
        }

    }

    /**
     * Shared by the continue button and the dialog's OK button. It sets the enabled state and
     * background, and resolves the text colour through mContext cast to Activity.
     */
    private fun styleButton(
        button: TextView,
        backgroundRes: Int,
        textColorRes: Int,
        isEnabled: Boolean
    ) {
        button.apply {  // Call `apply` on `button`
            this.isEnabled = isEnabled
            setBackgroundResource(backgroundRes)
            setTextColor(ContextCompat.getColor(this@SignUpFragment.mContext as Activity, textColorRes))
        }
    }


    /**
     * Returns true only when all five dialog checkboxes are ticked. The OK handler and all five
     * update methods rely on it.
     */
    private fun allChecked(
        checkboxOnboard: CheckBox,
        checkboxKyc: CheckBox,
        checkboxFeedback: CheckBox,
        checkboxCustomerExperience: CheckBox,
        checkboxTravelShipping: CheckBox
    ): Boolean {
        return checkboxOnboard.isChecked &&
                checkboxKyc.isChecked &&
                checkboxFeedback.isChecked &&
                checkboxCustomerExperience.isChecked &&
                checkboxTravelShipping.isChecked
    }

    private fun setupCardSelection() {
        // Each card is taken as the parent of its label. The layout must keep each label as a
        // direct child of a MaterialCardView, or these casts throw.
        val residentialCard = binding.tvResidential.parent as MaterialCardView
        val commercialCard = binding.tvCommercial.parent as MaterialCardView

        // The colours are resolved once here and captured by both click listeners.
        val selectedBackgroundColor = ContextCompat.getColor(
            mContext!!,
            ColorRes.colorCardSelected
        ) // selected card background color

        val defaultBackgroundColor =
            ContextCompat.getColor(mContext!!, ColorRes.colorTextSelected)  // unselected card background color

        val selectedTextColor =
            ContextCompat.getColor(mContext!!, ColorRes.colorTextSelected)  // selected card text color

        val defaultTextColor =
            ContextCompat.getColor(
                mContext!!,
                ColorRes.colorTextUnselected
            )  // unselected card text color


        // Each tap animates both cards and both labels. After any tap, one card takes the selected
        // colours and the other the defaults, whatever state came before.
        binding.tvResidential.setOnClickListener {// Change Card Colors selected/unselected
            onResidentialSelected(
                residentialCard,
                selectedBackgroundColor,
                commercialCard,
                defaultBackgroundColor,
                selectedTextColor,
                defaultTextColor,
                it
            )
        }

        binding.tvCommercial.setOnClickListener { // Change Card Colors selected/unselected
            onCommercialSelected(
                commercialCard,
                selectedBackgroundColor,
                residentialCard,
                defaultBackgroundColor,
                selectedTextColor,
                defaultTextColor,
                it
            )
        }
    }

    /**
     * Sets userType to "C" and animates this card to the selected colours and the other card to
     * the defaults. Each animation starts from the colour shown at tap time, not from a fixed
     * value. The new userType is then handed to the settings repository.
     */
    private fun onResidentialSelected(
        residentialCard: MaterialCardView,
        selectedBackgroundColor: Int,
        commercialCard: MaterialCardView,
        defaultBackgroundColor: Int,
        selectedTextColor: Int,
        defaultTextColor: Int,
        view: View?,
    ) {
        userType = "C"

        // Animate the card background colors
        animateCardColor(
            view = residentialCard,
            fromColor = residentialCard.cardBackgroundColor.defaultColor,
            resultColor = selectedBackgroundColor
        ) { residentialCard.setCardBackgroundColor(it) }

        animateCardColor(
            view = commercialCard,
            fromColor = commercialCard.cardBackgroundColor.defaultColor,
            resultColor = defaultBackgroundColor
        ) { commercialCard.setCardBackgroundColor(it) }

        animateCardColor(
            view = binding.tvResidential,
            fromColor = binding.tvResidential.currentTextColor,
            resultColor = selectedTextColor
        ) { binding.tvResidential.setTextColor(it) }

        animateCardColor(
            view = binding.tvCommercial,
            fromColor = binding.tvCommercial.currentTextColor,
            resultColor = defaultTextColor
        ) { binding.tvCommercial.setTextColor(it) }
        // userType is stored through setEmailAddress on every tap. Nothing is stored when database
        // is null.
        database?.setEmailAddress(userType)
    }


    /**
     * Mirrors onResidentialSelected with the two cards' roles swapped, and sets userType to "CC".
     */
    private fun onCommercialSelected(
        commercialCard: MaterialCardView,
        selectedBackgroundColor: Int,
        residentialCard: MaterialCardView,
        defaultBackgroundColor: Int,
        selectedTextColor: Int,
        defaultTextColor: Int,
        view: View?,
    ) {
        userType = "CC"

        animateCardColor(
            view = commercialCard,
            fromColor = commercialCard.cardBackgroundColor.defaultColor,
            resultColor = selectedBackgroundColor
        ) { commercialCard.setCardBackgroundColor(it) } // Animate commercial card background

        animateCardColor(
            view = residentialCard,
            fromColor = residentialCard.cardBackgroundColor.defaultColor,
            resultColor = defaultBackgroundColor
        ) { residentialCard.setCardBackgroundColor(it) } // Animate residential card background

        animateCardColor(
            view = binding.tvCommercial,
            fromColor = binding.tvCommercial.currentTextColor,
            resultColor = selectedTextColor
        ) { binding.tvCommercial.setTextColor(it) } // Animate commercial card text color

        animateCardColor(
            view = binding.tvResidential,
            fromColor = binding.tvResidential.currentTextColor,
            resultColor = defaultTextColor
        ) { binding.tvResidential.setTextColor(it) } // Animate residential card text color

        // As in onResidentialSelected, userType is stored through setEmailAddress, and only when
        // database is not null.
        database?.setEmailAddress(userType)
    }


    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it. Only its OK
     * and Cancel buttons dismiss it.
     */
    private fun showTermsDialog() {
        val dialog = Dialog(mContext as Activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(LayoutIds.dialogOnboardLayout)

        // Set transparent background
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Initialize checkboxes
        val checkboxOnboard = dialog.findViewById<CheckBox>(ViewIds.checkboxOnboard)
        val checkboxKyc = dialog.findViewById<CheckBox>(ViewIds.checkboxKyc)
        val checkboxFeedback = dialog.findViewById<CheckBox>(ViewIds.checkboxFeedback)
        val checkboxCustomerExperience =
            dialog.findViewById<CheckBox>(ViewIds.checkboxCustomerExperience)
        val checkboxTravelShipping = dialog.findViewById<CheckBox>(ViewIds.checkboxTravelShipping)

        // OK starts in whatever state the dialog layout gives it. After that, the checkbox
        // listeners leave it enabled only while all five boxes are ticked.
        val btnOk = dialog.findViewById<TextView>(ViewIds.dialogBtnOkay)
        val btnCancel = dialog.findViewById<TextView>(ViewIds.dialogBtnCancel)

        // Set up checkbox listeners
        checkboxOnboard.setOnCheckedChangeListener { buttonView, isChecked ->
            updateOkButtonOnboard(
                checkboxOnboard,
                checkboxKyc,
                checkboxFeedback,
                checkboxCustomerExperience,
                checkboxTravelShipping,
                btnOk, buttonView, isChecked
            )
        }

        // All five checkbox listeners call methods that share the same logic and differ only in
        // name.
        checkboxKyc.setOnCheckedChangeListener { buttonView, isChecked ->
            updateOkButtonKyc(
                checkboxOnboard,
                checkboxKyc,
                checkboxFeedback,
                checkboxCustomerExperience,
                checkboxTravelShipping,
                btnOk, buttonView, isChecked
            )
        }

        checkboxFeedback.setOnCheckedChangeListener { buttonView, isChecked ->
            updateOkButtonFeedback(
                checkboxOnboard,
                checkboxKyc,
                checkboxFeedback,
                checkboxCustomerExperience,
                checkboxTravelShipping,
                btnOk, buttonView, isChecked
            )
        }

        checkboxCustomerExperience.setOnCheckedChangeListener { buttonView, isChecked ->
            updateOkButtonCustomerExperience(
                checkboxOnboard,
                checkboxKyc,
                checkboxFeedback,
                checkboxCustomerExperience,
                checkboxTravelShipping,
                btnOk, buttonView, isChecked
            )
        }

        checkboxTravelShipping.setOnCheckedChangeListener { buttonView, isChecked ->
            updateOkButtonTravelShipping(
                checkboxOnboard,
                checkboxKyc,
                checkboxFeedback,
                checkboxCustomerExperience,
                checkboxTravelShipping,
                btnOk, buttonView, isChecked
            )
        }

        // Handle Cancel button
        btnCancel.setOnClickListener {
            dialog.dismiss()
            // Changing checkBox1 from ticked to unticked fires its listener, which disables the
            // continue button. The styleButton call below then applies the same disabled style
            // again.
            binding.checkBox1.isChecked = false
            styleButton(
                binding.pincodeBtn,
                DrawableRes.buttonDisabledBackground,
                ColorRes.colorButtonDisabledText,
                false
            )
            btnOk.isEnabled = false
            ActivityHelper.hideKeyboard(mContext as Activity)
        }

        // Handle OK button
        btnOk.setOnClickListener {
            ActivityHelper.hideKeyboard(mContext as Activity)
            // If not all five boxes are ticked, OK only dismisses the dialog. checkBox1 keeps its
            // tick and the continue button is not enabled here.
            if (allChecked(
                    checkboxOnboard,
                    checkboxKyc,
                    checkboxFeedback,
                    checkboxCustomerExperience,
                    checkboxTravelShipping
                )
            ) {
                // checkBox1 is already ticked, because ticking it opened this dialog. A
                // CompoundButton notifies only on a change, so its listener does not fire and the
                // dialog does not reopen.
                binding.checkBox1.isChecked = true
                styleButton(
                    binding.pincodeBtn,
                    DrawableRes.buttonEnabledBackground,
                    ColorRes.colorButtonEnabledText,
                    true
                )
            }
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * When the toggled box becomes ticked, OK is enabled only if the other four are ticked too.
     * When a box is unticked, OK is disabled. For example, ticking the fifth box enables OK, and
     * unticking any one box disables it again.
     */
    private fun updateOkButtonOnboard(
        checkboxOnboard: CheckBox,
        checkboxKyc: CheckBox,
        checkboxFeedback: CheckBox,
        checkboxCustomerExperience: CheckBox,
        checkboxTravelShipping: CheckBox,
        btnOk: TextView, buttonView: CompoundButton?, isChecked: Boolean
    ) {
        if (isChecked) {
            if (allChecked(
                    checkboxOnboard,
                    checkboxKyc,
                    checkboxFeedback,
                    checkboxCustomerExperience,
                    checkboxTravelShipping
                )
            ) {
                styleButton(
                    btnOk,
                    DrawableRes.buttonEnabledBackground,
                    ColorRes.colorButtonEnabledText,
                    true
                )
            }
        } else {
            styleButton(
                btnOk,
                DrawableRes.buttonDisabledBackground,
                ColorRes.colorButtonDisabledText,
                false
            )
        }
    }

    /**
     * Same logic as updateOkButtonOnboard, called from the KYC checkbox.
     */
    private fun updateOkButtonKyc(
        checkboxOnboard: CheckBox,
        checkboxKyc: CheckBox,
        checkboxFeedback: CheckBox,
        checkboxCustomerExperience: CheckBox,
        checkboxTravelShipping: CheckBox,
        btnOk: TextView, buttonView: CompoundButton?, isChecked: Boolean
    ) {
        if (isChecked) {
            if (allChecked(
                    checkboxOnboard,
                    checkboxKyc,
                    checkboxFeedback,
                    checkboxCustomerExperience,
                    checkboxTravelShipping
                )
            ) {
                styleButton(
                    btnOk,
                    DrawableRes.buttonEnabledBackground,
                    ColorRes.colorButtonEnabledText,
                    true
                )
            }
        } else {
            styleButton(
                btnOk,
                DrawableRes.buttonDisabledBackground,
                ColorRes.colorButtonDisabledText,
                false
            )
        }
    }

    /**
     * Same logic as updateOkButtonOnboard, called from the feedback checkbox.
     */
    private fun updateOkButtonFeedback(
        checkboxOnboard: CheckBox,
        checkboxKyc: CheckBox,
        checkboxFeedback: CheckBox,
        checkboxCustomerExperience: CheckBox,
        checkboxTravelShipping: CheckBox,
        btnOk: TextView, buttonView: CompoundButton?, isChecked: Boolean
    ) {
        if (isChecked) {
            if (allChecked(
                    checkboxOnboard,
                    checkboxKyc,
                    checkboxFeedback,
                    checkboxCustomerExperience,
                    checkboxTravelShipping
                )
            ) {
                styleButton(
                    btnOk,
                    DrawableRes.buttonEnabledBackground,
                    ColorRes.colorButtonEnabledText,
                    true
                )
            }
        } else {
            styleButton(
                btnOk,
                DrawableRes.buttonDisabledBackground,
                ColorRes.colorButtonDisabledText,
                false
            )
        }
    }

    /**
     * Same logic as updateOkButtonOnboard, called from the customer-experience checkbox.
     */
    private fun updateOkButtonCustomerExperience(
        checkboxOnboard: CheckBox,
        checkboxKyc: CheckBox,
        checkboxFeedback: CheckBox,
        checkboxCustomerExperience: CheckBox,
        checkboxTravelShipping: CheckBox,
        btnOk: TextView, buttonView: CompoundButton?, isChecked: Boolean
    ) {
        if (isChecked) {
            if (allChecked(
                    checkboxOnboard,
                    checkboxKyc,
                    checkboxFeedback,
                    checkboxCustomerExperience,
                    checkboxTravelShipping
                )
            ) {
                styleButton(
                    btnOk,
                    DrawableRes.buttonEnabledBackground,
                    ColorRes.colorButtonEnabledText,
                    true
                )
            }
        } else {
            styleButton(
                btnOk,
                DrawableRes.buttonDisabledBackground,
                ColorRes.colorButtonDisabledText,
                false
            )
        }
    }

    /**
     * Same logic as updateOkButtonOnboard, called from the travel-shipping checkbox.
     */
    private fun updateOkButtonTravelShipping(
        checkboxOnboard: CheckBox,
        checkboxKyc: CheckBox,
        checkboxFeedback: CheckBox,
        checkboxCustomerExperience: CheckBox,
        checkboxTravelShipping: CheckBox,
        btnOk: TextView, buttonView: CompoundButton?, isChecked: Boolean
    ) {
        if (isChecked) {
            if (allChecked(
                    checkboxOnboard,
                    checkboxKyc,
                    checkboxFeedback,
                    checkboxCustomerExperience,
                    checkboxTravelShipping
                )
            ) {
                styleButton(
                    btnOk,
                    DrawableRes.buttonEnabledBackground,
                    ColorRes.colorButtonEnabledText,
                    true
                )
            }
        } else {
            styleButton(
                btnOk,
                DrawableRes.buttonDisabledBackground,
                ColorRes.colorButtonDisabledText,
                false
            )
        }
    }

    /**
     * Shows the pulse and overlay, records the sent code, launches the request, then attaches a
     * fresh observer. The old observers are removed first, so each call leaves one observer and a
     * result is handled once, not once per earlier call.
     */
    private fun requestReferral(referralCode: String) {
        animatorSet.start()
        binding.contentBinding.loadingOverlay.visibility = View.VISIBLE
        requestedReferralCode = referralCode
        referralCodeModel.result.removeObservers(viewLifecycleOwner)
        referralCodeModel.launchReferralCode(ReferralCodeRequest(referralCode))
        referralCodeModel.result.observe(viewLifecycleOwner) { eventResult ->
            val result = eventResult.data ?: return@observe
            // Success and Error stop the pulse and hide the overlay. Empty shows them again, and
            // Loading leaves them as they were set above.
            when (result) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.contentBinding.loadingOverlay.visibility = View.GONE
                    // A null data body leaves the overlay hidden and shows no message.
                    result.data?.run {
                        // Every status code shows the server message as a toast.
                        when (statusCode) {
                            200 -> {
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                                // Only a 200 status stores the code. It is the code that was sent
                                // in the request, so later typing does not change what is kept.
                                // Until a 200 arrives, referralCode stays
                                // at its last accepted value, and it starts as "".
                                this@SignUpFragment.referralCode =
                                    this@SignUpFragment.requestedReferralCode
                            }

                            500 -> Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()


                            else -> Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.contentBinding.loadingOverlay.visibility = View.GONE
                    // With a non-null message, the field is cleared. That fires the watcher with
                    // empty text, so no new request is sent. With a null message, the field keeps
                    // the typed text.
                    result.message?.run {
                        binding.editText1.setText("")
                        Toast.makeText(mContext, this, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Loading -> {}

                is ApiResult.Empty -> {
                    // Empty restarts the pulse and shows the overlay again until another result
                    // arrives.
                    animatorSet.start()
                    binding.contentBinding.loadingOverlay.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Interpolates between two ARGB ints with ArgbEvaluator over 300 ms and passes each frame's
     * colour to onUpdate, which applies it. Each call starts a separate animator.
     */
    fun animateCardColor(
        view: View,
        fromColor: Int,
        resultColor: Int,
        onUpdate: (Int) -> Unit
    ) = ValueAnimator.ofObject(
        ArgbEvaluator(), fromColor, resultColor
    ).run {
        duration = 300 // Animation duration in ms
        // animatedValue is an Int here because both endpoints are Ints and ArgbEvaluator returns
        // an Int.
        addUpdateListener { animator -> onUpdate(animator.animatedValue as Int) }
        start()
    }

}
