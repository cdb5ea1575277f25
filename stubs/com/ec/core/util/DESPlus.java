package com.ec.core.util;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 替代实现（stand-in）：平台 com.ec.core 的DES工具类，任何仓库均不提供。
 * 用密钥的前8个字节做DES加密，结果为小写十六进制，可直接放在URL中。
 */
public class DESPlus {

	private final Cipher encryptCipher;

	public DESPlus(String key) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
	}

	public String encrypt(String str) throws Exception {
		return HexFormat.of().formatHex(encryptCipher.doFinal(str.getBytes(StandardCharsets.UTF_8)));
	}
}
