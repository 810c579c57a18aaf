/*
 * Tests ChainVerifier.cleanChain and ChainVerifier equality against four certificates built once
 * in makeChain from TestCerts. Each test wraps chosen anchors in a TrustAnchorIndex and hands
 * cleanChain a peer chain with a host name. It then checks either the ordered list returned or the
 * prefix of the SSLPeerUnverifiedException message. The static certificates are shared by every
 * test, and the tests only read them.
 */
package app.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.junit.BeforeClass;
import org.junit.Test;

/** ChainVerifier ordering peer chains up to the certificates of a TrustAnchorIndex. */
public class ChainVerifierTest {
    private static X509Certificate root;
    private static X509Certificate intermediate;
    /**
     * Impostor has the same subject name "ca" as intermediate but is self-signed with a different
     * key. This lets the tests show that a matching issuer name alone does not place a certificate
     * in the chain.
     */
    private static X509Certificate impostor;
    private static X509Certificate leaf;

    @BeforeClass
    public static void makeChain() throws Exception {
        KeyPair rootKeys = TestCerts.keys();
        KeyPair intermediateKeys = TestCerts.keys();
        KeyPair otherKeys = TestCerts.keys();
        root = TestCerts.cert("root", rootKeys.getPublic(), "root", rootKeys.getPrivate());
        intermediate = TestCerts.cert("ca", intermediateKeys.getPublic(), "root", rootKeys.getPrivate());
        impostor = TestCerts.cert("ca", otherKeys.getPublic(), "ca", otherKeys.getPrivate());
        // Leaf names "ca" as issuer and is signed with the intermediate's key, so the expected
        // path is leaf, intermediate, root.
        leaf = TestCerts.cert("leaf", TestCerts.keys().getPublic(), "ca", intermediateKeys.getPrivate());
    }

    @Test
    public void ordersChainUpToTrustedRootAndDropsStrays() throws Exception {
        ChainVerifier verifier = new ChainVerifier(new TrustAnchorIndex(root));

        // The input is out of order and includes impostor. The result keeps only the signed path,
        // in order, ending at the trusted root.
        assertEquals(Arrays.asList(leaf, intermediate, root),
                verifier.cleanChain("example.com", Arrays.asList(leaf, impostor, root, intermediate)));
        // A lone trusted root comes back as a one-element chain.
        assertEquals(Collections.singletonList(root),
                verifier.cleanChain("example.com", Collections.singletonList(root)));
    }

    @Test
    public void verifiersOverTheSameAnchorsAreEqual() {
        ChainVerifier verifier = new ChainVerifier(new TrustAnchorIndex(root, intermediate));

        assertEquals(verifier, new ChainVerifier(new TrustAnchorIndex(root, intermediate)));
        assertEquals(verifier.hashCode(), new ChainVerifier(new TrustAnchorIndex(root, intermediate)).hashCode());
        // Swapping intermediate for impostor changes the anchors, so the verifiers must differ
        // even though both certificates carry the subject "ca".
        assertNotEquals(verifier, new ChainVerifier(new TrustAnchorIndex(root, impostor)));
    }

    @Test
    public void trustedIntermediateEndsChainWhenItsIssuerIsMissing() throws Exception {
        ChainVerifier verifier = new ChainVerifier(new TrustAnchorIndex(intermediate));

        // Intermediate itself is trusted and root is absent from the input, so the chain ends at
        // intermediate and impostor is dropped.
        assertEquals(Arrays.asList(leaf, intermediate),
                verifier.cleanChain("example.com", Arrays.asList(leaf, impostor)));
    }

    @Test
    public void untrustedChainIsRejected() throws Exception {
        ChainVerifier verifier = new ChainVerifier(new TrustAnchorIndex(impostor));

        // Only impostor is trusted, and the leaf, intermediate, root path never reaches it, so
        // cleanChain must throw.
        SSLPeerUnverifiedException e = assertThrows(SSLPeerUnverifiedException.class,
                () -> verifier.cleanChain("example.com", Arrays.asList(leaf, intermediate, root)));
        assertTrue(e.getMessage().startsWith("Failed to find a trusted cert"));
    }

    @Test
    public void crossSignedAnchorsMakeChainTooLong() throws Exception {
        KeyPair a = TestCerts.keys();
        KeyPair b = TestCerts.keys();
        X509Certificate aByB = TestCerts.cert("a", a.getPublic(), "b", b.getPrivate());
        X509Certificate bByA = TestCerts.cert("b", b.getPublic(), "a", a.getPrivate());
        X509Certificate leafOfA = TestCerts.cert("leaf", TestCerts.keys().getPublic(), "a", a.getPrivate());
        // aByB and bByA each issue the other, so following issuers from leafOfA can go a, b, a,
        // and so on among the anchors. The test expects cleanChain to stop with a length error.
        ChainVerifier verifier = new ChainVerifier(new TrustAnchorIndex(aByB, bByA));

        SSLPeerUnverifiedException e = assertThrows(SSLPeerUnverifiedException.class,
                () -> verifier.cleanChain("example.com", Collections.singletonList(leafOfA)));
        assertTrue(e.getMessage().startsWith("Certificate chain too long"));
    }
}
