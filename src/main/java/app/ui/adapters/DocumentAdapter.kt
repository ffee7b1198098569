/*
 * Shows a list of documents as cards with a type label, a reformatted date and a Glide thumbnail,
 * and opens a document when its card is tapped. The tap handler branches on the document's type:
 * image types open in a full-screen preview dialog inside the app, and every other type is handed
 * to Chrome as a view intent. Both the dialog and the thumbnails rely on the context passed in,
 * and each step is skipped when it is null.
 */
package app.ui.adapters

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.network.DateFormatter
import com.valnoria.safedrink.R
import app.ui.binding.DocumentItemBinding
import com.bumptech.glide.Glide
import com.valnoria.safedrink.model.documentHistory.DocumentList

class DocumentAdapter(
    private val context: Context?,
    private val documentList: List<DocumentList>
) : RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder>() {
    /**
     * Holds the same context as the constructor argument; the preview dialog and thumbnail loading
     * read this copy, while the intent and toast paths read context directly.
     */
    private var viewContext: Context? = null

    init {
        viewContext = context
    }

    class DocumentViewHolder(val binding: DocumentItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The view argument is not read; only the document's type and URL decide what happens.
     */
    private fun onDocumentClicked(document: DocumentList, view: View) {
        val fileExtension = document.docType
        /**
         * Matching is exact and case-sensitive, so a type of "JPG" or "PNG" falls through to the
         * browser branch.
         */
        when (fileExtension) {
            "jpg", "png", "jpeg" -> {
                showImageDialog(document.url)
            }
            else -> {
                try {
                    val uri = Uri.parse(document.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        // NEW_TASK lets the activity start from a context that is not an Activity,
                        // such as the application context.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Limits the intent to Chrome; if Chrome is absent the start fails and the
                        // catch below shows the toast.
                        setPackage("com.android.chrome")
                    }
                    context?.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        context?.getString(R.string.no_application_found_to_open_this_file),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun showImageDialog(url: String?) {
        val dialog = viewContext?.let { Dialog(it, R.style.DocumentPreviewDialog) }
        dialog?.setContentView(R.layout.dialog_document_preview)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // The dialog is shown before its views are looked up, and the close button and image are
        // wired up only when they are found in the inflated layout.
        dialog?.show()

        val imgClose = dialog?.findViewById<ImageView>(R.id.img_Close)
        val ivDoc = dialog?.findViewById<ImageView>(R.id.ivDoc)
        if (dialog != null) {
            if (imgClose != null) {
                imgClose.setOnClickListener {
                    dialog.dismiss()
                }
            }
        }
        if (ivDoc != null) {
            val context1 = context
            if (context1 != null) {
                Glide.with(context1).load(url).placeholder(R.drawable.document_placeholder).into(ivDoc)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val binding = DocumentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DocumentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document = documentList[position]
        holder.binding.proofTypeText.text = document.proofType
        // Asks DateFormatter to turn a timestamp in the first pattern into a full weekday name, a
        // two-digit day, an abbreviated month and a four-digit year.
        holder.binding.dateText.text = DateFormatter.formatDate(
            document.dateTime,
            "yyyy-MM-dd'T'HH:mm:ss",
            "EEEE, dd MMM yyyy"
        )

        // Preview thumbnail
        if (viewContext != null){
            Glide.with(viewContext!!).load(document.url).placeholder(R.drawable.document_placeholder)
                .into(holder.binding.thumbnail)
        }

        // The click listener captures this row's document, so a rebound holder always opens its
        // current item.
        holder.binding.card.setOnClickListener {
            onDocumentClicked(document,it)
        }
    }

    override fun getItemCount(): Int = documentList.size
}
