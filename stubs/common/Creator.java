package common;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Stand-in for a crypto engine factory: makes the object for an algorithm and provider. */
public interface Creator {
    Object createKeyAgreement(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
