package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class DecryptorTest {
	private static final SecureRandom RANDOM = new SecureRandom();

	private static byte[] random(int n) {
		byte[] b = new byte[n];
		RANDOM.nextBytes(b);
		return b;
	}

	// IV followed by the JDK's ciphertext.
	private static byte[] encrypt(String transformation, byte[] key, int ivLength, byte[] plain) throws Exception {
		byte[] iv = random(ivLength);
		Cipher c = Cipher.getInstance(transformation);
		String alg = transformation.substring(0, transformation.indexOf('/'));
		AlgorithmParameterSpec spec = transformation.contains("GCM") ? new GCMParameterSpec(128, iv) : new IvParameterSpec(iv);
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg), spec);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(iv);
		out.write(c.doFinal(plain));
		return out.toByteArray();
	}

	private static Decryptor decryptor(byte[] key, String algName) {
		ByteQueue secret = new ByteQueue();
		secret.append(key);
		Decryptor d = new Decryptor();
		d.initDecryption(null, secret, algName);
		return d;
	}

	private static byte[] decrypt(byte[] key, String algName, byte[] data, ByteArrayOutputStream out) throws Exception {
		decryptor(key, algName).decryptStream(new ByteArrayInputStream(data), out);
		return out.toByteArray();
	}

	private static void roundTrip(String transformation, String algName, int keyLength, int ivLength, byte[] plain) throws Exception {
		byte[] key = random(keyLength);
		byte[] data = encrypt(transformation, key, ivLength, plain);
		assertArrayEquals(plain, decrypt(key, algName, data, new ByteArrayOutputStream()), algName);
	}

	@Test
	void decryptStreamGivesBackWhatTheJdkEncrypted() throws Exception {
		roundTrip("AES/CBC/PKCS5Padding", "AES256", 32, 16, "first message".getBytes(StandardCharsets.UTF_8));
		roundTrip("AES/CBC/PKCS5Padding", "AES256", 32, 16, random(20000));
		roundTrip("AES/CBC/PKCS5Padding", "AES128", 16, 16, "aes 128".getBytes(StandardCharsets.UTF_8));
		roundTrip("DES/CBC/PKCS5Padding", "DES", 8, 8, "des".getBytes(StandardCharsets.UTF_8));
		roundTrip("DESede/CBC/PKCS5Padding", "3DES", 24, 8, "triple des".getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void gcmPassesAuthenticAndRefusesTampered() throws Exception {
		roundTrip("AES/GCM/NoPadding", "AES256GCM", 32, 12, "authentic".getBytes(StandardCharsets.UTF_8));

		byte[] key = random(32);
		byte[] data = encrypt("AES/GCM/NoPadding", key, 12, "tampered".getBytes(StandardCharsets.UTF_8));
		data[14] ^= 1;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertThrows(CryptoException.class, () -> decrypt(key, "AES256GCM", data, out));
		assertEquals(0, out.size());
	}

	@Test
	void shortStreamAndFipsModeAreRefused() throws Exception {
		FtpException e = assertThrows(FtpException.class, () -> decrypt(random(16), "AES128", new byte[10], new ByteArrayOutputStream()));
		assertEquals("Cannot read IV", e.getMessage());

		CryptoConfig.fipsMode = true;
		try {
			e = assertThrows(FtpException.class, () -> decryptor(random(8), "DES"));
			assertEquals("DES is not supported in FIPS compliant mode.", e.getMessage());
			e = assertThrows(FtpException.class, () -> decryptor(random(24), "3DES"));
			assertEquals("3DES is not supported in FIPS compliant mode.", e.getMessage());
		} finally {
			CryptoConfig.fipsMode = false;
		}
	}

	@Test
	void bufferedHeaderDecryptsLikeTheJdk() throws Exception {
		byte[] key = random(32);
		Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// DER: SEQUENCE { OCTET STRING (41 bytes), INTEGER 1 } is 48 bytes: a 16-byte IV and two blocks.
		byte[] der = new byte[48];
		System.arraycopy(new byte[] {0x30, 0x2E, 0x04, 0x29}, 0, der, 0, 4);
		System.arraycopy(new byte[] {2, 1, 1}, 0, der, 45, 3);
		byte[] expected = null;
		// Byte 31 feeds the last block's final plain byte: one of 256 values pads validly.
		for (int c = 0; expected == null; c++) {
			der[31] = (byte) c;
			jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(der, 0, 16));
			try {
				expected = jdk.doFinal(der, 16, 32);
			} catch (javax.crypto.BadPaddingException e) {
			}
		}
		Decryptor d = decryptor(key, "AES256");
		d.writeHeader(new String(der, 4, 41, StandardCharsets.ISO_8859_1));
		d.finish();
		assertArrayEquals(expected, d.getResult());
	}

	@Test
	void blake2sMatchesRfc7693() throws Exception {
		Blake2sDigest d = new Blake2sDigest();
		assertEquals("508c5e8c327c14e2e1a72ba34eeb452f37458b209ed63a294d999b4c86675982",
				HexFormat.of().formatHex(d.digest("abc".getBytes(StandardCharsets.US_ASCII))));
		byte[] key = new byte[32];
		for (int i = 0; i < 32; i++)
			key[i] = (byte) i;
		assertEquals("48a8997da407876b3d79c0d92325ad3b89cbb754d86ab71aee047ad345fd2c49",
				HexFormat.of().formatHex(new Blake2sDigest(key).digest()));
	}
}
