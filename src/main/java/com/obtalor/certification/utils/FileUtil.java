/*
 * Loads key-value settings from an app asset into Properties, passing content that begins with
 * "DATA$" through Encrypt.Encryption first. getDefaultConfig loads payment_res/config.txt once
 * into the static mDefaultConfig and answers later lookups from it.
 */
package com.obtalor.certification.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;

public class FileUtil {
	
	public static Properties mDefaultConfig = null;
	
	private static final String PAYMENT_CONFIG = "payment_res/config.txt";
	
	public static String getDefaultConfig(Context context,String key,String defval){
		// getProperty never returns null, so after the first call the file is never reread, even
		// if that load failed and left the Properties empty.
		if(mDefaultConfig == null){
			mDefaultConfig = getProperty(context,PAYMENT_CONFIG);
		}
		if(mDefaultConfig != null){
			return mDefaultConfig.getProperty(key, defval);
		}else{
			return defval;
		}
	}
	public static Properties getProperty(Context context, String filename) {
		Properties prop = new Properties();
		try {
			InputStream inputStream = context.getAssets().open(filename);
			
			String data = FJFile.read(inputStream);
			if(data.startsWith("DATA$")){
				data = Encrypt.Encryption(data.substring(5), -0x10001);
				StringReader reader = new StringReader(data);
				prop.load(reader);
				reader.close();
			}else{
				prop.load(new StringReader(data));
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prop;
	}
	public static String getString(Context context,String filepath,String name,String defval){
		Properties prop = getProperty(context, filepath);
		// Rereads the file on every call. defval must be non-null when name may be absent, because
		// trim is called on the result.
		return prop.getProperty(name, defval).trim();
	}
}
