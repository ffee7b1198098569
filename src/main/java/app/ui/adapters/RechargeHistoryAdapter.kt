/*
 * Shows recharge history rows with amount, a localized status badge, payment date, plan details
 * and an invoice icon. Binding sets the header from the recharge type and then lets the body
 * overwrite the same fields from the subtitle, so the order of the two blocks decides what is
 * displayed. Tapping the invoice icon opens the invoice URL in Chrome, or shows a toast when the
 * URL is empty or opening fails.
 */
package app.ui.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.valnoria.safedrink.R
import app.ui.binding.ItemDetailBinding
import com.valnoria.safedrink.model.rechargeHistory.RechargeDetails

class RechargeHistoryAdapter(
    private val context: Context,
    private val mList: List<RechargeDetails>,
    private val maxItems: Int
) : RecyclerView.Adapter<RechargeHistoryAdapter.RechargeHistoryViewHolder>() {
    /**
     * Always holds the non-null constructor context; the invoice and status code read it through
     * non-null assertions.
     */
    private var viewContext:Context?=null

    init {
        viewContext = context
    }

    class RechargeHistoryViewHolder(val itemBinding: ItemDetailBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeHistoryViewHolder {
        val binding = ItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RechargeHistoryViewHolder(binding)
    }

    /**
     * The view argument is not read; only the invoice URL decides the outcome.
     */
    private fun onInvoiceClicked(details: RechargeDetails, view: View) {
        try {
            if (!details.invoiceUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(details.invoiceUrl)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setPackage("com.android.chrome")
                }
                // An ActivityNotFoundException, thrown when Chrome is missing, is swallowed here,
                // so the outer catch and its toast are reached only by other exceptions.
                try {
                    viewContext!!.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    // Chrome is not installed; the invoice is not opened
                }

            } else {
                Toast.makeText(
                    viewContext,
                    viewContext?.resources?.getString(R.string.pdf_link_not_found),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            Toast.makeText(
                viewContext,
                viewContext?.resources?.getString(R.string.no_application_found_to_open_this_file),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onBindViewHolder(holder: RechargeHistoryViewHolder, position: Int) {
        val details = mList[position]
        val binding = holder.itemBinding

        // The amount is shown as stored, prefixed with the rupee sign, with no number formatting.
        binding.amountText.text = "₹ ${details.amount}"
        // Matching is case-sensitive, and "success" and "Success" share one style. Any other
        // status shows the raw status text with no background.
        when (details.status) {
            "success" -> {
                binding.title.text = viewContext!!.getString(R.string.recharge_status_success)
                binding.title.setBackgroundResource(R.drawable.bg_recharge_success)
            }

            "Success" -> {
                binding.title.text = viewContext!!.getString(R.string.recharge_status_success)
                binding.title.setBackgroundResource(R.drawable.bg_recharge_success)
            }

            "REFUNDED" -> {
                binding.title.text = viewContext!!.getString(R.string.recharge_status_refunded)
                binding.title.setBackgroundResource(R.drawable.bg_recharge_refunded)
            }

            "Pending" -> {
                binding.title.text = viewContext!!.getString(R.string.recharge_status_pending)
                binding.title.setBackgroundResource(R.drawable.bg_recharge_pending)
            }

            else -> {
                binding.title.text = details.status
                binding.title.setBackgroundResource(0)
            }
        }


        // The icon is shown only when there is an invoice URL, but the click listener below is
        // still set, and an empty URL leads to the "not found" toast.
        if (!details.invoiceUrl.isNullOrEmpty()){
            binding.icon.visibility = View.VISIBLE
        } else {
            binding.icon.visibility = View.GONE
        }

        binding.icon.setOnClickListener {
            onInvoiceClicked(details, it)
        }

        binding.paymentDateText.text = details.paymentDate

        // Header
        if (details.type == "addon") {
            binding.planTypeText.text = context.resources.getString(R.string.recharge_type_addon)
            binding.container.visibility = View.GONE
        } else if(details.type == "relocation"){
            binding.planTypeText.text = context.resources.getString(R.string.recharge_type_relocation)
            binding.container.visibility = View.GONE
        }else{
            binding.planTypeText.text = context.resources.getString(R.string.recharge_type_plan)
            binding.container.visibility = View.VISIBLE
        }

        // Body
        binding.planNameText.text = details.planName
        binding.transactionIdText.text = details.transactionId
        // Overrides the header's visibility choice: for a type of "addon" with a subtitle other
        // than "STC" or "Rent to own", the container ends up VISIBLE even though the header set it
        // to GONE.
        if (details.subTitle != "STC" && details.subTitle != "Rent to own") {
            binding.container.visibility = View.VISIBLE
            binding.chargesText.text = "₹ ${details.monthlyCharges}"
        } else {
            // For "STC" and "Rent to own" the charge shows the total amount, the container stays
            // in the layout but is invisible, and the subtitle replaces the plan type label.
            binding.chargesText.text = "₹ ${details.amount}"
            binding.container.visibility = View.INVISIBLE
            binding.planTypeText.text = details.subTitle
        }
    }

    override fun getItemCount(): Int = mList.size
}
