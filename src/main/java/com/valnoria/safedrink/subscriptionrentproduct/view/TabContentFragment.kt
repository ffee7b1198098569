/*
 * Shows three sections, each with a collapsed and an expanded view. Clicking a collapsed header
 * expands that section and collapses the other two. After any click exactly one section is open.
 * The state lives only in view visibility; the code sets no starting visibility, so that comes
 * from the layout.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.TabContentBinding

class TabContentFragment : Fragment() {
    private lateinit var binding: TabContentBinding
    /**
     * Stored in onAttach and not read elsewhere in the fragment.
     */
    private var context: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments or keys fall back to an empty list and an empty string.
        val imgList: ArrayList<Int> = arguments?.getIntegerArrayList("images") ?: ArrayList()
        val description: String = arguments?.getString("description") ?: ""

        // Add click listeners for each tab

        binding.tabOneCollapsed.setOnClickListener { onTabOneClicked(binding, it) }
        binding.tabTwoCollapsed.setOnClickListener { onTabTwoClicked(binding, it) }
        binding.tabThreeCollapsed.setOnClickListener { onTabThreeClicked(binding, it) }

    }

    /**
     * The helpers live in the companion, which has no access to the fragment, so each one is
     * passed the binding.
     */
    companion object {

        /**
         * Sets all six views rather than only the changed ones, so the result is the same whatever
         * was open before.
         */
        private fun onTabOneClicked(binding: TabContentBinding, view: View) {
            binding.tabOneExpanded.visibility = View.VISIBLE
            binding.tabOneCollapsed.visibility = View.GONE
            binding.tabTwoExpanded.visibility = View.GONE
            binding.tabTwoCollapsed.visibility = View.VISIBLE
            binding.tabThreeExpanded.visibility = View.GONE
            binding.tabThreeCollapsed.visibility = View.VISIBLE

        }

        private fun onTabTwoClicked(binding: TabContentBinding, view: View) {
            binding.tabTwoExpanded.visibility = View.VISIBLE
            binding.tabTwoCollapsed.visibility = View.GONE
            binding.tabThreeExpanded.visibility = View.GONE
            binding.tabThreeCollapsed.visibility = View.VISIBLE
            binding.tabOneExpanded.visibility = View.GONE
            binding.tabOneCollapsed.visibility = View.VISIBLE


        }

        private fun onTabThreeClicked(binding: TabContentBinding, view: View) {
            binding.tabThreeExpanded.visibility = View.VISIBLE
            binding.tabThreeCollapsed.visibility = View.GONE
            binding.tabOneExpanded.visibility = View.GONE
            binding.tabOneCollapsed.visibility = View.VISIBLE
            binding.tabTwoExpanded.visibility = View.GONE
            binding.tabTwoCollapsed.visibility = View.VISIBLE
        }
    }

}
