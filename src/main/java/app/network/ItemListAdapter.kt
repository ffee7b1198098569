package app.network

import android.content.Context
import android.widget.ArrayAdapter

/** The spinner adapter of the form screens: one text row per item, in the given row layout. */
class ItemListAdapter(context: Context, resource: Int, items: List<String>) :
    ArrayAdapter<String>(context, resource, items)
