/*
 * Shows referred users with their name and an installed or not-installed status, each status drawn
 * with its own text, background and icon.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valnoria.safedrink.R
import app.ui.binding.ReferralItemBinding
import com.valnoria.safedrink.model.myReferrals.ReferralHistoryList

class ReferralHistoryAdapter(
    private val context: Context,
    private val referralList: List<ReferralHistoryList>
) : RecyclerView.Adapter<ReferralHistoryAdapter.ReferralHistoryViewHolder>() {

    class ReferralHistoryViewHolder(val binding: ReferralItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferralHistoryViewHolder {
        val binding = ReferralItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReferralHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReferralHistoryViewHolder, position: Int) {
        // Writes the list size to standard output on every bind.
        println("Response size  Adapter----->> " + referralList.size)
        val referral = referralList[position]
        val binding = holder.binding
        // First and last names are joined directly, with no space added between them.
        binding.nameText.text = referral.userName + referral.lastName
        // A null roInstalled is shown the same as false, as not installed.
        if (referral.roInstalled == true) {
            binding.statusText.text = context.getString(R.string.referral_status_installed)
            binding.statusText.setBackgroundResource(R.drawable.bg_referral_installed)
            binding.statusIcon.setImageResource(R.drawable.ic_referral_installed)
        } else {
            binding.statusText.text = context.getString(R.string.referral_status_not_installed)
            binding.statusText.setBackgroundResource(R.drawable.bg_referral_not_installed)
            binding.statusIcon.setImageResource(R.drawable.ic_referral_not_installed)
        }
    }

    override fun getItemCount(): Int = referralList.size
}
