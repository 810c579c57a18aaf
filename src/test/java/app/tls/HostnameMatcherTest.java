/*
 * Tests HostnameMatcher in two ways: through verify, fed a proxied SSLSession, and through
 * matchesHostname applied directly to a certificate. Certificates come from cert, which self-signs
 * a fresh key and adds subject alternative names written in TestCerts's "dns:" or "ip:" form. The
 * cases cover case and trailing-dot folding, IP entries versus DNS entries, single-label
 * wildcards, and malformed names.
 */
package app.tls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.Test;

/** HostnameMatcher against the subject alternative names of certificates made here. */
public class HostnameMatcherTest {
    private static X509Certificate cert(String... sans) throws Exception {
        KeyPair keys = TestCerts.keys();
        return TestCerts.cert("server", keys.getPublic(), "server", keys.getPrivate(), sans);
    }

    /**
     * Every method of the proxy behaves the same way. If peer is an Exception it is thrown;
     * otherwise peer is returned as a one-element certificate array. The tests use the proxy only
     * as the session passed to verify.
     */
    private static SSLSession session(Object peer) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
                new Class<?>[] {SSLSession.class}, (proxy, method, args) -> {
                    if (peer instanceof Exception) {
                        throw (Exception) peer;
                    }
                    return new Certificate[] {(Certificate) peer};
                });
    }

    @Test
    public void verifiesSessionByDnsAndIpNames() throws Exception {
        SSLSession session = session(cert("dns:example.com", "ip:10.0.0.1"));

        assertTrue(HostnameMatcher.INSTANCE.verify("example.com", session));
        // Upper case and one trailing dot on the host are ignored when it is compared with the dns
        // entry.
        assertTrue(HostnameMatcher.INSTANCE.verify("Example.COM.", session));
        assertTrue(HostnameMatcher.INSTANCE.verify("10.0.0.1", session));
        // An ip entry matches only its exact address.
        assertFalse(HostnameMatcher.INSTANCE.verify("10.0.0.2", session));
        // A plain dns entry does not cover subdomains.
        assertFalse(HostnameMatcher.INSTANCE.verify("www.example.com", session));
    }

    @Test
    public void unverifiedPeerOrCertWithoutNamesFails() throws Exception {
        assertFalse(HostnameMatcher.INSTANCE.verify("example.com",
                session(new SSLPeerUnverifiedException("no peer"))));
        // A certificate with no names matches nothing; cert then writes no extension at all.
        assertFalse(HostnameMatcher.matchesHostname("example.com", cert()));
    }

    @Test
    public void ipAddressMatchesOnlyIpEntries() throws Exception {
        // A dotted-quad host is compared only with ip entries, so a dns entry holding the same
        // text does not match.
        assertFalse(HostnameMatcher.matchesHostname("10.0.0.1", cert("dns:10.0.0.1")));
    }

    @Test
    public void wildcardCoversExactlyOneLeftmostLabel() throws Exception {
        X509Certificate wildcard = cert("dns:*.example.com.");

        assertTrue(HostnameMatcher.matchesHostname("a.example.com", wildcard));
        assertFalse(HostnameMatcher.matchesHostname("b.a.example.com", wildcard));
        assertFalse(HostnameMatcher.matchesHostname("example.com", wildcard));
        // A partial-label wildcard (w*) and a wildcard with nothing after its dot both fail to
        // match.
        assertFalse(HostnameMatcher.matchesHostname("www.example.com", cert("dns:w*.example.com", "dns:*.")));
    }

    @Test
    public void malformedNamesNeverMatch() throws Exception {
        // The well-formed dns entry sits beside two malformed ones. The last assertion therefore
        // shows that bad entries are skipped rather than spoiling the whole certificate.
        X509Certificate cert = cert("dns:.example.com", "dns:example.org..", "dns:example.com");

        assertFalse(HostnameMatcher.matchesHostname(".example.com", cert));
        assertFalse(HostnameMatcher.matchesHostname("example.com..", cert));
        // example.org appears only with a double trailing dot, which is not folded into a match.
        assertFalse(HostnameMatcher.matchesHostname("example.org", cert));
        assertTrue(HostnameMatcher.matchesHostname("example.com", cert));
    }
}
