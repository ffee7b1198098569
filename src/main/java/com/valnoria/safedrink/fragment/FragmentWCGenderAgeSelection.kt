/*
 * Collects gender and age for one step of a setup flow. onCreateView decodes a DataGetWRRes from
 * the "DataGetWR" argument, and onViewCreated pre-fills the choice cards and the age field from it
 * and wires the clicks. onResume then re-highlights whatever gender this instance still holds. The
 * three select methods are the only writers of gender and keep the icons, card backgrounds and
 * that field in step. The continue action checks the input, saves gender and age through
 * SettingsRepository and forwards the JSON to the weight step.
 */
package com.valnoria.safedrink.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.res.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import app.ui.binding.InputFormBinding
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.sipSmart.DataGetWRRes

class FragmentWCGenderAgeSelection : Fragment() {

    private lateinit var binding: InputFormBinding
    private var dataJson: String? = null
    private var data: DataGetWRRes? = null
    private var gender: String? = null
    private var age: String? = null
    /**
     * Built on first use from attachedContext; that use comes from a click, after onAttach has set
     * the context, and a null context yields null, so the save call is then skipped by the safe
     * call.
     */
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
        binding = InputFormBinding.inflate(inflater, container, false)
        // The raw string is kept as well as decoded, because the continue action passes it on
        // unchanged.
        dataJson = arguments?.getString("DataGetWR")
        // Blank text or the literal "null" gives no data, and a decode failure is caught and
        // turned into null, so the screen then starts with nothing pre-filled.
        data = dataJson
            ?.takeIf { it.isNotBlank() && it != "null" }
            ?.let {
                try {
                    Json.decodeFromString<DataGetWRRes>(it)
                } catch (e: Exception) {
                    null
                }
            }
        return binding.root
    }
    override fun onResume() {
        // gender outlives the view, so on return from the next step the new view shows the earlier
        // choice; onResume runs after onViewCreated, so this choice overrides the one pre-filled
        // from data.
        super.onResume()
        // Re-apply the gender chosen earlier
        if (!gender.isNullOrEmpty()) {
            // Any non-empty value other than "female" or "male" selects the third card.
            when (gender) {
                "female" -> selectFemale()
                "male" -> selectMale()
                else -> selectOther()
            }
        }
    }
    /**
     * Each select method marks one card: the chosen icon gets image_4 and its card
     * textbox_outline, while the other two get image_1 and textbox, so exactly one card looks
     * selected. Female is card one.
     */
    private fun selectFemale() {
        binding.iconTwo.setImageResource(DrawableRes.image_1)
        binding.iconOne.setImageResource(DrawableRes.image_4)
        binding.iconThree.setImageResource(DrawableRes.image_1)
        binding.cardTwo.setBackgroundResource(DrawableRes.textbox)
        binding.cardOne.setBackgroundResource(DrawableRes.textbox_outline)
        binding.cardThree.setBackgroundResource(DrawableRes.textbox)
        gender = "female"
    }
    /**
     * Male is card two, mirroring selectFemale.
     */
    private fun selectMale() {
        binding.iconOne.setImageResource(DrawableRes.image_1)
        binding.iconTwo.setImageResource(DrawableRes.image_4)
        binding.iconThree.setImageResource(DrawableRes.image_1)
        binding.cardOne.setBackgroundResource(DrawableRes.textbox)
        binding.cardTwo.setBackgroundResource(DrawableRes.textbox_outline)
        binding.cardThree.setBackgroundResource(DrawableRes.textbox)
        gender = "male"
    }
    /**
     * Card three, also the fallback for any unrecognised gender string.
     */
    private fun selectOther() {
        binding.iconTwo.setImageResource(DrawableRes.image_1)
        binding.iconThree.setImageResource(DrawableRes.image_4)
        binding.iconOne.setImageResource(DrawableRes.image_1)
        binding.cardTwo.setBackgroundResource(DrawableRes.textbox)
        binding.cardThree.setBackgroundResource(DrawableRes.textbox_outline)
        binding.cardOne.setBackgroundResource(DrawableRes.textbox)
        gender = "other"
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pre-fill gender from the passed data
        data?.gender?.takeIf { it.isNotEmpty() }?.let {
            when (it) {
                "female" -> selectFemale()
                "male" -> selectMale()
                else -> selectOther()
            }
        }

        // Pre-fill age from the passed data
        if (!data?.age.isNullOrEmpty()) {
            // The age from data only fills the field; on continue the field's text is read again,
            // so edits win.
            age = data?.age
            binding.inputField.setText(age)
        }
        
        binding.iconOne.setOnClickListener {
            selectFemale()
        }

        binding.iconTwo.setOnClickListener {
            selectMale()
        }

        binding.iconThree.setOnClickListener {
            selectOther()
        }
        binding.actionIconOne.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.actionIconFour.setOnClickListener {
            age = binding.inputField.text.toString()
            // A missing gender is reported before age is looked at. Age then fails on "0", "00",
            // empty text or an Int above 75, and text that is not an integer maps to Int.MAX_VALUE
            // and fails too, e.g. "abc" gives MAX_VALUE > 75, while "30" passes.
            if (gender == null) {
                Toast.makeText(attachedContext!!, getString(StringRes.please_select_gender), Toast.LENGTH_SHORT).show()
            } else if (age == "0" || age?.isEmpty() == true || (age!!.toIntOrNull() ?: Int.MAX_VALUE) > 75 || age == "00") {
                // Age must be a whole number no greater than 75
                Toast.makeText(attachedContext!!, getString(StringRes.please_enter_age), Toast.LENGTH_SHORT).show()
            } else {
                // The bundle carries the JSON as received, not the new choices; gender and age
                // reach later steps only through the repository.
                val bundle = Bundle().apply { putString("DataGetWR", dataJson) }
                database?.setGenderAndAge(gender, age)
                val childGetWC = ViewIds.FragmentWC_To_FragmentWCWeightSelection
                findNavController().navigate(childGetWC, bundle)
            }
        }
    }
}
