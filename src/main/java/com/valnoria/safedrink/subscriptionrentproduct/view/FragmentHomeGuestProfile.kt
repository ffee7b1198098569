/*
 * Shows a read-only summary of a guest's profile and rental plan, filling each text field from
 * string arguments passed under fixed keys. The duration gets a " months" suffix, and the four
 * money fields get a currency prefix and a space. The back button goes up the navigation stack.
 * The WhatsApp button is visible only when AppHelper reports a stored contact, and a click on it
 * opens WhatsApp through AppHelper.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.network.AppHelper
import app.res.StringRes
import databinding.FragmentHomeGuestProfileBinding

class FragmentHomeGuestProfile : Fragment() {
    private lateinit var binding: FragmentHomeGuestProfileBinding

    /**
     * Set in onAttach; inside this class, `context` reads this field instead of the fragment's own
     * getContext().
     */
    private var context: Context? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeGuestProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { onBackClick(it) }
        // Visibility is decided once, when the view is created, so it does not change while the
        // screen is shown.
        if (AppHelper.hasStoredContact(context)) {
            binding.whatsappLayout.whatsappButton.visibility = View.VISIBLE
        } else {
            binding.whatsappLayout.whatsappButton.visibility = View.GONE
        }
        binding.whatsappLayout.whatsappButton.setOnClickListener { onLogoutClick(it) }
        // A missing argument makes getString return null, and setting a null text leaves the field
        // empty.
        binding.userName.text=arguments?.getString("UserName")
        binding.phoneNumber.text=arguments?.getString("PhoneNumber")
        binding.emailId.text=arguments?.getString("EmailId")
        binding.transaction.text=arguments?.getString("Transaction")
        binding.planName.text=arguments?.getString("PlanName")
        // "12" becomes "12 months"; a missing value becomes "null months", because a null String?
        // concatenated in Kotlin yields "null".
        binding.planDuration.text=arguments?.getString("PlanDuration")+" months"
        // The value is shown as the currency prefix, a space and the argument, such as prefix + "
        // " + "499"; a missing argument shows the prefix followed by "null".
        binding.monthlyRental.text=resources.getString(StringRes.currencyPrefix) + " " +arguments?.getString("MonthlyRental")
        binding.totalRental.text=resources.getString(StringRes.currencyPrefix) + " " + arguments?.getString("TotalRental")
        binding.securityDeposit.text=resources.getString(StringRes.currencyPrefix) + " " +arguments?.getString("SecurityDeposit")
        binding.amountPayable.text=resources.getString(StringRes.currencyPrefix) + " " + arguments?.getString("AmountPayable")
        binding.addressHome.text=arguments?.getString("AddressHome")
    }

    private fun onBackClick(view: View) {
        // navigateUp returns to the previous destination in the navigation graph.
        findNavController().navigateUp()
    }

     private  fun onLogoutClick(view: View) {
        AppHelper.openWhatsApp(context)
    }



}
