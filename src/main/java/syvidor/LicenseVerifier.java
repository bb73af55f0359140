package syvidor;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Checks a licence key: the key is the Base64 text of the maker's ECDSA signature (SHA-256) over
 * the edition's name followed by the owner's name and e-mail address. Only the maker's public key
 * can verify it.
 */
public final class LicenseVerifier {
	
	/**
	 * The maker's public key (X.509 encoding). It is not part of this source, so no licence
	 * verifies: every key entered is refused.
	 */
	private static final byte[] MAKER_KEY = new byte[0];
	
	/**
	 * Returns whether the licence key is the maker's signature for the edition and owner.
	 * A GeneralSecurityException means the check could not be made; the licence is then refused.
	 *
	 * @param edition the edition the licence would unlock.
	 * @param owner   the owner's name followed by the e-mail address.
	 * @param license the licence key as entered.
	 */
	public boolean verify(ProductEdition edition, String owner, String license)
	throws GeneralSecurityException {
		// Without the maker's key this throws InvalidKeySpecException, which refuses the licence.
		PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(MAKER_KEY));
		
		byte[] signature;
		try {
			// The MIME decoder skips the line breaks, spaces and dashes a key may be entered with.
			signature = Base64.getMimeDecoder().decode(license);
		}
		catch (IllegalArgumentException e) {
			return false;
		}
		
		Signature verifier = Signature.getInstance("SHA256withECDSA");
		verifier.initVerify(key);
		verifier.update(edition.name().getBytes(StandardCharsets.UTF_8));
		verifier.update(owner.getBytes(StandardCharsets.UTF_8));
		try {
			return verifier.verify(signature);
		}
		catch (java.security.SignatureException e) {
			// a key that is not a signature at all
			return false;
		}
	}
}
