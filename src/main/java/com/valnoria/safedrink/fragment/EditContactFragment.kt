/*
 * Lets the user change the phone number or email. It pre-fills both fields and sends the new value
 * to the view model. When the reply arrives, it opens the OTP verification screen with the old and
 * new details. Each button triggers one view-model call. Each call's result arrives on a LiveData
 * observed here, and onOtpSent sends it down one of three paths: navigate, log out, or show a
 * message. The old phone and email come from the fragment arguments, and they are read once in
 * onViewCreated.
 */
package com.valnoria.safedrink.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.network.ApiResult
import app.network.AppHelper
import app.viewmodel.ProfileViewModel
import com.google.gson.JsonObject
import com.valnoria.safedrink.R
import com.valnoria.safedrink.model.profile.UpdateMobRequest
import profile.ProfileObserver

/**
 * The screen ProfileFragment opens as editProfileFragment with {phone, email, name, profilePic}
 * (not in the tree; written plainly): a new mobile number or email is sent to the server, which
 * sends the first OTP, and FragmentProfileOtpVerify takes the two OTPs with {Type, OldPhone,
 * OldEmail, NewPhone | NewEmail}.
 */
class EditContactFragment : Fragment() {

    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.edit_contact, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory receives the Application and a new ProfileObserver, and the provider scopes
        // the model to this fragment.
        profileViewModel = ViewModelProvider(
            this, ProfileViewModel.Factory(requireActivity().application, ProfileObserver())
        )[ProfileViewModel::class.java]
        // Either value may be null when the argument is missing, and it is passed on unchanged as
        // OldPhone or OldEmail.
        val oldPhone = arguments?.getString("phone")
        val oldEmail = arguments?.getString("email")
        view.findViewById<TextView>(R.id.tvName).text = arguments?.getString("name")
        val phoneInput = view.findViewById<EditText>(R.id.etPhone)
        val emailInput = view.findViewById<EditText>(R.id.etEmail)
        phoneInput.setText(oldPhone)
        emailInput.setText(oldEmail)
        view.findViewById<View>(R.id.ivBack).setOnClickListener { findNavController().navigateUp() }

        // The Bundle is built when the reply arrives, so it carries whatever the phone field holds
        // then, which can differ from the value sent if the user edited it meanwhile.
        profileViewModel.profileAddress.observe(viewLifecycleOwner) { event ->
            onOtpSent(event.content, Bundle().apply {
                putString("Type", "phone"); putString("NewPhone", phoneInput.text.toString().trim())
            }, oldPhone, oldEmail)
        }
        // Replies on updateMobile lead to an email-type verification carrying NewEmail.
        profileViewModel.updateMobile.observe(viewLifecycleOwner) { event ->
            onOtpSent(event.content, Bundle().apply {
                putString("Type", "email"); putString("NewEmail", emailInput.text.toString().trim())
            }, oldPhone, oldEmail)
        }
        // Input is only trimmed; no format or emptiness check happens before the call.
        view.findViewById<View>(R.id.btnChangePhone).setOnClickListener {
            profileViewModel.verifyMobile(JsonObject().apply {
                addProperty("mobile", phoneInput.text.toString().trim()); addProperty("otpType", "email")
            })
        }
        view.findViewById<View>(R.id.btnChangeEmail).setOnClickListener {
            profileViewModel.updateMobile(JsonObject().apply {
                addProperty("email", emailInput.text.toString().trim()); addProperty("otpType", "phone")
            })
        }
    }

    /**
     * Only a Success whose body has statusCode 200 navigates. A 401 logs the user out. Any other
     * code, or a null body, shows the body's message, or an empty toast. Error shows its message
     * only when non-null, and every other result is ignored.
     */
    private fun onOtpSent(result: ApiResult<UpdateMobRequest>?, args: Bundle, oldPhone: String?, oldEmail: String?) {
        when (result) {
            is ApiResult.Success -> {
                val body = result.data
                if (body?.statusCode == 200) {
                    args.putString("OldPhone", oldPhone)
                    args.putString("OldEmail", oldEmail)
                    // OldPhone and OldEmail are added only on success, so the next screen always
                    // gets Type, one New value and both Old values.
                    findNavController().navigate(R.id.profileOtpVerifyFragment, args, AppHelper.buildSettings())
                } else if (body?.statusCode == 401) {
                    AppHelper.logoutUser(requireActivity(), requireActivity() as Activity)
                } else {
                    Toast.makeText(requireContext(), body?.message ?: "", Toast.LENGTH_SHORT).show()
                }
            }
            is ApiResult.Error -> result.message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
            else -> {}
        }
    }
}
