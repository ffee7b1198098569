/*
 * Value type for a font weight from 1 to 1000 that is ordered, compared and hashed by that number
 * alone. It offers named constants for each hundred from 100 to 900. The constructor rejects
 * out-of-range values, so every instance holds a valid weight.
 */
package app.font

class FontWeight(
	val weight: Int,
): Comparable<FontWeight> {
	init {
		// require throws IllegalArgumentException here, for example for FontWeight(0) or
		// FontWeight(1001).
		require(weight in 1..1000) { "Font weight can be in range [1, 1000]. Current value: $weight" }
	}

	override fun compareTo(other: FontWeight): Int {
		return weight.compareTo(other.weight)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is FontWeight) return false

		return weight == other.weight
	}

	override fun hashCode(): Int {
		// Equal weights give equal hashes, which keeps hashCode consistent with equals.
		return weight
	}

	companion object {
		val THIN: FontWeight = FontWeight(100)
		val EXTRA_LIGHT: FontWeight = FontWeight(200)
		val LIGHT: FontWeight = FontWeight(300)
		val NORMAL: FontWeight = FontWeight(400)
		val MEDIUM: FontWeight = FontWeight(500)
		val SEMI_BOLD: FontWeight = FontWeight(600)
		val BOLD: FontWeight = FontWeight(700)
		val EXTRA_BOLD: FontWeight = FontWeight(800)
		val BLACK: FontWeight = FontWeight(900)

		// Aliases of the weights above
		val thin: FontWeight = THIN
		val extraLight: FontWeight = EXTRA_LIGHT
		val light: FontWeight = LIGHT
		val normal: FontWeight = NORMAL
		val medium: FontWeight = MEDIUM
		val semiBold: FontWeight = SEMI_BOLD
		val bold: FontWeight = BOLD
		val extraBold: FontWeight = EXTRA_BOLD
		val black: FontWeight = BLACK

		/**
		 * Nine entries, listed from lightest to heaviest, so the list is already in compareTo
		 * order.
		 */
		val allWeights: List<FontWeight> = listOf(
			thin,
			extraLight,
			light,
			normal,
			medium,
			semiBold,
			bold,
			extraBold,
			black
		)
	}

	override fun toString(): String {
		return "FontWeight(weight=$weight)"
	}
}
