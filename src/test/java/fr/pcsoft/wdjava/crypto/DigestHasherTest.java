/*
 * Checks a digest hasher against fixed digests, and checks keyed ciphers for a round trip and for
 * two encryptions of the same data that differ, comparing bytes through the hex helper.
 */
package fr.pcsoft.wdjava.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DigestHasherTest {

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xFF gives a value from 0 to 255, so each byte prints as exactly two hex digits.
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	@Test
	public void theCustomAlgorithmIsTheProjectsMd4() throws Exception {
		// The name of the custom algorithm is a hidden string (read as ""): it selects the project's MD4 digest
		DigestHasher hasher = new DigestHasher("");
		assertEquals("a448017aaf21d8525fc10ae87aa6729d", hex(hasher.transform("abc".getBytes(StandardCharsets.US_ASCII))));
		// An empty input still gives a full 16-byte digest, 32 hex digits.
		assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", hex(hasher.transform(new byte[0])));
	}

	@Test
	public void aKeyedCipherRoundTripsAndUsesAFreshIv() throws Exception {
		byte[] data = "Données à chiffrer".getBytes(StandardCharsets.UTF_8);
		CryptoTransform cipher = new KeyedCipherTransform("clé");
		byte[] first = cipher.encrypt(data);
		byte[] second = cipher.encrypt(data);
		// Encrypting the same data twice with one cipher must give different bytes.
		assertNotEquals(hex(first), hex(second));
		// A CipherTransform built with the same key decrypts what the KeyedCipherTransform wrote,
		// and PlainTransform must round-trip as well.
		assertArrayEquals(data, new CipherTransform("clé").decrypt(first));
		assertArrayEquals(data, new PlainTransform().decrypt(new PlainTransform().encrypt(data)));
	}
}
