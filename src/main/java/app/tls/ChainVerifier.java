package app.tls;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.certs.ChainCleaner;

/**
 * Orders the peer's chain from its leaf up to a certificate known to anchorFinder. Certificates
 * from the raw chain that don't sign the next link are dropped.
 */
public final class ChainVerifier extends ChainCleaner {

    /**
     * Looks up the trusted certificate that signed a given certificate.
     */
    public final TrustAnchorIndex anchorFinder;

    public ChainVerifier(TrustAnchorIndex anchorFinder) {
        this.anchorFinder = anchorFinder;
    }

    /**
     * Returns the certificate chain ordered from the leaf certificate up to a trusted certificate,
     * leaving out certificates of the raw chain that are not part of it.
     * 
     * @param untrustedRawChain The raw certificate chain, leaf cert first, with possibly extra certs.
     * @return Ordered, verified certificate chain with the first element in the list as leaf cert.
     * @throws SSLPeerUnverifiedException if the cert chain cannot be verified.
     */
    @Override
    public final List cleanChain(String hostname, List untrustedRawChain) throws SSLPeerUnverifiedException {
        // Put the raw chain on the queue
        ArrayDeque queue = new ArrayDeque(untrustedRawChain);
        ArrayList orderedChain = new ArrayList();
        // The leaf is always kept as element 0. An empty raw chain makes removeFirst throw
        // NoSuchElementException, not SSLPeerUnverifiedException.
        orderedChain.add(queue.removeFirst()); // Start off the cleaned up list with this

        boolean trustedCert = false;

        // Walk up from the leaf, adding trusted certs or signing certs found in the queue.
        nextLink:
        for (int i = 0; i < 9; ++i) {
            X509Certificate lastOrderedCert = (X509Certificate) orderedChain.get(orderedChain.size() - 1);
            X509Certificate wellTrustedCert = anchorFinder.findTrustedIssuer(lastOrderedCert);
            if (wellTrustedCert != null) {
                // A leaf that is itself the trusted certificate is not added a second time.
                if (orderedChain.size() > 1
                        || !lastOrderedCert.equals(wellTrustedCert)) {
                    orderedChain.add(wellTrustedCert);
                }
                // A self-signed anchor whose own signature verifies ends the walk. If verification
                // fails, the error is swallowed and the walk goes on from the anchor to look for
                // its issuer.
                if (wellTrustedCert.getIssuerDN().equals(wellTrustedCert.getSubjectDN())) {
                    try {
                        wellTrustedCert.verify(wellTrustedCert.getPublicKey());
                        return orderedChain;
                    } catch (GeneralSecurityException e) {
                    }
                }
                // Once a trusted certificate has been reached, a later dead end returns the chain
                // instead of failing.
                trustedCert = true;
            } else {
                Iterator iterator = queue.iterator();
                while (iterator.hasNext()) {
                    X509Certificate signingCert = (X509Certificate) iterator.next();
                    // A matching issuer name is not enough: the signature must verify too. A
                    // candidate that fails stays in the queue, and the next one is tried.
                    if (lastOrderedCert.getIssuerDN().equals(signingCert.getSubjectDN())) {
                        try {
                            lastOrderedCert.verify(signingCert.getPublicKey());
                            // Removing a used certificate keeps it from being linked twice.
                            iterator.remove();
                            orderedChain.add(signingCert);
                            continue nextLink; // continue with outer for loop
                        } catch (GeneralSecurityException e) {
                        }
                    }
                }
                if (!trustedCert) { // Check to see if there is at least one trusted cert
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + lastOrderedCert);
                } else {
                    return orderedChain;
                }
            }
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + orderedChain);
    }

    /**
     * Equality and hashCode both rest only on anchorFinder, so they stay consistent.
     */
    @Override
    public final boolean equals(Object other) {
        return (other == this)
                || ((other instanceof ChainVerifier)
                && ((ChainVerifier) other).anchorFinder.equals(anchorFinder)
        );
    }

    @Override
    public final int hashCode() {
        return anchorFinder.hashCode();
    }
}
