/*
 * Collects a six-digit PIN across six one-character boxes, looks up its area through the
 * registration view model, and lets the user pick a pickup option before moving on to the
 * relocation pickup screen. Each box's text watcher moves focus forward and calls
 * lookupIfComplete, which joins the boxes and calls fetchArea once every box holds text. Key
 * listeners step focus back when backspace is pressed in an empty box, and clear a filled box
 * before a new digit replaces it. fetchArea observes the view model's area result and fills city,
 * state, hubCode, areaLoaded and pinCodeBackup, which the Continue button checks against the
 * current boxes. loadPickupTypes fills the two pickup cards and pickupList, which is handed to the
 * next screen, and onAttach must run before onCreateView and onViewCreated because both cast
 * mContext to Activity.
 */
package com.valnoria.safedrink.relocation.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.valnoria.safedrink.mysubscription.data.PickUpTypeModel
import com.valnoria.safedrink.mysubscription.data.PickupListItem
import analytics.events.AnalyticsTracker
import app.network.ApiResult
import app.network.AppHelper
import network.KeyCodes as KeyCodeUtils
import app.res.ColorRes
import app.res.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import app.ui.binding.PinCodeValidationBinding as ItemCardBinding
import app.viewmodel.RegistrationViewModel
import profile.AreaRepository
import java.util.ArrayList

class PinCodeValidationFragment : Fragment()
{
    /**
     * Set in onCreateView; as a lateinit property, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ItemCardBinding
    /**
     * Stays null until onAttach runs; several methods cast it to Activity, so the host context has
     * to be an Activity.
     */
    var mContext: Context? = null
        private set
    /**
     * Built in onCreateView with a factory and scoped to this fragment, so it outlives a single
     * view of the fragment.
     */
    private lateinit var areaViewModel: RegistrationViewModel

    /**
     * The last six-box value joined in box order; lookupIfComplete sets it, Continue may overwrite
     * it, and it is sent to the next screen as "pincode".
     */
    var pinCode = ""
    /**
     * The PIN of the last serviceable lookup. Continue proceeds only while the boxes still join to
     * this value: after "123456" succeeds, changing the last box to 7 gives "123457", which no
     * longer matches.
     */
    private var pinCodeBackup:String = ""

    /**
     * True until the other-pickup card is tapped; the two card listeners flip it and Continue
     * passes it as "isSelfClicked".
     */
    private var selfClicked = true
    var logTag = "livpurelogs"
        private set
    /**
     * city, state and hubCode come from the first area entry of the last serviceable lookup; an
     * unserviceable or failed lookup leaves them as they were.
     */
    var city = ""
    var state = ""
    var hubCode = ""
    /**
     * Set true by a serviceable lookup and false by an unserviceable one; an Error result leaves
     * it unchanged.
     */
    var areaLoaded = false
    /**
     * Receives the non-null area names of each serviceable lookup, appended after any names
     * already in it.
     */
    private val areaList = ArrayList<String>()

    /**
     * Replaced in loadPickupTypes and copied into the arguments Bundle when Continue navigates.
     */
    val pickupList: MutableList<PickupListItem> = ArrayList()
    /**
     * Built on first access from mContext; a lazy value is computed only once, so a first access
     * before onAttach would keep null for the fragment's lifetime.
     */
    private val database: SettingsRepository? by lazy {
        mContext?.let { SettingsRepository(it) }
    }

    /**
     * With isReset true, paints every box with the error drawable, empties the boxes and focuses
     * the first one; with false, it only restores the default drawable. Clearing fires each box's
     * text watcher with count 0, so no focus move happens; et6's watcher still calls
     * lookupIfComplete, but the earlier boxes are empty by then, so no lookup starts.
     */
    private fun resetPinBoxes(isReset: Boolean) {
        // With a null mContext the background is set to null instead of a drawable.
        binding.et1.background = mContext?.let { ContextCompat.getDrawable(it, if (isReset) DrawableRes.pinBoxError else DrawableRes.pinBoxDefault) }
        binding.et2.background = mContext?.let { ContextCompat.getDrawable(it, if (isReset) DrawableRes.pinBoxError else DrawableRes.pinBoxDefault) }
        binding.et3.background = mContext?.let { ContextCompat.getDrawable(it, if (isReset) DrawableRes.pinBoxError else DrawableRes.pinBoxDefault) }
        binding.et4.background = mContext?.let { ContextCompat.getDrawable(it, if (isReset) DrawableRes.pinBoxError else DrawableRes.pinBoxDefault) }
        binding.et5.background = mContext?.let { ContextCompat.getDrawable(it, if (isReset) DrawableRes.pinBoxError else DrawableRes.pinBoxDefault) }
        binding.et6.background = mContext?.let { ContextCompat.getDrawable(it, if (isReset) DrawableRes.pinBoxError else DrawableRes.pinBoxDefault) }

        if(isReset) {
            binding.et1.text?.clear();
            binding.et2.text?.clear();
            binding.et3.text?.clear();
            binding.et4.text?.clear();
            binding.et5.text?.clear();
            binding.et6.text?.clear();

            // Focus goes back to the first box, so the next digit typed starts a fresh PIN.
            binding.et1.requestFocus();
        }
    }

    /**
     * Sends the PIN both as an AreaRequest and as a JSON object with a "pincode" property;
     * lookupIfComplete passes an empty id.
     */
    private fun fetchArea(
        pin: String,
        id: String
    )
    {
        val areaRequest = AreaRequest(pin)
        val params = JsonObject()
        params.addProperty("pincode", pin)

        areaViewModel.registerArea(areaRequest, params, id)
        val result = areaViewModel.area
        // Dropping earlier observers first keeps a single observer on this LiveData, however many
        // PINs are looked up.
        result.removeObservers(viewLifecycleOwner)
        // Bound to the view lifecycle, so the observer stops when the view is destroyed even if
        // the fragment remains.
        result.observe(viewLifecycleOwner) { area->
            val areaResponse = area.getContentIfNotHandled() as ApiResult<*>?
            if (areaResponse != null) {
                if (areaResponse is ApiResult.Success<*>) {
                    val responseArea = areaResponse.data as AreaResponse?
                    responseArea?.let {
                        // A true status takes the serviceable branch; false marks the PIN
                        // unserviceable.
                        if (responseArea.status)
                        {
                            resetPinBoxes(false);

                            // Boxes keep their digits, and focus and cursor go to the end of the
                            // last box.
                            binding.et6.requestFocus();//focus on Last box of pin code
                            binding.et6.setSelection(binding.et6.text?.length ?: 0)

                            areaLoaded = true
                            pinCodeBackup = pin

                            val areaDetails = responseArea.data?.areaDetails
                            // The response must carry data with an areaDetails list, since a null
                            // there throws at the non-null assertion. An empty list still sets
                            // areaLoaded and pinCodeBackup but leaves the location text and status
                            // icons unchanged.
                            if (areaDetails!!.isNotEmpty())
                            {
                                // The string templates turn a null into the text "null"; a null
                                // city, for example, stores "null".
                                city = "${areaDetails[0].city}"
                                state = "${areaDetails[0].state}"
                                hubCode = "${areaDetails[0].hubCode}"

                                // Collects every non-null area name in response order.
                                for(index in areaDetails.indices)
                                {
                                    areaDetails[index].area?.let {
                                        areaList.add(it)
                                    }
                                }

                                // A city "A" and state "B" show as "A B".
                                binding.tvLocation.text = "$city $state"
                                binding.tvLocation.visibility = View.VISIBLE

                                updateStatusIcons(responseArea.status);
                            }
                        }
                        else
                        {
                            // The unserviceable path shows the PIN itself, blocks Continue through
                            // areaLoaded and the hidden button, and then clears the boxes in the
                            // error style.
                            binding.tvLocation.text = pin;
                            binding.tvLocation.visibility = View.VISIBLE;

                            areaLoaded = false

                            updateStatusIcons(responseArea.status);

                            // ✅ Reset the whole PIN input section
                            resetPinBoxes(true);
                        }
                    }
                } else if (areaResponse is ApiResult.Error<*>) {
                    // Only a toast is shown for an Error, and only when the message is non-null;
                    // fields from an earlier success stay set.
                    val message = areaResponse.message
                    message?.let {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                    }
                } else if (areaResponse is ApiResult.Empty<*>) {
                    // Handle empty state if needed
                }
            }
        }
    }


    /**
     * Looks up the area for the entered PIN once all six boxes hold a value. The keyboard cast
     * requires the host context to be an Activity, and throws otherwise.
     */
    private fun lookupIfComplete() {
        // Any box's watcher can reach this, so editing one box while the other five are filled
        // starts a fresh lookup. Boxes holding 1, 2, 3, 4, 5 and 6 join to "123456".
        if (binding.et1.text?.isNotEmpty() == true && binding.et2.text?.isNotEmpty() == true && binding.et3.text?.isNotEmpty() == true && binding.et4.text?.isNotEmpty() == true && binding.et5.text?.isNotEmpty() == true && binding.et6.text?.isNotEmpty() == true) {
            pinCode = "${binding.et1.text}${binding.et2.text}${binding.et3.text}${binding.et4.text}${binding.et5.text}${binding.et6.text}"
            fetchArea(pinCode, "")
            // The keyboard is hidden after the request has started.
            AppHelper.hideKeyboard(mContext as Activity)
        }
    }

    /**
     * Wires a text watcher and a key listener to each of the six boxes; it reads binding, so it
     * can run only after onCreateView has inflated the views.
     */
    private fun initControl() {

        // Touch redirection to the first box is set up before the text and key handling.
        attachTouchListeners();
        binding.et1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e(logTag, "initControl: 1" )
                // A count of 1 means this change inserted exactly one character; a deletion (count
                // 0) or a multi-character paste does not move focus or start a lookup.
                if (count == 1) {
                    // Move to next field
                    binding.et2.requestFocus()
                    lookupIfComplete()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // There is no earlier box to step back to, so backspace here only clears the location
        // text. With no action check, both key down and key up of a digit or backspace clear that
        // text.
        binding.et1.setOnKeyListener { _, keyCode, event ->
            Log.e(logTag, "setOnKeyListener: 1" )
            event?.let {
                // Backspace or a digit clears the area message
                if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodeUtils.isDigit(keyCode))
                {
                    binding.tvLocation.text = "";
                }

                // A new digit replaces the one already in the box
                if (event.action == KeyEvent.ACTION_DOWN && KeyCodeUtils.isDigit(keyCode)) {
                    if (binding.et1.text?.isNotEmpty() == true) {
                        binding.et1.text?.clear()
                    }
                }
            }
            // Returning false lets the box handle the key as usual.
            false
        }


        // PIN input logic
        binding.et2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    binding.et3.requestFocus()
                    lookupIfComplete()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Backspace in an empty box moves focus to the previous box and is consumed, so nothing
        // else is deleted; in a filled box it clears the location text and the box deletes its
        // digit. A digit on key down empties the box first so the new one replaces it.
        binding.et2.setOnKeyListener { _, keyCode, event ->
            event?.let {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (binding.et2.text.isNullOrEmpty()) {
                            binding.et1.requestFocus()
                            return@setOnKeyListener true
                        } else {
                            binding.tvLocation.text = "";
                        }
                    } else if (KeyCodeUtils.isDigit(keyCode)) {
                        if (binding.et2.text?.isNotEmpty() == true) {
                            binding.et2.text?.clear()
                        }
                    }
                }
            }
            false
        }

        binding.et3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    binding.et4.requestFocus()
                    lookupIfComplete()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Same rules as the second box, stepping back to the second box.
        binding.et3.setOnKeyListener { _, keyCode, event ->
            event?.let {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (binding.et3.text.isNullOrEmpty()) {
                            binding.et2.requestFocus()
                            return@setOnKeyListener true
                        } else {
                            binding.tvLocation.text = "";
                        }
                    } else if (KeyCodeUtils.isDigit(keyCode)) {
                        if (binding.et3.text?.isNotEmpty() == true) {
                            binding.et3.text?.clear()
                        }
                    }
                }
            }
            false
        }

        binding.et4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    binding.et5.requestFocus()
                    lookupIfComplete()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Same rules, stepping back to the third box.
        binding.et4.setOnKeyListener { _, keyCode, event ->
            event?.let {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (binding.et4.text.isNullOrEmpty()) {
                            binding.et3.requestFocus()
                            return@setOnKeyListener true
                        } else {
                            binding.tvLocation.text = "";
                        }
                    } else if (KeyCodeUtils.isDigit(keyCode)) {
                        if (binding.et4.text?.isNotEmpty() == true) {
                            binding.et4.text?.clear()
                        }
                    }
                }
            }
            false
        }

        binding.et5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    binding.et6.requestFocus()
                    lookupIfComplete()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Same rules, stepping back to the fourth box.
        binding.et5.setOnKeyListener { _, keyCode, event ->
            event?.let {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (binding.et5.text.isNullOrEmpty()) {
                            binding.et4.requestFocus()
                            return@setOnKeyListener true
                        } else {
                            binding.tvLocation.text = "";
                        }
                    } else if (KeyCodeUtils.isDigit(keyCode)) {
                        if (binding.et5.text?.isNotEmpty() == true) {
                            binding.et5.text?.clear()
                        }
                    }
                }
            }
            false
        }

        // PIN input logic
        binding.et6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // There is no next box, so this watcher does not check count; any change, deletions
            // included, tries the lookup, which runs only when all six boxes hold text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                lookupIfComplete()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Same rules as the earlier boxes, stepping back to the fifth box.
        binding.et6.setOnKeyListener { _, keyCode, event ->
            event?.let {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (binding.et6.text.isNullOrEmpty()) {
                            binding.et5.requestFocus()
                            return@setOnKeyListener true
                        } else {
                            binding.tvLocation.text = "";
                        }
                    } else if (KeyCodeUtils.isDigit(keyCode)) {
                        if (binding.et6.text?.isNotEmpty() == true) {
                            binding.et6.text?.clear()
                        }
                    }
                }
            }
            false
        }
    }

    /**
     * The status icon is visible in both cases; only a serviceable result shows Continue, while an
     * unserviceable one shows the not-serviceable text in its place.
     */
    private fun updateStatusIcons(isServiceAvailable: Boolean)
    {
        if (isServiceAvailable) {
            // Show the available icon
            binding.ivPinStatus.visibility = View.VISIBLE
            binding.ivPinStatus.setImageResource(DrawableRes.icServiceAvailable)
            binding.tvNotServiceable.visibility = View.GONE;
            binding.btnContinue.visibility = View.VISIBLE
        } else {
            // Show the unavailable icon
            binding.ivPinStatus.visibility = View.VISIBLE
            binding.tvNotServiceable.visibility = View.VISIBLE
            binding.ivPinStatus.setImageResource(DrawableRes.icServiceUnavailable)
            binding.btnContinue.visibility = View.GONE;
        }
    }

    /**
     * While all six boxes are empty, a touch on any box but the first sends focus to the first box
     * and consumes the event, so the PIN is always entered from the start. Once any box has text,
     * touches pass through to whichever box was touched.
     */
    private fun attachTouchListeners()
    {
        val editTexts = listOf(
            binding.et1,binding.et2,binding.et3,binding.et4,
            binding.et5,binding.et6
        );

        for (editText in editTexts) {
            editText.setOnTouchListener { v, event ->
                // Check if all EditTexts are empty
                val allEmpty = binding.et1.text.isNullOrEmpty() &&
                        binding.et2.text.isNullOrEmpty() &&
                        binding.et3.text.isNullOrEmpty() &&
                        binding.et4.text.isNullOrEmpty() &&
                        binding.et5.text.isNullOrEmpty() &&
                         binding.et6.text.isNullOrEmpty()

                if (allEmpty) {
                    if (v != binding.et1) {
                        // Allow focus on the first box only
                        binding.et1.requestFocus()
                        binding.et1.setSelection(binding.et1.text?.length ?: 0)
                        true // Consume the event
                    } else {
                        false // Allow the first box to be clicked
                    }
                } else {
                    false // Allow clicking any EditText if not all are empty
                }
            }
        }
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // Every later use of mContext depends on this assignment.
        this.mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // root.
        binding = ItemCardBinding.inflate(inflater, container, false)
        val areaDataSource = AreaRepository()
        // The view model gets the host Activity's application and a new AreaRepository through its
        // factory; the cast throws if the context is not an Activity.
        val factory = RegistrationViewModel.Factory((mContext as Activity).application, areaDataSource)
        areaViewModel = ViewModelProvider(this, factory)[RegistrationViewModel::class.java]

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        val analyticsTracker = AnalyticsTracker(mContext as Activity)
        // The registration flag is read from the repository; a null repository passes null.
        analyticsTracker.trackScreenView(database?.isRegistered())

        binding.btnContinue.setOnClickListener()
        {
            // Navigation needs a serviceable lookup whose PIN still matches the boxes; editing any
            // box after the lookup blocks it until the lookup is repeated.
            if(areaLoaded && pinCodeBackup == "${binding.et1.text}${binding.et2.text}${binding.et3.text}${binding.et4.text}${binding.et5.text}${binding.et6.text}")
            {
                val args = Bundle()
                // pinCode holds the same joined value, because lookupIfComplete sets it just
                // before the lookup that set pinCodeBackup.
                args.putString("pincode", pinCode)
                args.putString("city", city)
                args.putString("state", state)
                args.putString("hubcode", hubCode)
                args.putBoolean("isSelfClicked", selfClicked)
                // putParcelableArrayList takes an ArrayList, so a copy is made; later changes to
                // pickupList do not reach this Bundle.
                args.putParcelableArrayList("pickup_list", ArrayList(pickupList))

                findNavController().navigate(ViewIds.relocationPickUp, args, AppHelper.buildSettings())
            }
            else
            {
                // With every box empty a toast is shown; otherwise only pinCode is updated, and
                // neither a lookup nor navigation starts from here.
                if(binding.et1.text.isEmpty() &&
                    binding.et2.text.isEmpty() &&
                    binding.et3.text.isEmpty() &&
                    binding.et4.text.isEmpty() &&
                    binding.et5.text.isEmpty() &&
                    binding.et6.text.isEmpty())
                {
                    Toast.makeText(mContext,"Please verify pin code",Toast.LENGTH_SHORT).show()
                }
                else
                {
                    pinCode = "${binding.et1.text}${binding.et2.text}${binding.et3.text}${binding.et4.text}${binding.et5.text}${binding.et6.text}";
                }
            }
        }

        binding.cardSelfPickup.setOnClickListener {
            // Selecting self pickup checks its radio button, unchecks the other, and swaps the
            // card stroke colors to match.
            selfClicked = true;
            binding.rbSelfPickup.setChecked(true)
            binding.rbOtherPickup.setChecked(false)

            // If selected → change stroke color
            binding.cardSelfPickup.setStrokeColor(
                ContextCompat.getColor(mContext as Activity,ColorRes.strokeSelected)
            )

            // If unselected → change stroke color back
            binding.cardOtherPickup.setStrokeColor(
                ContextCompat.getColor(mContext as Activity, ColorRes.strokeUnselected)
            )
        }

        binding.cardOtherPickup.setOnClickListener {
            // Mirror of the self-pickup card: this card's radio and stroke become selected and the
            // self-pickup card's become unselected.
            selfClicked = false;
            binding.rbSelfPickup.setChecked(false)
            binding.rbOtherPickup.setChecked(true)

            // If unselected → change stroke color back
            binding.cardSelfPickup.setStrokeColor(
                ContextCompat.getColor(mContext as Activity,ColorRes.strokeUnselected)
            )

            // If selected → change stroke color
            binding.cardOtherPickup.setStrokeColor(
                ContextCompat.getColor(mContext as Activity, ColorRes.strokeSelected)
            )
        }

        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }

        // The boxes are wired before the pickup request starts; both need the binding and the view
        // model created in onCreateView.
        initControl()
        loadPickupTypes();
    }

    /**
     * Requests the pickup types and observes the result once per view; the observer is tied to
     * viewLifecycleOwner and is removed when the view is destroyed.
     */
    private fun loadPickupTypes()
    {
        areaViewModel.loadPickUpType();
        val result = areaViewModel.pickUp;

        result.observe(viewLifecycleOwner)
        { pickupType->
            val areaResponse = pickupType.getContentIfNotHandled() as ApiResult<*>?
            if (areaResponse != null)
            {
                if (areaResponse is ApiResult.Success<*>)
                {
                    val responseArea = areaResponse.data as PickUpTypeModel?
                    responseArea?.let {
                        // The list is used only when data is present and the status code is 200.
                        if(responseArea.data != null && responseArea.statusCode == 200)
                        {
                            responseArea.data.pickupList?.let { list->
                                list.forEachIndexed { index, item ->
                                    item?.let {
                                        // Index 0 fills the self-pickup title, and each later
                                        // index overwrites the other-pickup title and amount, so
                                        // with three items the third one is shown. An amount of 99
                                        // shows as the currency symbol followed by "99".
                                        if(index == 0)
                                            binding.tvSelfPickupTitle.text = it.title
                                        else
                                        {
                                            binding.tvOtherPickupTitle.text = it.title
                                            binding.tvOtherPickupAmount.text = resources.getString(StringRes.currencySymbol) + it.amount;
                                        }
                                    }
                                }
                            }

                            // The items replace pickupList, which is passed to the next
                            // screen on Continue.
                            responseArea.data.pickupList?.let { pickupList.clear(); pickupList.addAll(it) }
                            // Amount, plan id and recharge type from the entry at index 1, the
                            // option shown on the other-pickup card, are saved through the
                            // repository. This is skipped when the repository is null or there is
                            // no such entry.
                            responseArea.data.pickupList?.getOrNull(1)?.let {
                                database?.saveContact("${it.amount}", it.planId, it.rechargeType)
                            }
                        }
                    }
                }
                else if (areaResponse is ApiResult.Error<*>) {
                    // As with the area lookup, an Error only shows a toast when its message is
                    // non-null.
                    val message = areaResponse.message
                    message?.let {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                    }
                }
                else if (areaResponse is ApiResult.Empty<*>) {
                    // Handle empty state if needed
                }
            }
        }
    }
}
