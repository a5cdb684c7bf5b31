package com.do1.minaim.activity.chat.widght;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES (CBC, PKCS5 padding) as Base64 text: the content of secure messages, which the
 * app's clients seal and open with the same key, and the stored password of app type 5.
 */
public class Des3 {
	private static final String SECRET_KEY = "minaim-secure-message-key";
	private static final String IV = "01234567";
	private static final String ENCODING = "UTF-8";

	private static Cipher cipher(int mode) throws Exception {
		// DESedeKeySpec uses the first 24 bytes of the key and throws InvalidKeyException when
		// there are fewer.
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec),
				new IvParameterSpec(IV.getBytes(ENCODING)));
		return cipher;
	}

	public static String encode(String plainText) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(ENCODING));
		// NO_WRAP gives one line with no line breaks, which is what decode expects.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decode(String encryptText) throws Exception {
		// Throws on text that isn't Base64 or wasn't sealed with this key, because of bad padding.
		// Callers catch the exception.
		byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
		return new String(data, ENCODING);
	}
}
