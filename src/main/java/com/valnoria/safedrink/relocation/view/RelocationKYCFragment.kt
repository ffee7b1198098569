/*
 * Drives a screen where the user picks an address-proof type and an ID-proof type from
 * server-supplied lists, attaches a front and a back document for each by camera or file picker,
 * and submits them, or asks to do this later instead. Four pick flags record which of the four
 * slots the current camera or picker request is for. The camera result, the file-picker result and
 * the cancel path all read those flags to decide which file field to fill or clear. Images are
 * compressed in coroutines before being stored, while PDFs are kept as copied, subject to a size
 * cap. The upload button checks both types and all four files in a fixed order, then sends them
 * through one view model; the later path sends a flag through another, and both navigate to the
 * same completion destination on a 200 status.
 */
package com.valnoria.safedrink.relocation.view

import analytics.events.AnalyticsTracker
import analytics.events.ShareHelper
import com.valnoria.safedrink.relocation.data.UploadDocumentModelResponse
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.relocation.data.UploadEkycData
import app.ui.binding.DetailsScrollBinding
import app.dialog.LoadingOverlay
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.AppHelper
import app.relocation.RelocationViewModel
import relocationdata.RelocationRepository
import repository.RentProductRepository
import app.velrefen.viewmodel.VelreFenViewModel
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

/**
 * Holds all upload state in fields, so the four slots, the two selected types and the later choice
 * live only as long as this fragment instance.
 */
class RelocationKYCFragment : Fragment(){

    /**
     * Assigned in onCreateView; every listener and result handler touches it, so none of them may
     * run before the view is inflated.
     */
    lateinit var binding: DetailsScrollBinding
    /**
     * Lazy, and it casts the context to Activity on first use, so it must not be touched before
     * onAttach has set appContext.
     */
    private val loadingOverlay by lazy { LoadingOverlay(appContext as Activity) }
    /**
     * Stays null if it is first read while no context is attached; callers use safe calls and fall
     * back to null or an empty string.
     */
    private val settingsRepository by lazy { appContext?.let { SettingsRepository(it) } }

    private lateinit var ourProductModel: VelreFenViewModel
    private lateinit var relocationModel: RelocationViewModel
    /**
     * Request code shared by takePhoto and onActivityResult; a camera result is recognised only
     * when the codes match.
     */
    private val cameraRequest = 1
    /**
     * Set in onAttach and used throughout, often cast to Activity, as the context for toasts,
     * dialogs, view-model factories and file paths.
     */
    var appContext: Context? = null
        private set
    /**
     * Registered in onCreate, before the fragment is started, because result launchers must be
     * registered that early.
     */
    private lateinit var filePickerLauncher: ActivityResultLauncher<Intent>
    /**
     * Slot selectors: markPicked leaves at most one of these four true, and the camera and picker
     * handlers fill the slot whose flag is set.
     */
    private var addressFrontPick = false
    private var addressBackPick = false
    private var idFrontPick = false
    private var idBackPick = false
    /**
     * A null slot means nothing usable is attached; onUploadClick refuses to submit while any of
     * the four is null.
     */
    private var addressFrontFile: File? = null
    private var addressBackFile: File? = null
    private var idFrontFile: File? = null
    private var idBackFile: File? = null
    /**
     * Titles shown in the two spinners; they are refilled from the server response and get the
     * hint entry inserted at index 0.
     */
    private val addressTypes = ArrayList<String>()
    private val idTypes = ArrayList<String>()
    /**
     * The selected proof names sent with the upload; they start empty and equal the hint text
     * until a real entry is chosen, and both cases are rejected by the click checks.
     */
    var addressProofType = ""
    var idProofType = ""
    /**
     * Elapsed-realtime timestamp of the last accepted upload click, used for the two-second
     * debounce.
     */
    private var lastClickTime = 0L
    /**
     * Mirrors the checkbox; when true, the upload button sends the later request and skips all
     * document checks.
     */
    private var isUploadLater = false
    private var logTag = "livpurelogs"
    /**
     * Built fresh in submitEkycUpload just before the upload call.
     */
    lateinit var uploadDocRequest: UploadEkycData
    /**
     * Read from the arguments and passed on unchanged to the completion destination.
     */
    var fromAddress = false
        private set

    /**
     * Registered at construction so it exists before the fragment is created; a grant goes
     * straight on to the camera.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onCameraPermissionResult(isGranted)
        }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keep the context here because the lazy fields and most handlers read appContext rather
        // than calling requireContext.
        appContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every document chosen in the system picker comes back through onFilePicked, whichever
        // slot asked for it.
        filePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onFilePicked(result)
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to the container here; the fragment framework attaches the
        // returned root itself.
        binding = DetailsScrollBinding.inflate(inflater, container, false)

        val productRepository = RentProductRepository()
        // Both view models are scoped to this fragment, so their LiveData and requests go away
        // when the fragment does.
        val factory = VelreFenViewModel.ViewModelFactory((appContext as Activity).application, productRepository)
        ourProductModel = ViewModelProvider(this, factory)[VelreFenViewModel::class.java]


        val relocationRepository = RelocationRepository()
        val factory2 = RelocationViewModel.RelocationViewModelFactory((appContext as Activity).application, relocationRepository)
        relocationModel = ViewModelProvider(this, factory2)[RelocationViewModel::class.java]


        // One builder is kept and reused by showPickerDialog, which replaces its items and click
        // handler on every call.
        pickerBuilder = AlertDialog.Builder(appContext)

        if (arguments != null) {
            // When this flag is true the back image is hidden; a missing key reads as false, so it
            // stays visible.
            val isImage = requireArguments().getBoolean("isShowDocumetScreen")
            if (isImage) {
                binding.imageFirst.visibility = View.GONE
            }
        }

        arguments?.let {
            // Defaults to false when the key is absent.
            fromAddress = it.getBoolean("isFromAddress", false)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records a screen view each time the view is created, tagged with the stored registration
        // flag, which may be null.
        val analyticsTracker = AnalyticsTracker(appContext as Activity)
        val isRegistered = settingsRepository?.isRegistered
        analyticsTracker.trackScreenView(isRegistered)
        // Starts the document-type fetch and attaches the upload observer; both observe
        // viewLifecycleOwner, so they stop when the view is destroyed.
        loadDocumentList()
        observeUploadResult()

        // Each of the four tiles maps to one slot: fourth is ID front, third is ID back, second is
        // address front, first is address back.
        binding.constraintFourth.setOnClickListener { onIdFrontClick(it) }

        binding.constraintThird.setOnClickListener { onIdBackClick(it) }

        binding.constraintSecond.setOnClickListener { onAddressFrontClick(it) }

        binding.constraintFirst.setOnClickListener { onAddressBackClick(it) }

        // Stores the chosen address-proof name; the hint row at position 0 can still arrive here
        // when the adapter is first set, which leaves the type equal to the hint.
        binding.spinnerPrimary.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, arg2: Int, arg3: Long) {
                var selectedAddress: String = parent.getItemAtPosition(arg2).toString()
                // The display name shownDocumentName is swapped for sentDocumentName, so what is
                // stored and uploaded can differ from what the spinner shows.
                if (selectedAddress == resources.getString(StringRes.shownDocumentName)){
                    selectedAddress = resources.getString(StringRes.sentDocumentName)
                }
                addressProofType=selectedAddress
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }

        // Same mapping as the address spinner, but it sets the ID-proof type.
        binding.spinnerSecondary.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, arg2: Int, arg3: Long) {
                var selectedIdProof: String = parent.getItemAtPosition(arg2).toString()
                if (selectedIdProof == resources.getString(StringRes.shownDocumentName)){
                    selectedIdProof = resources.getString(StringRes.sentDocumentName)
                }
               idProofType=selectedIdProof
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }

        // Both the normal upload and the later request start from this button; onUploadClick picks
        // between them by isUploadLater.
        binding.label.setOnClickListener { onUploadClick(it) }

        val savedContact = AppHelper.hasStoredContact(appContext)
        // The help button is shown only when AppHelper reports a stored contact.
        if (savedContact) {
            binding.includedPanel.helpButton.visibility = View.VISIBLE
        } else {
            binding.includedPanel.helpButton.visibility = View.GONE
        }

        binding.includedPanel.helpButton.setOnClickListener { onHelpClick(it) }

        // Only an explicit true hides the card; false or a missing repository leaves it shown.
        if (settingsRepository?.isMaintenanceDue ==true){
            binding.cardView.visibility=View.GONE
        }

        // Switches the button text, card colour and the visibility of the document section between
        // the two modes before recording the choice.
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                binding.label.text = "Upload KYC Later"
                binding.layoutEighth.visibility = View.GONE
                binding.cardView.setCardBackgroundColor(resources.getColor(ColorRes.kycLaterCard))
            }else{
                binding.cardView.setCardBackgroundColor(resources.getColor(ColorRes.kycUploadCard))
                binding.label.text = "Upload Document"
                binding.layoutEighth.visibility = View.VISIBLE
            }
            // The slot files and types are kept when switching modes, so unchecking returns to
            // whatever was attached before.
            isUploadLater = isChecked
        }

        // Sends the tap through the activity's back dispatcher, so any registered back callbacks
        // run as for a system back.
        binding.imageFirst.setOnClickListener { onBackClick(it) }


    }


    private fun onIdFrontClick(it: View?) {
        // An ID tile opens the picker only after a real ID type is chosen; an empty value or the
        // hint text both block it.
        if (idProofType == "" || idProofType == "Document type") {
            Toast.makeText(appContext, "Please select Front Id proof", Toast.LENGTH_SHORT).show()
        } else {
            showPickerDialog("idFront")
        }
    }

    private fun onIdBackClick(it: View?) {
        if (idProofType == "" || idProofType == "Document type") {
            Toast.makeText(appContext, "Please select Back Id proof", Toast.LENGTH_SHORT).show()
        } else {
            showPickerDialog("idBack")
        }
    }

    private fun onAddressFrontClick(it: View?) {
        if (addressProofType == "" || addressProofType == "Document type") {
            Toast.makeText(appContext, "Please Select address Proof", Toast.LENGTH_SHORT).show()
        } else {
            showPickerDialog("addressFront")
        }
    }

    private fun onAddressBackClick(it: View?) {
        if (addressProofType == "" || addressProofType == "Document type") {
            Toast.makeText(appContext, "Please Select address Proof", Toast.LENGTH_SHORT).show()
        } else {
            showPickerDialog("addressBack")
        }
    }

    private var pickerBuilder: AlertDialog.Builder?=null

    /**
     * The string passed in names the slot and reaches markPicked only when the user chooses camera
     * or library.
     */
    private fun showPickerDialog(str:String){
        val items: Array<CharSequence> = arrayOf("Take Photo", "Choose from Library", "Cancel")
        // The items array is captured so onPickerItem can compare the chosen label rather than
        // rely on a position.
        pickerBuilder?.setItems(items) { dialog, item ->
            onPickerItem(items,str,dialog,item)
        }
        val alertDialog : AlertDialog? = pickerBuilder?.create()
        alertDialog?.show()
    }

    private fun onPickerItem(
        items: Array<CharSequence>,
        str: String,
        dialog: DialogInterface,
        item: Int
    ) {
        // The slot flag must be set before launching, because the camera and picker results find
        // their slot only through these flags.
        if (items[item] == "Take Photo") {
            markPicked(str)
            launchCameraOrPermission()
        } else if (items[item] == "Choose from Library") {
            markPicked(str)
            pickFile()
        } else if (items[item] == "Cancel") {
            // Cancel clears every flag, so a later result with no flag set changes no slot.
            dialog.dismiss()
            if (addressFrontPick) {
                addressFrontPick = false
            }
            if (addressBackPick) {
                addressBackPick = false
            }
            if (idFrontPick) {
                idFrontPick = false
            }
            if (idBackPick) {
                idBackPick = false
            }
        }
    }

    /**
     * Exactly one flag ends up true for each of the four known names; an unknown name leaves the
     * flags as they were.
     */
    private fun markPicked(str: String){
        if (str == "addressFront") {
            addressFrontPick = true
            addressBackPick = false
            idFrontPick = false
            idBackPick = false
        }
        if (str == "addressBack") {
            addressBackPick = true
            addressFrontPick = false
            idFrontPick = false
            idBackPick = false
        }
        if (str == "idFront") {
            addressFrontPick = false
            addressBackPick = false
            idFrontPick = true
            idBackPick = false
        }
        if (str == "idBack") {
            addressFrontPick = false
            addressBackPick = false
            idFrontPick = false
            idBackPick = true
        }
    }

    private fun pickFile() {
        // ACTION_OPEN_DOCUMENT returns a document URI that supports takePersistableUriPermission,
        // which onFilePicked calls.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The MIME filter is given through EXTRA_MIME_TYPES, so the broad type here only lets that
        // list decide what the picker offers.
        intent.type = "*/*"
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("image/png", "image/jpeg", "image/jpg", "application/pdf")
        )
        filePickerLauncher.launch(intent)
    }

    /**
     * Runs the branch for the one slot whose flag is set; each branch uses a fixed file name, so
     * taking a new photo for a slot reuses that slot's path.
     */
    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var uri: Uri? = null
        if (addressFrontPick) {
            addressFrontFile = createImageFile("IMG01.jpg")
            addressFrontFile?.let {
                // A FileProvider content URI is handed to the camera app so it can write the
                // full-size image into this app's file.
                uri = appContext?.let { it1 -> FileProvider.getUriForFile(it1, "com.valnoria.safedrink", it) }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // The capture is started only if some activity can handle the intent; otherwise
            // nothing happens and the slot keeps the new empty file reference.
            if (intent.resolveActivity((appContext as Activity).packageManager) != null) {
                startActivityForResult(intent, cameraRequest)
            }
        }
        if (addressBackPick) {
            addressBackFile = createImageFile("IMG02.jpg")
            addressBackFile?.let {
                uri = appContext?.let { it1 -> FileProvider.getUriForFile(it1, "com.valnoria.safedrink", it) }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            if (intent.resolveActivity((appContext as Activity).packageManager) != null) {
                startActivityForResult(intent, cameraRequest)
            }
        }
        if (idFrontPick) {
            idFrontFile = createImageFile("IMG03.jpg")
            idFrontFile?.let {
                uri = appContext?.let { it1 -> FileProvider.getUriForFile(it1, "com.valnoria.safedrink", it) }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            if (intent.resolveActivity((appContext as Activity).packageManager) != null) {
                startActivityForResult(intent, cameraRequest)
            }
        }
        if (idBackPick) {
            idBackFile = createImageFile("IMG04.jpg")
            idBackFile?.let {
                uri = appContext?.let { it1 ->
                    FileProvider.getUriForFile(
                        it1, "com.valnoria.safedrink", it
                    )
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            if (intent.resolveActivity((appContext as Activity).packageManager) != null) {
                startActivityForResult(intent, cameraRequest)
            }
        }
    }

    /**
     * Handles camera captures only; picker results come back through filePickerLauncher and
     * onFilePicked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            Log.e(logTag, "onCreate: onActivityResult called")
            // On success the captured image is already at the slot's path, so the tile is marked
            // selected and the file is replaced by its compressed copy.
            if (requestCode == cameraRequest) {
                if (addressFrontPick) {
                    binding.constraintSecond.setBackgroundResource(DrawableRes.selectedBackground)
                    binding.imageThird.setImageDrawable(
                        appContext?.getDrawable(DrawableRes.selectedIcon)
                    )
                    // Compression runs in a coroutine, so the slot still holds the uncompressed
                    // file until it finishes.
                    lifecycleScope.launch {
                        addressFrontFile = compressFile(addressFrontFile)
                    }
                }
                if (addressBackPick) {
                    binding.constraintFirst.setBackgroundResource(DrawableRes.selectedBackground)
                    binding.imageSecond.setImageDrawable(
                        appContext?.getDrawable(DrawableRes.selectedIcon)
                    )
                    lifecycleScope.launch {
                        addressBackFile = compressFile(addressBackFile)
                    }
                }
                if (idFrontPick) {
                    binding.constraintFourth.setBackgroundResource(DrawableRes.selectedBackground)
                    binding.imageFifth.setImageDrawable(
                        appContext?.getDrawable(DrawableRes.selectedIcon)
                    )
                    lifecycleScope.launch {
                        idFrontFile = compressFile(idFrontFile)
                    }
                }
                if (idBackPick) {
                    binding.constraintThird.setBackgroundResource(DrawableRes.selectedBackground)
                    binding.imageFourth.setImageDrawable(
                        appContext?.getDrawable(DrawableRes.selectedIcon)
                    )
                    lifecycleScope.launch {
                        idBackFile = compressFile(idBackFile)
                    }
                }
            }
        } else if (requestCode == cameraRequest) {
            // A cancelled capture leaves nothing in the slot.
            if (addressFrontPick) {
                // Clearing the slot makes onUploadClick ask for this document again.
                addressFrontFile = null
            }
            if (addressBackPick) {
                addressBackFile = null
            }
            if (idFrontPick) {
                idFrontFile = null
            }
            if (idBackPick) {
                idBackFile = null
            }
        }
    }


    // Compresses an image file; returns null when no context is attached.
    private suspend fun compressFile(file: File?): File? {
        // Returns null when no context is attached, which leaves the calling slot empty.
        val context = appContext ?: run {
            return null
        }

        // Compress with the desired settings.
        val compressedFile = Compressor.compress(context, file!!) {
            resolution(1280, 720)
            quality(60)
            format(Bitmap.CompressFormat.JPEG)
            size(2L * 1024 * 1024)
        }

        return compressedFile
    }

    // Set up the file chosen from the library
    private fun onFilePicked(result: ActivityResult) {
        // A cancelled pick changes nothing: the flags and slots keep their values.
        if (result.resultCode == Activity.RESULT_OK) {
            Log.e(logTag, "onCreate: filepicker addressFrontPhoto: $addressFrontPick")
            Log.e(logTag, "onCreate: filepicker addressBackPhoto: $addressBackPick")
            Log.e(logTag, "onCreate: filepicker idFrontPhoto: $idFrontPick")
            Log.e(logTag, "onCreate: filepicker idBackPhoto: $idBackPick")

            // The URI comes from the picker's result data and may be null; the branches below
            // assert it is non-null before copying.
            val selectedFileUri: Uri? = result.data?.data
            selectedFileUri?.let {
                Log.d("livpurelogs", "Selected URI: $it")

                // Request persistable read permission
                val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // Takes a persistable read grant on the picked document URI before the slot
                // branches read its type and copy it.
                requireActivity().contentResolver.takePersistableUriPermission(it, flags)
            }

            // Each slot branch runs in the same order: check the type, copy to cache, mark the
            // tile, then compress an image or keep and size-check a PDF.
            if (addressFrontPick) {
                // Only application/pdf, image/jpeg and image/png pass; anything else, including a
                // null type, shows a toast and returns from the whole handler.
                val mimeType = getMimeType(appContext, selectedFileUri)
                val isPdf = mimeType == "application/pdf"
                val isImage = mimeType == "image/jpeg" || mimeType == "image/png"

                if (!isPdf && !isImage) {
                    Toast.makeText(appContext, "Unsupported file type", Toast.LENGTH_SHORT).show()
                    return
                }

                // Works on a cache copy, so later steps read a local file rather than the picked
                // URI.
                val file = AppHelper.copyUriToCache(appContext!!, selectedFileUri!!)

                // When the copy yields null, the handler returns before the tile is marked and the
                // slot keeps its previous file.
                if (file == null) {
                    // Handle null case (e.g., copy operation failed)
                    Toast.makeText(appContext, "Failed to process file", Toast.LENGTH_SHORT).show()
                    return
                }
                binding.constraintSecond.setBackgroundResource(DrawableRes.selectedBackground)
                binding.imageThird.setImageDrawable(
                    appContext?.getDrawable(DrawableRes.selectedIcon)
                )

                // Images go through compressFile in a coroutine; PDFs are stored directly because
                // the compressor settings produce JPEG.
                if (isImage) {
                    lifecycleScope.launch {
                        addressFrontFile = compressFile(file)
                    }
                } else {
                    addressFrontFile = file
                }

                // Example: a PDF of 3,000,000 bytes is over the 2,097,152-byte limit, so a toast
                // is shown and the slot is cleared.
                if (isPdf) {
                    val pdfSizeInBytes = addressFrontFile?.length()
                    // The check runs only for PDFs, whose slot was set just above, so the value
                    // read here is the copied file's length.
                    if (pdfSizeInBytes!! > 2 * 1024 * 1024) {
                        Toast.makeText(
                            appContext,
                            "PDF is too large (max 2MB)",
                            Toast.LENGTH_SHORT
                        ).show()
                        addressFrontFile = null
                    }
                }

            }
            // Address back slot, following the same steps as the address front.
            if (addressBackPick) {
                val mimeType = getMimeType(appContext, selectedFileUri)
                val isPdf = mimeType == "application/pdf"
                val isImage = mimeType == "image/jpeg" || mimeType == "image/png"

                if (!isPdf && !isImage) {
                    Toast.makeText(appContext, "Unsupported file type", Toast.LENGTH_SHORT).show()
                    return
                }

                val file = AppHelper.copyUriToCache(appContext!!, selectedFileUri!!)

                if (file == null) {
                    // Handle null case (e.g., copy operation failed)
                    Toast.makeText(appContext, "Failed to process file", Toast.LENGTH_SHORT).show()
                    return
                }
                binding.constraintFirst.setBackgroundResource(DrawableRes.selectedBackground)
                binding.imageSecond.setImageDrawable(
                    appContext?.getDrawable(DrawableRes.selectedIcon)
                )

                if (isImage) {
                    lifecycleScope.launch {
                        addressBackFile = compressFile(file)
                    }
                } else {
                    addressBackFile = file
                }

                if (isPdf) {
                    val pdfSizeInBytes = addressBackFile?.length()
                    if (pdfSizeInBytes!! > 2 * 1024 * 1024) {
                        Toast.makeText(
                            appContext,
                            "PDF is too large (max 2MB)",
                            Toast.LENGTH_SHORT
                        ).show()
                        addressBackFile = null
                    }
                }
            }
            // ID front slot, following the same steps.
            if (idFrontPick) {
                val mimeType = getMimeType(appContext, selectedFileUri)
                val isPdf = mimeType == "application/pdf"
                val isImage = mimeType == "image/jpeg" || mimeType == "image/png"

                if (!isPdf && !isImage) {
                    Toast.makeText(appContext, "Unsupported file type", Toast.LENGTH_SHORT).show()
                    return
                }

                val file = AppHelper.copyUriToCache(appContext!!, selectedFileUri!!)

                if (file == null) {
                    // Handle null case (e.g., copy operation failed)
                    Toast.makeText(appContext, "Failed to process file", Toast.LENGTH_SHORT).show()
                    return
                }
                binding.constraintFourth.setBackgroundResource(DrawableRes.selectedBackground)
                binding.imageFifth.setImageDrawable(
                    appContext?.getDrawable(DrawableRes.selectedIcon)
                )

                if (isImage) {
                    lifecycleScope.launch {
                        idFrontFile = compressFile(file)
                    }
                } else {
                    idFrontFile = file
                }
                if (isPdf) {
                    val pdfSizeInBytes = idFrontFile?.length()
                    if (pdfSizeInBytes!! > 2 * 1024 * 1024) {
                        Toast.makeText(
                            appContext,
                            "PDF is too large (max 2MB)",
                            Toast.LENGTH_SHORT
                        ).show()
                        idFrontFile = null
                    }
                }
            }
            // ID back slot, following the same steps.
            if (idBackPick) {
                val mimeType = getMimeType(appContext, selectedFileUri)
                val isPdf = mimeType == "application/pdf"
                val isImage = mimeType == "image/jpeg" || mimeType == "image/png"

                if (!isPdf && !isImage) {
                    Toast.makeText(appContext, "Unsupported file type", Toast.LENGTH_SHORT).show()
                    return
                }

                val file = AppHelper.copyUriToCache(appContext!!, selectedFileUri!!)

                if (file == null) {
                    // Handle null case (e.g., copy operation failed)
                    Toast.makeText(appContext, "Failed to process file", Toast.LENGTH_SHORT).show()
                    return
                }
                binding.constraintThird.setBackgroundResource(DrawableRes.selectedBackground)
                binding.imageFourth.setImageDrawable(
                    appContext?.getDrawable(DrawableRes.selectedIcon)
                )
                if (isImage) {
                    lifecycleScope.launch {
                        idBackFile = compressFile(file)
                    }
                } else {
                    idBackFile = file
                }
                if (isPdf) {
                    val pdfSizeInBytes = idBackFile?.length()
                    if (pdfSizeInBytes!! > 2 * 1024 * 1024) {
                        Toast.makeText(
                            appContext,
                            "PDF is too large (max 2MB)",
                            Toast.LENGTH_SHORT
                        ).show()
                        idBackFile = null
                    }

                }
            }
        }
    }

    /**
     * Opens the camera at once if permission is held, shows a rationale when the system says one
     * is due, and otherwise asks for the permission.
     */
    private fun launchCameraOrPermission() {
        val context = requireContext()

        // Stops without acting when the fragment has no activity, since the rationale check needs
        // one.
        val activity = activity ?: return  // This will return if activity is null


        if (AppHelper.hasCameraPermission(context)) {
            takePhoto() // Proceed with the camera
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            showCameraPermissionRationale(context)
        } else {
            // The answer comes back through cameraPermissionLauncher and onCameraPermissionResult.
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA) // Request permission
        }
    }


    /**
     * A denial only shows a toast; the slot flag stays set until the next pick or cancel.
     */
    private fun onCameraPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            takePhoto()
        } else {
            Toast.makeText(context, "Please allow camera permission to take photo", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only the positive button is wired; dismissing the dialog does nothing.
     */
    private fun showCameraPermissionRationale(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("Camera Permission Needed")
            .setMessage("This app needs camera access to take photos.")
            .setCancelable(true)
            .setPositiveButton(android.R.string.yes) { _, _ ->
                openAppSettings()
            }
            .show()
    }

    /**
     * Opens this package's details page in system settings, where the user can grant the camera
     * permission by hand.
     */
    private fun openAppSettings() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package is given as a fixed string, not read from the context.
            data = Uri.fromParts("package", "com.valnoria.safedrink", null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    /**
     * Issues the fetch before observing, and the observer fills both spinners on success, so the
     * lists can be replaced again while the view is alive.
     */
    private fun loadDocumentList() {
        ourProductModel.fetchDocumentList()
        // Acts only when getIfNotHandled yields a result; Loading and Empty are ignored here, so
        // no overlay is shown for this fetch.
        ourProductModel.pendingDocs.observe(viewLifecycleOwner) { resourceEvent ->
            resourceEvent.getIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        result.data?.let { response ->

                            if (response.statusCode == 401) {
                                // A 401 status in a successful response logs the user out instead
                                // of filling the lists.
                                AppHelper.logoutUser(appContext as Activity,appContext as Activity)

                            } else {

                                // Clearing first keeps a repeated response from adding to the
                                // previous entries, including the hint added by the populate
                                // methods.
                                addressTypes.clear()
                                idTypes.clear()
                                // A null item gives the title text "null", because toString is
                                // called on the nullable title.
                                response.data?.documentList?.forEach { item ->
                                    addressTypes.add(item?.title.toString())
                                }
                                response.data?.idProofList?.forEach { item ->
                                    idTypes.add(item?.title.toString())
                                }

                                // Both lists are passed by reference, and the populate methods
                                // insert the hint into these same fields.
                                populateAddressTypes(addressTypes)
                                populateIdTypes(idTypes)
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let { errorMsg ->
                            Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {}
                    is ApiResult.Loading -> {
                    }
                }
            }
        }
    }

    /**
     * Inserts the hint at index 0, so the server entries start at position 1.
     */
    private fun populateAddressTypes(addressTypes:MutableList<String>) {
        addressTypes.add(0, "Document type")
        val adapterAddress: ArrayAdapter<String> = object : ArrayAdapter<String>(
            appContext!!,
            LayoutIds.spinnerItem,
            addressTypes
        ) {
            // Position 0 is the hint and cannot be selected from the dropdown.
            override fun isEnabled(position: Int): Boolean {
                // Disable the first item from Spinner
                // First item will be used for hint
                return position != 0
            }

            // Greys the hint row and draws the others in black; the dropdown uses the same item
            // layout as the closed spinner.
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                val tv = view as TextView
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        // setting Adapter to spinner
        adapterAddress.setDropDownViewResource(LayoutIds.spinnerItem)
        binding.spinnerPrimary.adapter = adapterAddress
    }

    /**
     * Same hint and adapter setup as populateAddressTypes, applied to the ID spinner.
     */
    private fun populateIdTypes(idTypes:MutableList<String>) {

        idTypes.add(0, "Document type")
        val adapterId: ArrayAdapter<String> = object : ArrayAdapter<String>(
            appContext!!,
            LayoutIds.spinnerItem,
            idTypes
        ) {
            override fun isEnabled(position: Int): Boolean {
                // Disable the first item from Spinner
                // First item will be used for hint
                return position != 0
            }
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                val tv = view as TextView
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        // setting Adapter to spinner
        adapterId.setDropDownViewResource(LayoutIds.spinnerItem)
        binding.spinnerSecondary.adapter = adapterId
    }
    /**
     * Passes the context to AppHelper, which opens the help channel.
     */
    private fun onHelpClick(it: View?) {
        AppHelper.openWhatsApp(appContext)
    }

    // Observe the document upload result and show toasts or handle success actions
    private fun observeUploadResult() {
        // Registered once per view and driven by uploadEkyc; it shows the overlay while loading
        // and hides it on a result.
        ourProductModel.orderStatus.observe(viewLifecycleOwner) { resourceEvent ->
            resourceEvent.getIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        (result.data as UploadDocumentModelResponse?)?.let { response ->
                            loadingOverlay.hide()
                            // Only status 200 tracks completion and navigates; any other status
                            // just hides the overlay and leaves the user here.
                            if (response.statusCode == 200) {
                                val analyticsTracker = AnalyticsTracker(appContext as Activity)
                                val isRegistered = settingsRepository?.isRegistered
                                val addressType = addressProofType
                                val idType = idProofType
                                val regionCode = settingsRepository?.regionCode ?: ""
                                val firmwareCode = settingsRepository?.firmwareVersion ?: ""
                                analyticsTracker.trackKycCompleted(isRegistered, addressType, idType, regionCode, firmwareCode)

                                val shareEvent= ShareHelper()
                                shareEvent.onKycSubmitted()

                                // Forwards the flag read from this screen's arguments to the
                                // completion destination.
                                val args=Bundle().apply {
                                    putBoolean("isFromAddress", fromAddress)
                                }
                                findNavController().navigate(
                                    ViewIds.kycDoneDestination,
                                    args
                                )
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        loadingOverlay.hide()
                        result.message?.let { errorMsg ->
                            Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {}
                    is ApiResult.Loading -> {
                        // The same overlay instance is hidden on success or error, so each Loading
                        // should be followed by one of those.
                        loadingOverlay.showMessage("Uploading documents...")
                    }
                }
            }
        }
    }

    /**
     * Debounced to one accepted tap per two seconds, then either the later request or the checked
     * upload.
     */
    private fun onUploadClick(it: View?) {
        // Prevent multiple clicks within 2 seconds
        val minimumClickInterval: Long = 2000
        // Example: an accepted tap at 10,000 ms and another at 11,500 ms differ by 1,500, so the
        // second is ignored; one at 12,100 ms differs by 2,100 and is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < minimumClickInterval) {
            return
        }
        // Only accepted taps update the timestamp, so ignored taps do not push the window forward.
        lastClickTime = SystemClock.elapsedRealtime()
        Log.e("livpurelogs", "Upload button clicked")
        // The later path skips every type and file check.
        if (isUploadLater) {
            submitLaterRequest()
        } else if (idProofType == "" || idProofType == "Document type") {
            Toast.makeText(appContext, "Please Select Id Proof", Toast.LENGTH_SHORT)
                .show()
        } else if (idFrontFile == null) {
            Toast.makeText(appContext, "Please Select Front Id Proof", Toast.LENGTH_SHORT)
                .show()
        } else if (idBackFile == null) {
            Toast.makeText(appContext, "Please Select Back Id Proof", Toast.LENGTH_SHORT)
                .show()
        } else if (addressProofType == "" || addressProofType == "Document type") {
            Toast.makeText(appContext, "Please Select Address Proof", Toast.LENGTH_SHORT)
                .show()
        } else if (addressFrontFile == null) {
            Toast.makeText(appContext, "Please Select Address Proof Front", Toast.LENGTH_SHORT)
                .show()
        } else if (addressBackFile == null) {
            Toast.makeText(appContext, "Please Select Address Proof Back", Toast.LENGTH_SHORT)
                .show()
        } else {
            // Reached only when both types are real and all four slots are non-null.
            submitEkycUpload()
        }
    }

    /**
     * Builds the request from the current types and slot files; a slot still being compressed
     * holds whatever file was stored before compression ends.
     */
    private fun submitEkycUpload() {

        // Fields in order: address type, ID type, a fixed true, the four files (address front,
        // address back, ID front, ID back) and the registration flag.
        uploadDocRequest = UploadEkycData(
            addressProofType,
            idProofType,
            true,
            addressFrontFile,
            addressBackFile,
            idFrontFile,
            idBackFile,
            settingsRepository?.isRegistered
        )
        // The result is handled by the observer set up in observeUploadResult.
        ourProductModel.uploadEkyc(uploadDocRequest)


    }

    /**
     * Sends the later flag through the relocation view model and handles the reply the same way as
     * a normal upload, with a different loading message.
     */
    private fun submitLaterRequest(){
        val jsonObject = JsonObject()
        // This path is entered only while isUploadLater is true, so the property is sent as true.
        jsonObject.addProperty("isRelEkycLater", isUploadLater)

        relocationModel.submitAddress(jsonObject)
        // Old observers are removed before adding a new one, so repeated taps do not stack
        // observers that would each handle and navigate on the same reply.
        relocationModel.submitStatusLive.removeObservers(viewLifecycleOwner)
        relocationModel.submitStatusLive.observe(viewLifecycleOwner){ resourceEvent ->
            resourceEvent.getIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        (result.data as UploadDocumentModelResponse?)?.let { response ->
                            loadingOverlay.hide()
                            // As in the upload observer, only status 200 tracks completion and
                            // navigates; the tracked types are whatever was last selected,
                            // possibly empty or the hint.
                            if (response.statusCode == 200) {
                                val analyticsTracker = AnalyticsTracker(appContext as Activity)
                                val isRegistered = settingsRepository?.isRegistered
                                val addressType = addressProofType
                                val idType = idProofType
                                val regionCode = settingsRepository?.regionCode ?: ""
                                val firmwareCode = settingsRepository?.firmwareVersion ?: ""
                                analyticsTracker.trackKycCompleted(isRegistered, addressType, idType, regionCode, firmwareCode)

                                val shareEvent= ShareHelper()
                                shareEvent.onKycSubmitted()

                                val args=Bundle().apply {
                                    putBoolean("isFromAddress", fromAddress)
                                }
                                findNavController().navigate(
                                    ViewIds.kycDoneDestination,
                                    args
                                )
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        loadingOverlay.hide()
                        result.message?.let { errorMsg ->
                            Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {}
                    is ApiResult.Loading -> {
                        // Hidden again on a success or error reply, as in observeUploadResult.
                        loadingOverlay.showMessage("Please wait...")
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    private fun onBackClick(it: View?) {
        val activity :ComponentActivity? = activity
        activity?.onBackPressedDispatcher?.onBackPressed()
    }


    /**
     * Returns the content resolver's type for the URI, or null when there is no context; a null
     * URI with a context fails at the assertion.
     */
    private fun getMimeType(context: Context?, uri: Uri?): String? {
        var mimeType: String? = null
        // The if/else yields the resolver or null, and let runs only on a non-null resolver.
        if (context != null) {
            context.contentResolver
        } else {
            null
        }?.let { mimeType = it.getType(uri!!) }
        return mimeType
    }

    /**
     * Builds a path in the app's external pictures folder under a fixed subfolder; it does not
     * create the file, and the camera app writes it.
     */
    private fun createImageFile(filename: String): File {
        val path: File? =
            appContext?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFolder = File(path, "ValnoriaApp")
        // A failed mkdirs is only logged, and the path is still returned.
        if (!imageFolder.exists() && !imageFolder.mkdirs()) {
            Log.d("ValnoriaApp", "failed to create directory")
        }
        // The same name always gives the same path, so each slot's photo overwrites the last one
        // taken for it.
        return File(imageFolder.path + File.separator + filename)
    }


}
