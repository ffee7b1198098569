/*
 * Collects identity documents for a KYC upload. Spinners filled from a fetched document list pick
 * the address and ID proof types. Four slots take a front and back file for each, from the camera
 * or the document picker. One of four pending flags, set before either opens, decides which slot
 * the result fills. For non-B2B users an email can be verified with a four-box code first, and an
 * optional GST number is validated before sending. Each request pairs a VelreFenViewModel call
 * with an observed LiveData, and most observers log the user out on status 401.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import app.adapter.DetailsAdapter
import analytics.events.AnalyticsTracker
import analytics.events.ShareHelper
import app.ui.binding.FormPageBinding
import repository.RentProductRepository
import app.res.AnimatorIds
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds
import app.network.ApiResult
import app.network.AppHelper
import network.KeyCodes
import app.network.Logger
import app.velrefen.viewmodel.VelreFenViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.allBaseUrl.AllBaseUrlResponse
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.relocation.data.UploadDocumentModelResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.BusinessTypeRes
import com.valnoria.safedrink.subscriptionrentproduct.data.DocumentListModel
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadB2bDocRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadDocRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadTempEKycDocRes
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import android.Manifest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Most handlers cast attachedContext to Activity and build requests from the fields below. The
 * fragment therefore assumes onAttach has run and that its host context is an Activity.
 */
class UploadVelreFenKYCFragment : Fragment() {
    /**
     * Assigned in onCreateView. Listeners and LiveData observers all reach views through it, so
     * none of them may run before the view is inflated.
     */
    lateinit var binding: FormPageBinding

    /**
     * Set in onCreateView. Every network call in this class starts with a method on it and then
     * observes one of its LiveData fields.
     */
    private lateinit var ourProductModel: VelreFenViewModel
    /**
     * Only onAttach assigns it. It feeds toasts, dialogs, resource lookups and the lazy
     * settingsRepository.
     */
    var attachedContext: Context? = null
        private set
    /**
     * The running resend countdown. It is kept so a new startCountdown can cancel the old one and
     * cancelCountdown can stop it.
     */
    private var timer: CountDownTimer? = null
    /**
     * Remembers the auto-submit watcher on l so setupOtpFields can remove it before adding
     * another. Without this, each call would add one more watcher that clicks d.
     */
    private var otpLastWatcher: TextWatcher? = null
    /**
     * Loaded in onViewCreated with binding.g.c as its target. The upload observers start it on an
     * Empty event and cancel it on Success or Error.
     */
    private lateinit var animatorSet: AnimatorSet
    /**
     * Request code for the camera intent sent by openCamera. onActivityResult acts only on results
     * that carry it.
     */
    private val captureRequestCode = 1
    /**
     * Filled from the document-list response. setAddressSpinner inserts the hint "Document type"
     * at index 0 of this same list, and idProofTypes gets the same treatment from
     * setIdProofSpinner.
     */
    private val addressProofTypes = mutableListOf<String>()
    /**
     * Titles from the business-type response. setBusinessTypeSpinner puts the StringRes.l0 string
     * in front of them.
     */
    private val businessTypes = mutableListOf<String>()
    private val idProofTypes = mutableListOf<String>()
    /**
     * Text chosen in spinner b. Both "" and the hint "Document type" count as not chosen wherever
     * this is checked. idProof follows the same rule for spinner o.
     */
    var addressProof = ""
    var idProof = ""
    /**
     * Raw text chosen in spinner e. businessTypeOther is the value that is sent: "" for the hint
     * entry, and the text of P when "Others" is picked.
     */
    var businessType = ""
    var businessTypeOther = ""
    /**
     * Set from h after it passes the email pattern, or from the edit dialog opened by R. sendEmail
     * sends it.
     */
    var email = ""
    /**
     * JSON of the details built in showBottomSheet. It is passed on as "DataDetails" when the
     * re-upload button is tapped.
     */
    private var detailsJson = ""
    /**
     * Both flags come from the fragment arguments and are null when there are none. Every check
     * compares with == true, so null acts as false.
     */
    private var isReUpload: Boolean? = false
    private var isB2bKyc: Boolean? = false

    /**
     * One builder shared by all four slots. showPickerDialog replaces its item listener on each
     * call, so the listener always sees the latest slot name.
     */
    private var pickerDialogBuilder: AlertDialog.Builder? = null
    /**
     * Marks which slot the next camera or picker result belongs to. setPendingSource keeps at most
     * one flag true, and the Cancel option clears all four.
     */
    private var addressFrontPending = false
    private var addressBackPending = false
    private var idFrontPending = false
    private var idBackPending = false

    /**
     * Files for the four slots, null while a slot is empty. Submission needs the address front and
     * ID front files; the back files may stay null.
     */
    private var addressFrontFile: File? = null
    private var addressBackFile: File? = null
    private var idFrontFile: File? = null
    private var idBackFile: File? = null

    /**
     * Created on first access from attachedContext. Lazy keeps whatever that first evaluation
     * returns, so the first use must come after onAttach or the value stays null.
     */
    private val settingsRepository by lazy { attachedContext?.let { SettingsRepository(it) } }

    /**
     * Time of the last accepted tap on c, in elapsedRealtime milliseconds, used by the two-second
     * guard.
     */
    private var lastClickTime = 0L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Reads B2bKyc here because onCreateView uses it for the header and visibility. The picker
     * launcher is registered here because AndroidX rejects registration once the fragment is past
     * CREATED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isB2bKyc = arguments?.getBoolean("B2bKyc")

        // Every picker result, whatever its code, is passed to handleResult, which ignores
        // anything but RESULT_OK.
        filePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleResult(result)
            }
    }

    /**
     * Inflates the form, creates the view model and switches the header between the B2B and
     * regular layouts. The rest of the wiring waits for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = FormPageBinding.inflate(inflater, container, false)
        val repository = RentProductRepository()
        val app: Application = (attachedContext as Activity).application
        // ViewModelProvider returns the view model already stored for this fragment if there is
        // one. The factory, with its new repository, is only used to create the first.
        val factory = VelreFenViewModel.ViewModelFactory(app, repository)
        ourProductModel = ViewModelProvider(this, factory)[VelreFenViewModel::class.java]

        pickerDialogBuilder = AlertDialog.Builder(attachedContext)

        // B2B mode sets D's text to StringRes.m and hides O, J and f. The regular mode shows them
        // and uses StringRes.r0.
        if (isB2bKyc == true) {
            binding.D.text = resources.getString(StringRes.m)
            binding.O.visibility = View.GONE
            binding.J.visibility = View.GONE
            binding.f.visibility = View.GONE
        } else {
            binding.D.text = resources.getString(StringRes.r0)
            binding.O.visibility = View.VISIBLE
            binding.J.visibility = View.VISIBLE
            binding.f.visibility = View.VISIBLE
        }
        return binding.root
    }

    /**
     * Wires every control and starts the document-list, email and business-type requests. It runs
     * after onCreateView, so binding and the view model already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports a screen view with the stored isRegistered value, which is null if the settings
        // repository could not be built.
        AnalyticsTracker(attachedContext as Activity).trackScreenView(settingsRepository?.isRegistered)

        animatorSet =
            AnimatorInflater.loadAnimator(attachedContext, AnimatorIds.a) as AnimatorSet
        // The animation drives binding.g.c. The upload observers show and hide binding.g.b around
        // it.
        animatorSet.setTarget(binding.g.c)

        // Starts the fetch and the observer that fills spinners b and o.
        loadDocumentList()

        Logger.log("applogs", "EmailVerified", settingsRepository?.isSubscribed.toString())

        // Read here rather than in onCreate, and used only by showBottomSheet to choose its
        // buttons.
        isReUpload = arguments?.getBoolean("IsReUpload")
        // The email block is skipped in B2B mode. A true isSubscribed does the following: hides
        // the boxes i, j, k and l along with m, W, V, d, S, h and T; locks R with StringRes.B0;
        // shows p and Y. Otherwise, a non-empty stored zone sets up the boxes, starts the resend
        // countdown and sends a code to that zone. With an empty zone nothing here changes.
        if (isB2bKyc != true) {
            if (settingsRepository?.isSubscribed == true) {
                cancelCountdown()
                binding.R.text = resources.getString(StringRes.B0)
                binding.R.isEnabled = false
                binding.R.visibility = View.VISIBLE
                binding.m.visibility = View.GONE
                binding.i.visibility = View.GONE
                binding.j.visibility = View.GONE
                binding.k.visibility = View.GONE
                binding.l.visibility = View.GONE
                binding.W.visibility = View.GONE
                binding.V.visibility = View.GONE
                binding.p.visibility = View.VISIBLE
                binding.d.visibility = View.GONE
                binding.X.text = resources.getString(StringRes.C0)
                binding.S.visibility = View.GONE
                binding.h.visibility = View.GONE
                binding.T.visibility = View.GONE
                binding.Y.visibility = View.VISIBLE
            } else {
                if (settingsRepository?.zone?.isNotEmpty() == true) {
                    setupOtpFields()
                    startCountdown()
                    settingsRepository?.zone?.let { sendEmailOtp(it) }
                    binding.R.text = resources.getString(StringRes.p)
                    binding.R.isEnabled = true
                    binding.m.visibility = View.VISIBLE
                    binding.i.visibility = View.VISIBLE
                    binding.j.visibility = View.VISIBLE
                    binding.k.visibility = View.VISIBLE
                    binding.l.visibility = View.VISIBLE
                    binding.W.visibility = View.VISIBLE
                    binding.V.visibility = View.VISIBLE
                    binding.d.visibility = View.VISIBLE
                    binding.p.visibility = View.GONE
                }
            }
        }
        // E and the business-type request are used only when jsonStatus() returns "CC".
        if (settingsRepository?.jsonStatus() == "CC") {
            loadBusinessTypes()
            binding.E.visibility = View.VISIBLE
        } else {
            binding.E.visibility = View.GONE
        }
        // Y shows the stored zone underlined end to end. With no zone the text is empty and no
        // span is set, since setSpan runs only inside let.
        val content = settingsRepository?.zone
        val spannableString = SpannableString(content ?: "")
        content?.let { spannableString.setSpan(UnderlineSpan(), 0, it.length, 0) }
        binding.Y.text = spannableString

        // Routes through the back-press dispatcher, so any registered callbacks handle this tap
        // the same as a system back.
        binding.D.setOnClickListener {
            val activity = activity
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // d has two modes, decided by its text. sendEmailOtp sets that text to StringRes.g, after
        // which a tap verifies the code; before that, a tap validates h and sends the email.
        // Example: boxes holding 1, 2, 3 and 4 join to "1234", which has length 4, so verifyOtp
        // runs. With one box empty the joined text has length 3, and showOtpError clears the
        // boxes.
        binding.d.setOnClickListener {
            if (binding.d.text == resources.getString(StringRes.g)){
                val str = "${binding.i.text}${binding.j.text}${binding.k.text}${binding.l.text}"
                if (str.length == 4) {
                    verifyOtp(str)
                }else{
                    showOtpError(true, resources.getString(StringRes.s))
                }
            }else{
                // Runs only when isSubscribed is exactly false. A null repository makes the tap do
                // nothing.
                if (settingsRepository?.isSubscribed == false) {
                    // Patterns.EMAIL_ADDRESS must match the whole text. Empty or malformed input
                    // gets the error background U and a toast.
                    if (binding.h.text.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(
                            binding.h.text
                        ).matches()
                    ) {
                        binding.h.setBackgroundResource(DrawableRes.U)
                        Toast.makeText(attachedContext, "Please Enter Email Id", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        binding.h.setBackgroundResource(DrawableRes.T)
                        email = binding.h.text.toString().trim()
                        sendEmail()
                        AppHelper.instance.hideKeyboard(attachedContext as Activity)
                    }
                }
            }
        }

        // Resend restarts the 30-second countdown and sends the code to the stored zone, not to
        // the text of h.
        binding.W.setOnClickListener {
            startCountdown()
            settingsRepository?.zone?.let { sendEmailOtp(it) }
        }

        // The value handed back by the dialog replaces email and goes through sendEmail, which on
        // success sends a new code to it.
        binding.R.setOnClickListener {
            EmailEditDialog(attachedContext as Activity).showDialog { newEmail ->
                email = newEmail
                sendEmail()
            }
        }

        // Each of the four slot controls L, K, N and M opens the picker only after its proof type
        // is chosen. L and K need addressProof; N and M need idProof.
        binding.L.setOnClickListener {
            if (addressProof == "" || addressProof == "Document type") {
                Toast.makeText(
                    attachedContext,
                    "Please Select Address Proof",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                showPickerDialog("addressFront")
            }
        }

        binding.K.setOnClickListener {
            if (addressProof == "" || addressProof == "Document type") {
                Toast.makeText(
                    attachedContext,
                    "Please Select Address Proof",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                showPickerDialog("addressBack")
            }
        }

        binding.N.setOnClickListener {
            if (idProof == "" || idProof == "Document type") {
                Toast.makeText(attachedContext, "Please Select ID Proof", Toast.LENGTH_SHORT)
                    .show()
            } else {
                showPickerDialog("idFront")
            }
        }

        binding.M.setOnClickListener {
            if (idProof == "" || idProof == "Document type") {
                Toast.makeText(attachedContext, "Please Select ID Proof", Toast.LENGTH_SHORT)
                    .show()
            } else {
                showPickerDialog("idBack")
            }
        }

        binding.e.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // businessTypeOther is "" when the hint StringRes.l0 is picked, and otherwise the
                // picked text. For "Others" it takes the current text of P, which may still be
                // empty, so the submit handler reads P again.
                businessType = parent.getItemAtPosition(position).toString()
                businessTypeOther =
                    if (businessType == resources.getString(StringRes.l0)) "" else businessType

                if (businessType == "Others") {
                    binding.P.visibility = View.VISIBLE
                    // Keep data in sync
                    businessTypeOther = binding.P.text.toString()
                } else {
                    binding.P.visibility = View.GONE
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        binding.c.setOnClickListener {
            // Ignore repeated taps within two seconds
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                return@setOnClickListener
            }
            // Only accepted taps move lastClickTime. Example: a tap accepted at 10 000 ms makes a
            // tap at 11 500 ignored and one at 12 100 accepted.
            lastClickTime = SystemClock.elapsedRealtime()
            // Reads P at submit time, so text typed after choosing "Others" is sent.
            if (businessType == "Others") businessTypeOther = binding.P.text.toString()

            // Checks run in order and stop at the first failure: address type, ID type, the two
            // front files, then email verification. The email check applies only to non-B2B users
            // whose isSubscribed is exactly false.
            if (addressProof == "" || addressProof == "Document type") {
                Toast.makeText(
                    attachedContext,
                    "Please Select Address Proof",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (idProof == "" || idProof == "Document type") {
                Toast.makeText(
                    attachedContext,
                    "Please Select ID Proof",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (addressFrontFile == null || idFrontFile == null) {
                Toast.makeText(
                    attachedContext,
                    "Please Upload all documents",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (settingsRepository?.isSubscribed == false && isB2bKyc != true) {
                Toast.makeText(
                    attachedContext,
                    "Please Verify Email Id",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // A non-empty n must pass isValidGstin. A valid one goes to checkGst, whose
                // success path submits only the regular or retry upload, so submitB2bDocs is
                // reached only with n empty.
                if (binding.n.text.length > 0 && !AppHelper.instance.isValidGstin(binding.n.text.toString())) {
                    Toast.makeText(attachedContext, "GST number not valid", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    if (binding.n.text.length > 0) {
                        checkGst(binding.n.text.toString())
                    } else {
                        if (isB2bKyc == true) {
                            submitB2bDocs()
                        } else {
                            // isKycRetry selects the retry upload, whose reply can describe a
                            // rejection. Otherwise the first-time upload runs.
                            if (settingsRepository?.isKycRetry == true) {
                                submitKycDocumentsRetry()
                            } else {
                                submitKycDocuments()
                            }
                        }
                    }
                }
            }
        }

        // The I.b button shows only when hasStoredContact is true. A tap passes attachedContext to
        // AppHelper.openWhatsApp.
        if (AppHelper.instance.hasStoredContact(attachedContext)) {
            binding.I.b.visibility = View.VISIBLE
        } else {
            binding.I.b.visibility = View.GONE
        }
        binding.I.b.setOnClickListener {
            AppHelper.instance.openWhatsApp(attachedContext)
        }
    }

    /**
     * Handles document-picker results only. Anything but RESULT_OK is ignored and leaves the
     * pending flag and slot files as they were. For the slot whose flag is set, it copies the
     * chosen document into the cache and marks the slot filled. Then, by MIME type, it compresses
     * images or size-checks PDFs.
     */
    private fun handleResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            uri?.let {
                Log.d("applogs", "Selected URI: $it")
                // Takes a persistable read grant on the URI, which ACTION_OPEN_DOCUMENT results
                // allow. Read access to the document then outlasts the current grant.
                requireActivity().contentResolver.takePersistableUriPermission(
                    it,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }

            if (addressFrontPending) {
                // JPEG and PNG go to compression and PDF goes to the size limit. These tests use
                // the MIME type the content resolver reports, which can be null.
                val mimeType = getMimeType(attachedContext, uri)
                val isPdf = mimeType == "application/pdf"
                val isCompressible = mimeType == "image/jpeg" || mimeType == "image/png"

                if (!isPdf && !isCompressible) {
                    Toast.makeText(attachedContext, "Unsupported file type", Toast.LENGTH_SHORT)
                        .show()
                }

                val file = AppHelper.instance.copyUriToCache(attachedContext!!, uri!!)
                if (file == null) {
                    Toast.makeText(
                        attachedContext,
                        "Failed to process file",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The slot gets the uncompressed cache copy now and shows the filled look, f and
                // p0.
                addressFrontFile = file
                binding.L.setBackgroundResource(DrawableRes.f)
                binding.u.setImageDrawable(attachedContext?.getDrawable(DrawableRes.p0))

                // Compression runs in lifecycleScope and its result is stored when it ends. Until
                // then the slot holds the uncompressed copy, and a submit made meanwhile sends
                // that copy.
                if (isCompressible) {
                    lifecycleScope.launch {
                        addressFrontFile = compressImage(file)
                    }
                }
                // PDFs over 2 * 1024 * 1024 = 2 097 152 bytes are dropped, and the slot reverts to
                // R and w0. A missing file counts as 0 bytes. Example: a 3 000 000-byte PDF is
                // dropped, while a 1 500 000-byte one is kept.
                if (isPdf && (addressFrontFile?.length()
                        ?: 0L) > 2 * 1024 * 1024
                ) { // 2MB limit
                    Toast.makeText(attachedContext, "PDF is too large (max 2MB)", Toast.LENGTH_SHORT)
                        .show()
                    addressFrontFile = null
                    binding.L.setBackgroundResource(DrawableRes.R)
                    binding.u.setImageDrawable(attachedContext?.getDrawable(DrawableRes.w0))
                }
            }

            // Same steps for the address back slot, shown on K and C.
            if (addressBackPending) {
                val mimeType = getMimeType(attachedContext, uri)
                val isPdf = mimeType == "application/pdf"
                val isCompressible = mimeType == "image/jpeg" || mimeType == "image/png"

                if (!isPdf && !isCompressible) {
                    Toast.makeText(attachedContext, "Unsupported file type", Toast.LENGTH_SHORT)
                        .show()
                }

                val file = AppHelper.instance.copyUriToCache(attachedContext!!, uri!!)
                if (file == null) {
                    Toast.makeText(
                        attachedContext,
                        "Failed to process file",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                addressBackFile = file
                binding.K.setBackgroundResource(DrawableRes.f)
                binding.C.setImageDrawable(attachedContext?.getDrawable(DrawableRes.p0))

                if (isCompressible) {
                    lifecycleScope.launch {
                        addressBackFile = compressImage(file)
                    }
                }
                if (isPdf && (addressBackFile?.length() ?: 0L) > 2 * 1024 * 1024) {
                    Toast.makeText(attachedContext, "PDF is too large (max 2MB)", Toast.LENGTH_SHORT)
                        .show()
                    addressBackFile = null
                    binding.K.setBackgroundResource(DrawableRes.R)
                    binding.C.setImageDrawable(attachedContext?.getDrawable(DrawableRes.w0))
                }
            }

            // Same steps for the ID front slot, shown on N and w.
            if (idFrontPending) {
                val mimeType = getMimeType(attachedContext, uri)
                val isPdf = mimeType == "application/pdf"
                val isCompressible = mimeType == "image/jpeg" || mimeType == "image/png"

                if (!isPdf && !isCompressible) {
                    Toast.makeText(attachedContext, "Unsupported file type", Toast.LENGTH_SHORT)
                        .show()
                }

                val file = AppHelper.instance.copyUriToCache(attachedContext!!, uri!!)
                if (file == null) {
                    Toast.makeText(
                        attachedContext,
                        "Failed to process file",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                idFrontFile = file
                binding.N.setBackgroundResource(DrawableRes.f)
                binding.w.setImageDrawable(attachedContext?.getDrawable(DrawableRes.p0))

                if (isCompressible) {
                    lifecycleScope.launch {
                        idFrontFile = compressImage(file)
                    }
                }
                if (isPdf && (idFrontFile?.length() ?: 0L) > 2 * 1024 * 1024) {
                    Toast.makeText(attachedContext, "PDF is too large (max 2MB)", Toast.LENGTH_SHORT)
                        .show()
                    idFrontFile = null
                    binding.N.setBackgroundResource(DrawableRes.R)
                    binding.w.setImageDrawable(attachedContext?.getDrawable(DrawableRes.w0))
                }

            }

            // Same steps for the ID back slot, shown on M and v.
            if (idBackPending) {
                val mimeType = getMimeType(attachedContext, uri)
                val isPdf = mimeType == "application/pdf"
                val isCompressible = mimeType == "image/jpeg" || mimeType == "image/png"

                if (!isPdf && !isCompressible) {
                    Toast.makeText(attachedContext, "Unsupported file type", Toast.LENGTH_SHORT)
                        .show()
                }

                val file = AppHelper.instance.copyUriToCache(attachedContext!!, uri!!)
                if (file == null) {
                    Toast.makeText(
                        attachedContext,
                        "Failed to process file",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                idBackFile = file
                binding.M.setBackgroundResource(DrawableRes.f)
                binding.v.setImageDrawable(attachedContext?.getDrawable(DrawableRes.p0))

                if (isCompressible) {
                    lifecycleScope.launch {
                        idBackFile = compressImage(file)
                    }
                }
                if (isPdf && (idBackFile?.length() ?: 0L) > 2 * 1024 * 1024) {
                    Toast.makeText(attachedContext, "PDF is too large (max 2MB)", Toast.LENGTH_SHORT)
                        .show()
                    idBackFile = null
                    binding.M.setBackgroundResource(DrawableRes.R)
                    binding.v.setImageDrawable(attachedContext?.getDrawable(DrawableRes.w0))
                }
            }

        }
    }

    /**
     * Asks the content resolver for the type the providing app reports. The result is null when
     * the context is null or the provider gives no type.
     */
    private fun getMimeType(context: Context?, uri: Uri?): String? {
        return context?.contentResolver?.getType(uri!!)
    }

    /**
     * Returns null when the fragment has no context or no file is given; otherwise returns what
     * Compressor produces with its default constraint.
     */
    private suspend fun compressImage(originalFile: File?): File? {
        // Callers assign the result straight back into a slot field, so either early return leaves
        // that slot null.
        val context = attachedContext ?: return null
        val file = originalFile ?: return null

        // Compressor.compress is a suspend call, which is why every caller launches it in
        // lifecycleScope.
        return Compressor.compress(context, file) {
            default()
        }
    }

    /**
     * Builds the camera target path: the app's external pictures directory, then OfflineApp, then
     * the given name. The camera app writes the file later, through the URI that openCamera
     * passes.
     */
    private fun createImageFile(name: String): File {
        val storageDir: File? = File(
            attachedContext?.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "OfflineApp"
        )
        // A failed mkdirs is only logged; the path is returned in any case.
        if (!storageDir!!.exists()) {
            if (!storageDir.mkdirs()) {
                Log.d("OfflineApp", "failed to create directory")
            }
        }
        val imageFile = File(storageDir.path + File.separator + name)
        return imageFile
    }

    /**
     * Three cases: if the permission is held, the camera opens; if it was denied before, the
     * rationale shows; otherwise the system prompt is launched and its answer arrives in
     * permissionLauncher. requireContext throws if the fragment is not attached.
     */
    private fun checkCameraPermission() {
        val context = requireContext()
        val activity = activity ?: return

        when {
            AppHelper.instance.hasCameraPermission(context) == true -> {
                // Permission already granted
                openCamera()
            }

            // shouldShowRequestPermissionRationale is true after the user has denied once without
            // asking not to be asked again. The rationale's button then leads to the app's
            // settings screen rather than to a new prompt.
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.CAMERA
            ) -> {
                // Explain to the user why the permission is needed
                showCameraRationale(context)
            }

            else -> {
                // Request the permission using the launcher
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Opens the camera for whichever slot is pending. The slot field is set to its target file
     * before launch. The file is exposed through FileProvider under the app's own authority, which
     * must match a provider declared for the app or getUriForFile throws. With EXTRA_OUTPUT the
     * camera writes the photo into that URI, so onActivityResult reads the slot field rather than
     * the returned data.
     */
    private fun openCamera() {
        val captureIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (addressFrontPending) {
            // Each slot has a fixed name, IMG01 to IMG04, so a new photo for the same slot
            // overwrites the last one.
            addressFrontFile = createImageFile("IMG01.jpg")
            val photoURI = attachedContext?.let {
                FileProvider.getUriForFile(
                    it,
                    "com.valnoria.safedrink", addressFrontFile!!
                )
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // Launches only if some app can handle the capture intent; otherwise nothing opens.
            if (captureIntent.resolveActivity((attachedContext as Activity).packageManager) != null) {
                startActivityForResult(captureIntent, captureRequestCode)
            }
        }
        if (addressBackPending) {
            addressBackFile = createImageFile("IMG02.jpg")
            val photoURI = attachedContext?.let {
                FileProvider.getUriForFile(
                    it,
                    "com.valnoria.safedrink", addressBackFile!!
                )
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            if (captureIntent.resolveActivity((attachedContext as Activity).packageManager) != null) {
                startActivityForResult(captureIntent, captureRequestCode)
            }
        }
        if (idFrontPending) {
            idFrontFile = createImageFile("IMG03.jpg")
            val photoURI = attachedContext?.let {
                FileProvider.getUriForFile(
                    it,
                    "com.valnoria.safedrink", idFrontFile!!
                )
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            if (captureIntent.resolveActivity((attachedContext as Activity).packageManager) != null) {
                startActivityForResult(captureIntent, captureRequestCode)
            }
        }
        if (idBackPending) {
            idBackFile = createImageFile("IMG04.jpg")
            val photoURI = attachedContext?.let {
                FileProvider.getUriForFile(
                    it,
                    "com.valnoria.safedrink", idBackFile!!
                )
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            if (captureIntent.resolveActivity((attachedContext as Activity).packageManager) != null) {
                startActivityForResult(captureIntent, captureRequestCode)
            }
        }
    }

    private fun openFilePicker() {
        val intent: Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("*/*")
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("image/png", "image/jpeg", "image/jpg", "application/pdf")
        )
        filePickerLauncher.launch(intent)
    }

    /**
     * Cancels any previous countdown first, so only one runs. It lasts 30 000 ms with a tick every
     * 1 000 ms. Each tick disables W and shows the whole seconds left in V. Example: 12 400 ms
     * left gives 12400 / 1000 = 12, shown as " in 12 sec".
     */
    private fun startCountdown() {
        timer?.cancel()
        timer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.W.isEnabled = false
                binding.V.visibility = View.VISIBLE
                binding.V.text = " in ${millisUntilFinished / 1000} sec"
            }

            // Re-enables W and hides V at the end. The isAdded guard is there because the timer
            // may outlive the fragment's attachment.
            override fun onFinish() {
                if (isAdded) {
                    binding.W.isEnabled = true
                    binding.V.visibility = View.GONE
                }
            }
        }.start()
    }

    /**
     * Stops the countdown and drops the reference. W and V keep the state the last tick left, so
     * callers hide them themselves.
     */
    private fun cancelCountdown() {
        timer?.cancel()
        timer = null
    }

    /**
     * Registered in a property initializer, so it exists before onCreate as AndroidX requires. A
     * grant opens the camera for the slot that showPickerDialog already marked pending; a denial
     * only shows a toast.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            Logger.log("applogs", "isGranted", isGranted.toString())
            if (isGranted) {
                openCamera()
            } else {
                Toast.makeText(
                    context,
                    "Please allow camera permission to take photo",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * Assigned in onCreate, so openFilePicker must not run before that.
     */
    private lateinit var filePickerLauncher: ActivityResultLauncher<Intent>

    /**
     * Opens the system details screen for the app's own package. FLAG_ACTIVITY_NEW_TASK starts it
     * as a separate task.
     */
    private fun openAppSettings() {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", "com.valnoria.safedrink", null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(this)
        }
    }

    /**
     * Shows a cancelable dialog whose only button sends the user to the app settings, where camera
     * access can be granted by hand. The dialog never asks for the permission again itself.
     */
    private fun showCameraRationale(context: Context) {
        AlertDialog.Builder(context).setTitle("Camera Permission Needed")
            .setMessage("This app needs camera access to take photos.").setCancelable(true)
            .setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { di, i ->
                openAppSettings()
            }).show()
    }

    /**
     * Starts the fetch and observes pendingDocs with viewLifecycleOwner, so the observer is
     * removed when the view is destroyed. Each result from getNonEmptyHandledResult is handled: a
     * success rebuilds both proof lists and their spinners, and an error shows its message.
     */
    private fun loadDocumentList() {
        ourProductModel.fetchDocumentList()
        ourProductModel.pendingDocs.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as DocumentListModel?
                        if (response != null) {
                            if (response.statusCode == 401) {
                                AppHelper.instance.logoutUser(
                                    attachedContext as Activity,
                                    attachedContext as Activity
                                )
                            } else {
                                // Both lists are cleared before refilling, so a repeated response
                                // does not append a second copy. A null item or title becomes the
                                // text "null" through toString().
                                addressProofTypes.clear()
                                idProofTypes.clear()
                                response.data?.documentList?.forEach {
                                    addressProofTypes.add(it?.title.toString())
                                }
                                response.data?.idProofList?.forEach {
                                    idProofTypes.add(it?.title.toString())
                                }
                                setAddressSpinner(addressProofTypes)
                                setIdProofSpinner(idProofTypes)
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Puts the hint "Document type" at index 0 of the given list and disables that row in the
     * dropdown. Selecting the hint keeps addressProof as it was. Selecting a real row stores its
     * text, with the StringRes.N text swapped for StringRes.O. Example: ["A", "B"] becomes
     * ["Document type", "A", "B"], and picking position 2 sets addressProof to "B".
     */
    private fun setAddressSpinner(addressProofTypes: MutableList<String>) {
        addressProofTypes.add(0, "Document type")
        val adapter = object : ArrayAdapter<String>(attachedContext!!, LayoutIds.S1, addressProofTypes) {
            // The first entry is only a hint
            override fun isEnabled(position: Int): Boolean = position != 0
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.b.adapter = adapter

        binding.b.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Android reports the initial position 0 when the adapter is set, so this branch
                // also runs once on setup and leaves the field untouched.
                if (position == 0) {
                    binding.b.setSelection(0) // Show hint
                } else {
                    var selectedItem = parent.getItemAtPosition(position).toString()
                    if (selectedItem == resources.getString(StringRes.N)) {
                        selectedItem = resources.getString(StringRes.O)
                    }
                    addressProof = selectedItem
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    /**
     * Puts StringRes.l0 first in a plain adapter, so, unlike in the proof spinners, the hint row
     * stays enabled. The listener set in onViewCreated maps that row to an empty
     * businessTypeOther. The adapter is null when there is no context.
     */
    private fun setBusinessTypeSpinner(businessType: MutableList<String>) {
        businessType.add(0, resources.getString(StringRes.l0))
        val adapter =
            attachedContext?.let {
                ArrayAdapter(
                    it,
                    android.R.layout.simple_list_item_1, businessType
                )
            }
        adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.e.adapter = adapter
    }

    /**
     * Same as setAddressSpinner, but for spinner o and writing idProof.
     */
    private fun setIdProofSpinner(idProofTypes: MutableList<String>) {
        idProofTypes.add(0, "Document type")
        val adapter = object : ArrayAdapter<String>(attachedContext!!, LayoutIds.S1, idProofTypes) {
            // The first entry is only a hint
            override fun isEnabled(position: Int): Boolean = position != 0
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.o.adapter = adapter

        binding.o.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position == 0) {
                    binding.o.setSelection(0) // Show hint
                } else {
                    var selectedItem = parent.getItemAtPosition(position).toString()
                    if (selectedItem == resources.getString(StringRes.N)) {
                        selectedItem = resources.getString(StringRes.O)
                    }
                    idProof = selectedItem
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    /**
     * Shows three options for the given slot. Take Photo and Choose from Library first mark that
     * slot pending, then go to the permission check or the picker. Cancel dismisses and clears
     * every pending flag. Options are matched by their text, so the strings in the array and in
     * the when branches must stay identical.
     */
    private fun showPickerDialog(type: String) {
        val options = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")

        pickerDialogBuilder?.setItems(options) { dialog, which ->
            when (options[which]) {
                "Take Photo" -> {
                    setPendingSource(type)
                    checkCameraPermission()
                }

                "Choose from Library" -> {
                    setPendingSource(type)
                    openFilePicker()
                }

                "Cancel" -> {
                    dialog.dismiss()
                    if (addressFrontPending) {
                        addressFrontPending = false
                    }
                    if (addressBackPending) {
                        addressBackPending = false
                    }
                    if (idFrontPending) {
                        idFrontPending = false
                    }
                    if (idBackPending) {
                        idBackPending = false
                    }
                }
            }
        }

        // A new dialog is created from the shared builder on every call.
        val pickerDialog = pickerDialogBuilder?.create()
        pickerDialog?.show()
    }

    /**
     * Sets exactly one flag for each of the four known slot names. Any other name leaves all flags
     * as they were.
     */
    private fun setPendingSource(type: String) {
        if (type == "addressFront") {
            addressFrontPending = true
            addressBackPending = false
            idFrontPending = false
            idBackPending = false
        }
        if (type == "addressBack") {
            addressBackPending = true
            addressFrontPending = false
            idFrontPending = false
            idBackPending = false
        }
        if (type == "idFront") {
            addressFrontPending = false
            addressBackPending = false
            idFrontPending = true
            idBackPending = false
        }
        if (type == "idBack") {
            addressFrontPending = false
            addressBackPending = false
            idFrontPending = false
            idBackPending = true
        }
    }

    /**
     * Sends {"emailOtp": otp} and observes emailOtpState. A 200 stops the countdown, hides the
     * code boxes along with m, W, V, d and T, locks R with StringRes.B0, sets emailVerified in
     * settings and shows p and Y. A 401 logs out. Any other status shows the message through
     * showOtpError, which also clears the boxes.
     */
    private fun verifyOtp(otp: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("emailOtp", otp)
        ourProductModel.verifyEmailOtp(jsonObject)
        ourProductModel.emailOtpState.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as LoginResponse?
                        if (response != null) {
                            if (response.statusCode == 200) {
                                cancelCountdown()
                                binding.R.text = resources.getString(StringRes.B0)
                                binding.R.isEnabled = false
                                binding.m.visibility = View.GONE
                                binding.i.visibility = View.GONE
                                binding.j.visibility = View.GONE
                                binding.k.visibility = View.GONE
                                binding.l.visibility = View.GONE
                                binding.W.visibility = View.GONE
                                binding.V.visibility = View.GONE
                                binding.d.visibility = View.GONE
                                binding.p.visibility = View.VISIBLE
                                binding.T.visibility = View.GONE
                                Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT)
                                    .show()
                                settingsRepository?.emailVerified = true
                                binding.U.visibility = View.GONE
                                binding.Y.visibility = View.VISIBLE
                            } else if (response.statusCode == 401) {
                                AppHelper.instance.logoutUser(
                                    attachedContext as Activity,
                                    attachedContext as Activity
                                )
                            } else {
                                showOtpError(true, response.message)
                            }
                            println("Login Response ----->> ${response.status}")
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Sends {"email": email} through submitUserJson and observes updateStatus. On 200 the email is
     * shown in Y and saved as deviceKey, the countdown stops, and a code is sent. Statuses other
     * than 200 and 401 only show the message.
     */
    private fun sendEmail() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("email", email)
        ourProductModel.submitUserJson(jsonObject)
        ourProductModel.updateStatus.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as LoginResponse?
                        if (response != null) {
                            if (response.statusCode == 401) {
                                AppHelper.instance.logoutUser(
                                    attachedContext as Activity,
                                    attachedContext as Activity
                                )
                            } else if (response.statusCode == 200) {
                                binding.Y.text = email
                                settingsRepository?.deviceKey = email
                                cancelCountdown()
                                // Passes Y's text, just set to email, so the code goes to the new
                                // address.
                                sendEmailOtp(binding.Y.text.toString())
                            } else {
                                Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {

                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Sends {"email": email} through cancelOrder and observes couponState. Any status but 401
     * counts as sent: the message is shown, the code boxes and resend control appear, and the
     * countdown restarts. d's text also becomes StringRes.g, which switches d's click handler to
     * verification.
     */
    private fun sendEmailOtp(email: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("email", email)
        ourProductModel.cancelOrder(jsonObject)
        ourProductModel.couponState.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as LoginResponse?
                        if (response != null) {
                            if (response.statusCode == 401) {
                                AppHelper.instance.logoutUser(
                                    attachedContext as Activity,
                                    attachedContext as Activity
                                )
                            } else {
                                Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT)
                                    .show()

                                binding.X.text = resources.getString(StringRes.C0)
                                binding.S.visibility = View.GONE
                                binding.h.visibility = View.GONE
                                binding.T.text = resources.getString(StringRes.A0)
                                binding.Y.text = settingsRepository?.zone
                                binding.Y.visibility = View.VISIBLE
                                binding.R.visibility = View.VISIBLE
                                binding.i.visibility = View.VISIBLE
                                binding.j.visibility = View.VISIBLE
                                binding.k.visibility = View.VISIBLE
                                binding.l.visibility = View.VISIBLE
                                binding.W.visibility = View.VISIBLE
                                startCountdown()
                                binding.d.text = resources.getString(StringRes.g)

                                // Runs setup again each time a code is sent. The l watcher is
                                // replaced, and setOnKeyListener replaces each box's previous key
                                // listener.
                                setupOtpFields()

                                // With no stored zone, deviceKey takes the text of h.
                                if (settingsRepository?.zone?.isEmpty() == true) {
                                    settingsRepository?.deviceKey = binding.h.text.toString()
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Links the four code boxes i, j, k and l. Typing one character moves focus forward, a digit
     * key replaces the box's current digit, delete in an empty box moves back, and filling all
     * four submits through d. Key listeners return false except on the backward move, so the box
     * still receives the key.
     */
    private fun setupOtpFields() {
        binding.i.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted. A single typed digit gives 1,
                // while clearing a box gives 0 and does not move focus.
                if (count == 1) binding.j.requestFocus()
            }
        })
        // On i, any digit or delete event, down or up, hides the error. Only ACTION_DOWN of a
        // digit clears the box, so the new digit replaces the old one. There is no earlier box to
        // step back to.
        binding.i.setOnKeyListener { _, keyCode, event ->
            if (event != null) {
                if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                    showOtpError(false, "")
                }
                if (event.action == KeyEvent.ACTION_DOWN && KeyCodes.isDigit(keyCode)) {
                    if (!binding.i.text.isNullOrEmpty()) binding.i.text?.clear()
                }
            }
            false
        }
        binding.j.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) binding.k.requestFocus()
            }
        })
        // Delete in an empty j moves focus to i and returns true to consume the key. A digit
        // clears j first, so the box ends up holding only the new digit.
        binding.j.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                    showOtpError(false, "")
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (binding.j.text.isNullOrEmpty()) {
                        binding.i.requestFocus()
                        return@setOnKeyListener true
                    }
                } else if (KeyCodes.isDigit(keyCode)) {
                    if (!binding.j.text.isNullOrEmpty()) binding.j.text?.clear()
                }
            }
            false
        }
        binding.k.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) binding.l.requestFocus()
            }
        })
        // Same rules as j, stepping back to j.
        binding.k.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                    showOtpError(false, "")
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (binding.k.text.isNullOrEmpty()) {
                        binding.j.requestFocus()
                        return@setOnKeyListener true
                    }
                } else if (KeyCodes.isDigit(keyCode)) {
                    if (!binding.k.text.isNullOrEmpty()) binding.k.text?.clear()
                }
            }
            false
        }
        otpLastWatcher?.let { binding.l.removeTextChangedListener(it) }
        val lastWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            // Fires on every change to l but submits only once all four boxes hold text; it then
            // hides the keyboard and clicks d. Example: with 1, 2 and 3 in the first boxes, typing
            // 4 into l leaves all four non-empty, so d is clicked. With d's text at StringRes.g,
            // verifyOtp("1234") runs.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.i.text.isNullOrEmpty()) return
                if (binding.j.text.isNullOrEmpty()) return
                if (binding.k.text.isNullOrEmpty()) return
                if (binding.l.text.isNullOrEmpty()) return
                AppHelper.instance.hideKeyboard(attachedContext as Activity)
                binding.d.performClick()
            }
        }
        otpLastWatcher = lastWatcher
        binding.l.addTextChangedListener(lastWatcher)
        // Same rules as j, stepping back to k.
        binding.l.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                    showOtpError(false, "")
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (binding.l.text.isNullOrEmpty()) {
                        binding.k.requestFocus()
                        return@setOnKeyListener true
                    }
                } else if (KeyCodes.isDigit(keyCode)) {
                    if (!binding.l.text.isNullOrEmpty()) binding.l.text?.clear()
                }
            }
            false
        }
    }

    /**
     * Applies background U on error, or T otherwise, to all four boxes. An error shows the message
     * in U, clears every box and puts focus on i. The clears insert nothing, so the forward-focus
     * watchers do not move focus and the l watcher returns early on the empty boxes.
     */
    private fun showOtpError(isError: Boolean, message: String?) {
        val drawable = if (isError) DrawableRes.U else DrawableRes.T

        binding.i.background = attachedContext?.let {
            ContextCompat.getDrawable(
                it, drawable
            )
        }
        binding.j.background = attachedContext?.let {
            ContextCompat.getDrawable(
                it, drawable
            )
        }
        binding.k.background = attachedContext?.let {
            ContextCompat.getDrawable(
                it, drawable
            )
        }
        binding.l.background = attachedContext?.let {
            ContextCompat.getDrawable(
                it, drawable
            )
        }

        if (isError) {
            binding.U.visibility = View.VISIBLE
            binding.U.text = message
            binding.i.text?.clear()
            binding.j.text?.clear()
            binding.k.text?.clear()
            binding.l.text?.clear()
            binding.i.requestFocus()
        } else {
            binding.U.visibility = View.GONE
        }
    }

    /**
     * Calls fetchInitial and observes ekycData. A 200 with a non-empty businessTypes list rebuilds
     * businessTypes, skipping null titles, and fills spinner e. A 200 with no types leaves the
     * spinner as it was. Statuses other than 200 and 401 show the message.
     */
    private fun loadBusinessTypes() {
        ourProductModel.fetchInitial()
        ourProductModel.ekycData.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as BusinessTypeRes?
                        if (response != null) {
                            if (response.statusCode == 401) {
                                AppHelper.instance.logoutUser(
                                    attachedContext as Activity,
                                    attachedContext as Activity
                                )
                            } else if (response.statusCode == 200) {
                                if (response.data != null && !response.data!!.businessTypes.isNullOrEmpty()) {
                                    businessTypes.clear()
                                    for (item in response.data!!.businessTypes!!) {
                                        item.title?.let { businessTypes.add(it) }
                                    }
                                    setBusinessTypeSpinner(businessTypes)
                                }
                            } else {
                                Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Shows a bottom sheet that back presses and outside taps cannot dismiss, listing the details
     * through DetailsAdapter. Home pops the back stack through xp and opens xp afresh with
     * IsReUpload true. Re-upload dismisses the sheet and opens D0 with the details as JSON. When
     * isReUpload is true only the contact button shows, and it runs the Re-upload listener.
     */
    private fun showBottomSheet(dataDetails: UploadTempEKycDocRes.Data?) {
        val bottomSheetDialog = BottomSheetDialog(requireActivity(), StyleIds.f)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(LayoutIds.o)
        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.setCancelable(false)
        val recyclerView: RecyclerView? = bottomSheetDialog.findViewById(ViewIds.be)
        val btnGotoHomePage: TextView? = bottomSheetDialog.findViewById(ViewIds.Od)
        val btnReUpload: TextView? = bottomSheetDialog.findViewById(ViewIds.hd)
        val btnContact: TextView? = bottomSheetDialog.findViewById(ViewIds.id)
        if (isReUpload == true) {
            btnContact?.visibility = View.VISIBLE
            btnGotoHomePage?.visibility = View.GONE
            btnReUpload?.visibility = View.GONE
        }
        recyclerView?.layoutManager = LinearLayoutManager(attachedContext, RecyclerView.VERTICAL, false)
        // No adapter is set when the context or the details list is null.
        recyclerView?.adapter = attachedContext?.let { it1 -> dataDetails?.dataDetails?.let { DetailsAdapter(it1, it) } }
        btnGotoHomePage?.setOnClickListener {
            findNavController().popBackStack(ViewIds.xp, true)
            val bundle = Bundle().apply { putBoolean("IsReUpload", true) }
            findNavController().navigate(ViewIds.xp, bundle)
            bottomSheetDialog.dismiss()
        }
        // Encoded before the buttons can be tapped. kotlinx.serialization needs a serializer for
        // UploadTempEKycDocRes.Data for this call to work.
        detailsJson = Json.encodeToString(dataDetails)
        btnReUpload?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val bundle = Bundle().apply { putString("DataDetails", detailsJson) }
            findNavController().navigate(ViewIds.D0, bundle)
        }
        // performClick runs the listener even though btnReUpload is hidden in this mode.
        btnContact?.setOnClickListener { btnReUpload?.performClick() }
        bottomSheetDialog.show()
    }

    /**
     * Sends {"gstNo": number} through validateGst and observes submitState. A true status
     * continues to the retry or first-time KYC upload, chosen by isKycRetry; a false one shows the
     * message. This observer has no 401 branch.
     */
    private fun checkGst(number: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("gstNo", number)
        ourProductModel.validateGst(jsonObject)
        ourProductModel.submitState.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as AllBaseUrlResponse?
                        if (response != null) {
                            if (response.status) {
                                if (settingsRepository?.isKycRetry == true) {
                                    submitKycDocumentsRetry()
                                } else {
                                    submitKycDocuments()
                                }
                            } else {
                                Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Builds the request from the two proof types, all four slot files, the stored isRegistered,
     * the text of n and businessTypeOther. It then calls uploadDoc with false and observes
     * orderStatus. An Empty event is treated as the start of the upload: the animation runs and
     * g.b shows until Success or Error hides them.
     */
    private fun submitKycDocuments() {
        val uploadDocModelRequest =
            UploadDocRequest(addressProof, idProof, true, addressFrontFile, addressBackFile, idFrontFile, idBackFile, settingsRepository?.isRegistered, binding.n.text.toString(), businessTypeOther)
        ourProductModel.uploadDoc(uploadDocModelRequest, false)
        ourProductModel.orderStatus.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as UploadDocumentModelResponse?
                        if (response != null) {
                            animatorSet.cancel()
                            binding.g.b.visibility = View.GONE
                            // A 401 logs out. Any other status is taken as done: analytics is
                            // sent, the server message shows, ShareHelper refreshes, and the
                            // screen moves to C0.
                            if (response.statusCode == 401) {
                                AppHelper.instance.logoutUser(attachedContext as Activity, attachedContext as Activity)
                            } else {
                                AnalyticsTracker(attachedContext as Activity).trackKycCompleted(
                                    settingsRepository?.isRegistered,
                                    addressProof,
                                    idProof,
                                    settingsRepository?.regionCode ?: "",
                                    settingsRepository?.firmwareVersion ?: ""
                                )
                                Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT).show()
                                animatorSet.cancel()
                                binding.g.b.visibility = View.GONE
                                ShareHelper().refresh()
                                // Navigates only while the current destination is still xp, so a
                                // second result after leaving xp does not navigate again.
                                val currentDestination = findNavController().currentDestination
                                if (currentDestination != null) {
                                    if (currentDestination.id == ViewIds.xp) {
                                        findNavController().navigate(ViewIds.C0)
                                    }
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.g.b.visibility = View.GONE
                        result.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        animatorSet.start()
                        binding.g.b.visibility = View.VISIBLE
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Same request as submitKycDocuments, but uploadDoc gets true. The reply is read from
     * rentalStatus as UploadTempEKycDocRes and can describe a rejection.
     */
    private fun submitKycDocumentsRetry() {
        val uploadDocModelRequest =
            UploadDocRequest(addressProof, idProof, true, addressFrontFile, addressBackFile, idFrontFile, idBackFile, settingsRepository?.isRegistered, binding.n.text.toString(), businessTypeOther)

        ourProductModel.uploadDoc(uploadDocModelRequest, true)
        ourProductModel.rentalStatus.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.g.b.visibility = View.GONE

                        val response = result.data as UploadTempEKycDocRes?

                        if (response != null) {
                            // A 401 logs out and a 404 shows the message. Status false then
                            // branches three ways: with rejectionDetails, it reloads xp after a
                            // toast; with data but no rejectionDetails, it opens showBottomSheet;
                            // without data, it shows a generic toast. A status of true or null
                            // falls to the success branch.
                            if (response.statusCode == 401) {
                                AppHelper.instance.logoutUser(
                                    attachedContext as Activity,
                                    attachedContext as Activity
                                )
                            } else if (response.statusCode == 404) {
                                Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                if (response.status == false) {

                                    if (response.data != null) {
                                        if (response.data!!.rejectionDetails != null) {
                                            Toast.makeText(
                                                attachedContext,
                                                response.message,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            // Popping xp inclusive before navigating to it gives a
                                            // fresh copy of xp instead of stacking a second one.
                                            findNavController().popBackStack(ViewIds.xp, true)
                                            findNavController().navigate(ViewIds.xp)
                                        } else {
                                            showBottomSheet(response.data)
                                        }
                                    } else {
                                        Toast.makeText(
                                            attachedContext,
                                            "Something went wrong! please try again.",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    AnalyticsTracker(attachedContext as Activity).trackKycCompleted(
                                        settingsRepository?.isRegistered,
                                        addressProof,
                                        idProof,
                                        settingsRepository?.regionCode ?: "",
                                        settingsRepository?.firmwareVersion ?: ""
                                    )
                                    Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT)
                                        .show()
                                    ShareHelper().refresh()
                                    val currentDestination = findNavController().currentDestination
                                    if (currentDestination != null) {
                                        if (currentDestination.id == ViewIds.xp) {
                                            findNavController().navigate(ViewIds.C0)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.g.b.visibility = View.GONE
                        result.message?.let { result ->
                            Toast.makeText(
                                attachedContext,
                                result,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }

                    is ApiResult.Empty -> {
                        animatorSet.start()
                        binding.g.b.visibility = View.VISIBLE
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * B2B upload. UploadB2bDocRequest takes idProof before addressProof and the ID files before
     * the address files, the reverse of UploadDocRequest, so arguments must follow its own order.
     * It shares orderStatus with submitKycDocuments and handles the result the same way.
     */
    private fun submitB2bDocs() {
        val claimB2bDocRequest = UploadB2bDocRequest(
            settingsRepository?.isRegistered,
            idProof,
            addressProof,
            resources.getString(StringRes.d),
            idFrontFile,
            idBackFile,
            addressFrontFile,
            addressBackFile
        )
        ourProductModel.uploadB2bDoc(claimB2bDocRequest)
        ourProductModel.orderStatus.observe(viewLifecycleOwner) { event ->
            event.getNonEmptyHandledResult()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as UploadDocumentModelResponse?
                        if (response != null) {
                        animatorSet.cancel()
                        binding.g.b.visibility = View.GONE
                        if (response.statusCode == 401) {
                            AppHelper.instance.logoutUser(attachedContext as Activity, attachedContext as Activity)
                        } else {
                            AnalyticsTracker(attachedContext as Activity).trackKycCompleted(
                                settingsRepository?.isRegistered,
                                addressProof,
                                idProof,
                                settingsRepository?.regionCode ?: "",
                                settingsRepository?.firmwareVersion ?: ""
                            )
                            Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT).show()
                            animatorSet.cancel()
                            binding.g.b.visibility = View.GONE
                            ShareHelper().refresh()
                            val currentDestination = findNavController().currentDestination
                            if (currentDestination != null) {
                                if (currentDestination.id == ViewIds.xp) {
                                    findNavController().navigate(ViewIds.C0)
                                }
                            }
                        }
                    }
                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.g.b.visibility = View.GONE
                        result.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        animatorSet.start()
                        binding.g.b.visibility = View.VISIBLE
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Receives only the camera results, since the picker uses filePickerLauncher. With RESULT_OK
     * the pending slot shows as filled, and the photo the camera wrote into its file is compressed
     * in lifecycleScope. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == captureRequestCode) {
                if (addressFrontPending) {
                    binding.L.setBackgroundResource(DrawableRes.f)
                    binding.u.setImageDrawable(attachedContext?.getDrawable(DrawableRes.p0))
                    lifecycleScope.launch {
                        addressFrontFile = compressImage(addressFrontFile)
                    }
                }
                if (addressBackPending) {
                    binding.K.setBackgroundResource(DrawableRes.f)
                    binding.C.setImageDrawable(attachedContext?.getDrawable(DrawableRes.p0))
                    lifecycleScope.launch {
                        addressBackFile = compressImage(addressBackFile)
                    }
                }
                if (idFrontPending) {
                    binding.N.setBackgroundResource(DrawableRes.f)
                    binding.w.setImageDrawable(attachedContext?.getDrawable(DrawableRes.p0))
                    lifecycleScope.launch {
                        idFrontFile = compressImage(idFrontFile)
                    }
                }
                if (idBackPending) {
                    binding.M.setBackgroundResource(DrawableRes.f)
                    binding.v.setImageDrawable(attachedContext?.getDrawable(DrawableRes.p0))
                    lifecycleScope.launch {
                        idBackFile = compressImage(idBackFile)
                    }
                }
            }
        } else if (requestCode == captureRequestCode) {
            // Without a capture the slot's file may be missing or old, so the slot is emptied.
            if (addressFrontPending) {
                addressFrontFile = null
                binding.L.setBackgroundResource(DrawableRes.R)
                binding.u.setImageDrawable(attachedContext?.getDrawable(DrawableRes.w0))
            }
            if (addressBackPending) {
                addressBackFile = null
                binding.K.setBackgroundResource(DrawableRes.R)
                binding.C.setImageDrawable(attachedContext?.getDrawable(DrawableRes.w0))
            }
            if (idFrontPending) {
                idFrontFile = null
                binding.N.setBackgroundResource(DrawableRes.R)
                binding.w.setImageDrawable(attachedContext?.getDrawable(DrawableRes.w0))
            }
            if (idBackPending) {
                idBackFile = null
                binding.M.setBackgroundResource(DrawableRes.R)
                binding.v.setImageDrawable(attachedContext?.getDrawable(DrawableRes.w0))
            }
        }
    }
}
