package oem.whitelist

/**
 * A source id and the strings that identify that source.
 */
class SourceIdentifiers(
    /** The id of the source. */
    val sourceId: Long,
    /** A set of strings that identify the source. */
    val sourceIdentifiers: Set<String>,
)
