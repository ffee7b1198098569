/*
 * Lets the user set a daily water amount in half-litre steps and saves it before moving to the
 * result step. litres starts at a default, is replaced in onViewCreated by litre from the decoded
 * "DataGetWR" argument, and is replaced again in onResume by the stored string. The minus and plus
 * sections change litres and redraw a two-size label. The confirm action stores litres through
 * SettingsRepository and forwards the JSON.
 */
package com.valnoria.safedrink.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.res.ViewIds
import app.ui.binding.ItemHeaderBinding2
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.sipSmart.DataGetWRRes

class FragmentWCLiterPerDay : Fragment() {

    private lateinit var binding: ItemHeaderBinding2
    private var dataJson: String? = null
    private var data: DataGetWRRes? = null
    /**
     * Default of 3.0 used when neither data nor storage supplies a value; it is also the value the
     * buttons step from.
     */
    private var litres: Double = 3.0
    private val database by lazy { attachedContext?.let { SettingsRepository(it) } }
    var attachedContext: Context? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ItemHeaderBinding2.inflate(inflater, container, false)
        dataJson = arguments?.getString("DataGetWR")
        // With no argument, data stays null and the default is kept.
        data = dataJson?.let { Json.decodeFromString<DataGetWRRes?>(it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onViewCreated, so non-empty stored litres (deviceId) replace the
        // label drawn from litres, and litres itself, which the buttons continue from.
        database?.deviceId?.takeIf { it.isNotEmpty() }?.let { savedLiters ->
            litres = savedLiters.toDoubleOrNull() ?: litres
            // Unparseable stored text keeps the previous litres, yet the label below still shows
            // that text as it is.
            val spannable = android.text.SpannableStringBuilder()
            spannable.append(
                savedLiters,
                android.text.style.AbsoluteSizeSpan(45, true),
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.append(
                "\nlitres per day",
                android.text.style.AbsoluteSizeSpan(14, true),
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.thirdText.setText(spannable)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty or missing litre keeps the current value; e.g. "2.5" becomes 2.5.
        litres = data?.litre?.takeIf { it.isNotEmpty() }?.toDouble() ?: litres
        binding.firstIcon.setOnClickListener {
            findNavController().navigateUp()
        }
        // The label is the number at 45dp with "litres per day" on a new line at 14dp; the same
        // two-span build is repeated after every change.
        val spannable = android.text.SpannableStringBuilder()
        spannable.append(
            litres.toString(),
            android.text.style.AbsoluteSizeSpan(45, true),
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.append(
            "\nlitres per day",
            android.text.style.AbsoluteSizeSpan(14, true),
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.thirdText.setText(spannable)
        binding.firstSection.setOnClickListener {
            // The step down is allowed only from 1.0 or more, so the smallest reachable value is
            // 0.5: 1.0 becomes 0.5, and further presses do nothing. Half steps are exact in
            // Double, so the label shows e.g. "2.5" with no rounding digits.
            if (litres >= 1.0) {
                litres = litres - 0.5
                val spannable = android.text.SpannableStringBuilder()
                spannable.append(
                    litres.toString(),
                    android.text.style.AbsoluteSizeSpan(45, true),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.append(
                    "\nlitres per day",
                    android.text.style.AbsoluteSizeSpan(14, true),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.thirdText.setText(spannable)
            }
        }
        binding.secondSection.setOnClickListener {
            // Steps up only below 10.0, so 9.5 to 10.0 is the last increase.
            if (litres < 10.0) {
                litres = litres + 0.5
                val spannable = android.text.SpannableStringBuilder()
                spannable.append(
                    litres.toString(),
                    android.text.style.AbsoluteSizeSpan(45, true),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.append(
                    "\nlitres per day",
                    android.text.style.AbsoluteSizeSpan(14, true),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.thirdText.setText(spannable)
            }
        }
        binding.secondIcon.setOnClickListener {
            // The JSON is forwarded as received; the chosen amount travels only through the
            // repository.
            val bundle = Bundle().apply { putString("DataGetWR", dataJson) }
            // Saved as the Double's text, e.g. "3.5", through setTimeZone.
            database?.setTimeZone(litres.toString())
            val childGetWC = ViewIds.FragmentWC_To_FragmentResult
            findNavController().navigate(childGetWC, bundle)
        }
    }
}
