/*
 * Inflates a fixed view from ItemHeaderBinding and returns its root, with no listeners, arguments
 * or other state; the binding field is set again each time the view is created.
 */
package com.valnoria.safedrink.fragment.rodismantle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.ItemHeaderBinding

class RoDismantleDoneFragment: Fragment() {

    lateinit var binding: ItemHeaderBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
     binding = ItemHeaderBinding.inflate(layoutInflater,container,false)
        return binding.root
    }

}
