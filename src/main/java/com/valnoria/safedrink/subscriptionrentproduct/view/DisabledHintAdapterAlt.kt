/*
 * Same hint-first spinner adapter, built over a MutableList: position 0 is grey in the dropdown
 * and disabled, and every later row is black and selectable.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class DisabledHintAdapterAlt(items: MutableList<String>, context: Context, resource: Int) :
    ArrayAdapter<String>(context, resource, items) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // The cast assumes the row layout passed as resource is a bare TextView; any other root
        // throws ClassCastException here.
        val tv = view as TextView
        if (position == 0) {
            tv.setTextColor(Color.GRAY) // color of disabled hint
        } else {
            tv.setTextColor(Color.BLACK)
        }
        return view
    }

    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
