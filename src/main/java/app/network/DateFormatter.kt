/*
 * Converts a date string from one SimpleDateFormat pattern to another, returning "NA" for null,
 * empty or "null" input and whenever parsing or formatting throws.
 */
package app.network

import java.text.SimpleDateFormat

object DateFormatter {

    fun formatDate(dateString: String?, inputFormat: String?, outputFormat: String?): String {
        var outputDate: String? = "NA"
        if (dateString.isNullOrEmpty() || dateString.equals("null", ignoreCase = true)) {
            return outputDate!!
        }
        try {
            val sdf_input = SimpleDateFormat(inputFormat)
            val d = sdf_input.parse(dateString)
            val sdf_output = SimpleDateFormat(outputFormat)
            outputDate = sdf_output.format(d)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outputDate!!
    }
}
