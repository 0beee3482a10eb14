// Stand-in for the cipher-engine factory interface of the crypto library bundled in the Google
// Mobile Ads SDK: builds an engine (e.g. a javax.crypto.Cipher) for an algorithm, from a provider.
package com.google.android.gms.internal.ads;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface dd2 {
    Object b(String algorithm, Provider provider) throws GeneralSecurityException;
}
