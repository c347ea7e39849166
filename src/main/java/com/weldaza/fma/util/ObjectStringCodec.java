/*
 * Turns Serializable objects into strings and back using Java serialization, writing each byte as
 * two letters from 'a' to 'p', one per four-bit half; serialize(null) gives "" and deserialize of
 * null or "" gives null.
 */
package com.weldaza.fma.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectStringCodec {

	public static byte[] hexToBytes(String hex) {

		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i+=2) {
			bytes[i/2] = (byte) ((hex.charAt(i) - 'a') << 4);
			// Expects an even-length string from bytesToHex; odd length throws at charAt. For
			// "pp": 15 shifted left is 240, cast to -16, plus 15 is -1.
			bytes[i/2] += hex.charAt(i+1) - 'a';
		}

	    return bytes;

	}

	public static Object deserialize(String object) throws IOException, ClassNotFoundException {

		if (object == null || object.length() == 0) {
			return null;
		}

		byte[] buffer = hexToBytes(object);
		ByteArrayInputStream in = new ByteArrayInputStream(buffer);
		ObjectInputStream ois = new ObjectInputStream(in);

		return ois.readObject();
	}

	public static String bytesToHex(byte[] in) {

		final StringBuffer sb = new StringBuffer();

		for(int i = 0; i < in.length; ++i){
			sb.append((char) (((in[i] >> 4) & 0xf) + 'a'));
			sb.append((char) ((in[i] & 0xf) + 'a'));
		}

		return sb.toString();
	}

	public static String serialize(Serializable object) throws IOException {
		if (object == null) {
			return "";
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(out);
		os.writeObject(object);
		os.close();

		return bytesToHex(out.toByteArray());
	}

}
