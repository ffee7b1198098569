package oem.whitelist

/**
 * A range and the OEMs whitelisted for it.
 */
class OemWhiteList(
    /** The start of the range. */
    val rangeStart: Long,
    /** The end of the range. */
    private val rangeEnd:   Long,
    /** The OEMs whitelisted for this range. */
    val whiteListedOems: Set<String>
)
