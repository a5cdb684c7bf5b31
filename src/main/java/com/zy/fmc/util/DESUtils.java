package com.zy.fmc.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding, the key's first 8 bytes as key and IV) in Base64, the form the
 * partner site takes a signed user id in.
 */
public class DESUtils {

	public static String encryptDES(String data, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		byte[] iv = new byte[8];
		// Only the first 8 key bytes count, and the same 8 bytes serve as both key and IV.
		System.arraycopy(keyBytes, 0, iv, 0, Math.min(8, keyBytes.length));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(iv)),
				new IvParameterSpec(iv));
		// NO_WRAP keeps the Base64 on one line, with no line breaks inside.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
