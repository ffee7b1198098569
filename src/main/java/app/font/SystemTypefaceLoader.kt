/*
 * Produces platform typefaces for a weight and style, optionally based on a named family, by
 * asking Typeface.create for a weight-aware variant. Both overrides go through resolveTypeface,
 * and the family-less one passes a null name.
 */
package app.font

import android.graphics.Typeface

private class SystemTypefaceLoader : TypefaceLoader {
	private fun resolveTypeface(name: String?, weight: FontWeight, style: FontStyles): Typeface {
		val fontStyles = FontStyles
		// Nothing customised: the plain default typeface is enough
		if (style == fontStyles.normal && weight == FontWeight.normal && name.isNullOrEmpty()) return Typeface.DEFAULT

		// Only a null name falls back to DEFAULT. An empty name still goes through Typeface.create
		// by name.
		val base: Typeface =
			if (name != null) {
				Typeface.create(name, Typeface.NORMAL)
			} else {
				Typeface.DEFAULT
			}

		// For example, weight 700 with the italic style asks for a bold italic variant of the
		// base.
		return Typeface.create(base, weight.weight, style == fontStyles.italic)
	}

	override fun loadTypeface(weight: FontWeight, style: FontStyles): Typeface {
		return resolveTypeface(null, weight, style)
	}

	override fun loadFamilyTypeface(family: FontFamily, weight: FontWeight, style: FontStyles): Typeface {
		return resolveTypeface(family.name, weight, style)
	}
}
