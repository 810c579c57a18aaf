package app.certs;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/** Turns a peer's raw certificate chain into the chain that is actually trusted. */
public abstract class ChainCleaner {
    /** Returns the chain from the leaf up to a trusted certificate, or throws if there is none. */
    public abstract List cleanChain(String hostname, List chain) throws SSLPeerUnverifiedException;
}
