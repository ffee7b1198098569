package security.trust

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * Indexes trusted CA certificates by their subject principal so that the
 * issuer of a certificate can be looked up with [findIssuer].
 */
class IssuerCertIndex(
    vararg caCerts: X509Certificate,
) : IssuerLookup {

    /**
     * Certificates with the same subject share one set, so duplicates given to the constructor
     * collapse into a single entry.
     */
    private val issuersByPrincipal: Map<X500Principal, MutableSet<X509Certificate>> =
        caCerts.toList().groupBy { it.subjectX500Principal }.mapValuesTo(mutableMapOf()) {
            it.value.toMutableSet()
        }

    /**
     * Returns the indexed certificate whose subject is
     * `cert.issuerX500Principal` and whose public key verifies [cert],
     * or `null` if there is none.
     */
    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuerPrincipal = cert.issuerX500Principal
        // An unknown issuer principal returns null without trying any signature check.
        val candidates = issuersByPrincipal[issuerPrincipal] ?: return null

        for (candidate in candidates) {
            try {
                // A wrong key or an unsupported algorithm throws, so any exception just means this
                // candidate is not the signer.
                cert.verify(candidate.publicKey)
                return candidate
            } catch (e: Exception) {
                // Try the next candidate; several certificates can share the same subject.
            }
        }
        return null
    }

    /**
     * Equality depends only on the indexed certificates, so indexes built from the same
     * certificates in any order, or with repeats, are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is IssuerCertIndex && other.issuersByPrincipal == issuersByPrincipal

    override fun hashCode(): Int = issuersByPrincipal.hashCode()
}
