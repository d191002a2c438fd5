package com.valvalio.ech.woxin.config;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization to and from a Base64 text, for objects kept in preferences.
 */
public class SerializeUtil {

	/**
	 * Returns null if the object cannot be serialized.
	 */
	public static String serialize(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The stream to read the object from, with readObject.
	 */
	public static ObjectInputStream deserialize(String text) throws IOException {
		byte[] data = Base64.decode(text, Base64.DEFAULT);
		return new ObjectInputStream(new ByteArrayInputStream(data));
	}
}
