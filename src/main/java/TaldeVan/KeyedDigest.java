/*
 * Runs a Bouncy Castle BLAKE2s digest behind the MessageDigest API, keyed as a MAC when a key is
 * given. The name only labels the MessageDigest.
 */
package TaldeVan;

import java.security.MessageDigest;
import org.bouncycastle.crypto.Digest;

// A MessageDigest, optionally keyed, that hands on to Bouncy Castle.
public class KeyedDigest extends MessageDigest {
	private final Digest digest;

	public KeyedDigest(String name, byte[] key) {
		super(name);
		digest = key == null ? new org.bouncycastle.crypto.digests.Blake2sDigest() : new org.bouncycastle.crypto.digests.Blake2sDigest(key);
	}

	@Override
	protected void engineUpdate(byte input) {
		digest.update(input);
	}

	@Override
	protected void engineUpdate(byte[] input, int offset, int len) {
		digest.update(input, offset, len);
	}

	@Override
	protected byte[] engineDigest() {
		byte[] out = new byte[digest.getDigestSize()];
		digest.doFinal(out, 0);
		// doFinal also resets the BLAKE2s state, so the digest can take new input after each
		// result.
		return out;
	}

	@Override
	protected void engineReset() {
		digest.reset();
	}
}
