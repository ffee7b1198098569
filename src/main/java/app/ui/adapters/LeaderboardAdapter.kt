/*
 * Shows a ranked leaderboard in which each row gets its rank, name, city and referral count. The
 * first three rows get a highlighted background and icon, and the rest get the default pair.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valnoria.safedrink.R
import app.ui.binding.UserItemBinding
import com.valnoria.safedrink.model.LeaderUsers

class LeaderboardAdapter(
    private var context: Context?,
    private val leaderUsers: ArrayList<LeaderUsers>
) : RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder>() {

    class LeaderboardViewHolder(val binding: UserItemBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardViewHolder {
        val binding = UserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LeaderboardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int) {
        val leader = leaderUsers[position]
        val binding = holder.binding
        // The rank is the position plus one, so the first row shows 1.
        binding.subtitleText.text = (position + 1).toString()
        binding.titleText.text = leader.referName
        binding.nameText.text = leader.city
        binding.timeText.text = leader.referCount.toString()
        // Positions 0, 1 and 2, shown as ranks 1 to 3, get the top style; every other position
        // gets the default style.
        if (position < 3) {
            binding.contentLayout.setBackgroundResource(R.drawable.bg_leader_top)
            // With a null context the drawable is null, so the avatar image is cleared rather than
            // left showing an old icon.
            binding.avatarImage.setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_leader_top
                    )
                }
            )
        } else {
            binding.contentLayout.setBackgroundResource(R.drawable.bg_leader_default)
            binding.avatarImage.setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_leader_default
                    )
                }
            )
        }
        // Marks the holder as not recyclable, so RecyclerView builds fresh rows instead of reusing
        // this one.
        holder.setIsRecyclable(false)
    }

    override fun getItemCount(): Int = leaderUsers.size
}
