/*
 * Converts objects to and from Base64 text of Java serialization so they can be stored as strings.
 * serialize produces the text. deserializeStream returns a stream, and the caller reads the object
 * back from it with readObject.
 */
package com.service.pushservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class ObjectStringCodec {
	
	/**
	 * Decodes the Base64 text and wraps the bytes in an ObjectInputStream. If the stream header
	 * can't be read, the exception is printed and null is returned, so callers get null instead of
	 * an exception.
	 */
	public static ObjectInputStream deserializeStream(String serializedString){
		byte[] bytes = Base64.decodeBase64(serializedString.getBytes());

		InputStream is = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(is);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ois;
	}

	/**
	 * Return a serialized string to represent an object.
	 */
	public static String serialize(Object obj) {
		OutputStream out = new ByteArrayOutputStream(1024);
		ObjectOutputStream os;
		try {
			// Any IOException while writing yields null rather than a string.
			os = new ObjectOutputStream(out);
			os.writeObject(obj);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return new String(Base64.encodeBase64(((ByteArrayOutputStream) out)
				.toByteArray()));
	}

}
