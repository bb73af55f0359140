package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.jupiter.api.*;

/** The start path: the licence check and the early access gate. */
class StartTest {

	@Test
	void everyLicenceKeyIsRefused() throws Exception {
		String name = "Ada Lovelace", email = "ada@example.org";
		// A well-formed key signed with a key pair that is not the maker's.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		KeyPair pair = generator.generateKeyPair();
		for (ProductEdition edition : ProductEdition.values()) {
			Signature signer = Signature.getInstance("SHA256withECDSA");
			signer.initSign(pair.getPrivate());
			signer.update(edition.name().getBytes(StandardCharsets.UTF_8));
			signer.update((name + email).getBytes(StandardCharsets.UTF_8));
			String forged = Base64.getEncoder().encodeToString(signer.sign());

			assertNull(LicenseManager.matchLicense(name, email, forged), edition.name());
		}
		assertNull(LicenseManager.matchLicense(name, email, ""));
		assertNull(LicenseManager.matchLicense(name, email, "ABCD-EFGH-1234-5678"));
	}

	@Test
	void onlyANormalReleaseStartsWithoutALicence() {
		// SyviDorB exits for an unlicensed user when the label is not empty.
		assertEquals("", new Version("3.7.1", (byte) 0).label);
		assertFalse(new Version("3.7.1", (byte) 1).label.isEmpty());
	}
}
