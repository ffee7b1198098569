package service.listener

import android.view.View

/** A tap on one row of a list (ReferralAdapter's send-voucher label), with the row's position. */
interface OnItemClickListener {
    fun onItemClick(view: View?, position: Int)
}
