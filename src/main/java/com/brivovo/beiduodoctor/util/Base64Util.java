/*
 * Wraps android.util.Base64 with DEFAULT flags to encode, decode and test strings, converting
 * bytes with the platform charset.
 */
package com.brivovo.beiduodoctor.util;

import android.util.Base64;

public class Base64Util {
	/**
	 * True only if decoding then re-encoding reproduces content exactly, including DEFAULT's line
	 * wrapping and trailing newline; undecodable input returns false.
	 */
	public static boolean checkBase64Encode(String content){
		boolean result = false;
		byte[] b;
		try{
			b = Base64.decode(content, Base64.DEFAULT);
		}catch(IllegalArgumentException e){
			return false;
		}
		String noBase64Str = new String(b);
		String base64Str = Base64.encodeToString(noBase64Str.getBytes(), Base64.DEFAULT);
		if(content.equals(base64Str)){
			result = true;
		}
		return result;
	}
	
	public static String encodeBase64(String content){
		return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
	}
	
	public static String decodeBase64(String content){
		String result = null;
		try{
			byte[] b = Base64.decode(content, Base64.DEFAULT);
			result = new String(b);
		}catch(Exception e){
			
		}
		return result; 
	}
	
}
