/*
 * Turns a Uri into a string key. An android.resource URI gets the current configuration key
 * appended, so the same resource yields different keys under different configurations. Any other
 * URI uses its plain string form.
 */
package app.keymap

import android.content.ContentResolver
import android.net.Uri
import app.request.RequestContext
import app.util.configurationKey

class UriKeyMapper : KeyMapper<Uri> {
	private fun Uri.uriKey(context: RequestContext): String {
		// Resource URIs depend on the current configuration
		return if (scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
			"$this-${context.context.resources.configuration.configurationKey()}"
		} else {
			toString()
		}
	}

	override fun toKey(data: Uri, context: RequestContext): String {
		return data.uriKey(context)
	}
}
