/*
 * File and stream helpers that catch their own exceptions, print the stack trace and report
 * failure as null, "" or false instead of throwing. Text reads build on readbyte or on the stream
 * form of read. Writes, copies and renames create missing parent directories first. copy, xcopy
 * and delete walk directory trees recursively. The getFile* lookups match names in a single
 * directory against a regular expression.
 */
package com.obtalor.certification.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class FJFile {
	private final static String CHARSET = "UTF-8";
	/**
	 * UTF-8 read
	 * @param filePath
	 * @return string
	 */
	public static  String readToString(String filePath){
		return readToString(filePath,CHARSET);
	}
	public static  String readToString(String filePath,String charsetName){
		return readToString(filePath,charsetName,true);
	}
	/**
	 * Returns null when the file can't be read, because new String(null) throws and is caught. A
	 * null or empty charset uses the platform default. With isencrypt set, text that begins with
	 * "DATA$" has those five characters removed and the rest passed through Encrypt.Encryption.
	 */
	public static  String readToString(String filePath,String charsetName,boolean isencrypt){
		try{
			byte[] data = readbyte(filePath);
			String tmp = null;
			if(charsetName == null || charsetName.equals("")){
				tmp = new String(data);
			}else{
				tmp = new String(data,charsetName);
			}
			if(isencrypt && tmp.startsWith("DATA$"))
				tmp = Encrypt.Encryption(tmp.substring(5),-0x10001);
			return tmp;
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * read binary data from file.
	 * @param filePath
	 * @return byte[]
	 */
	public static byte[] readbyte(String filePath){
		byte[] rval = null;
		try (FileInputStream input = new FileInputStream(filePath)){
			rval = readbyte(input);
		}catch (Exception e){
			e.printStackTrace();
		}
		return rval;
	}
	/**
	 * read binary data from stream.
	 * @param input
	 * @return byte[]
	 */
	public static byte[] readbyte(InputStream input){
		byte[] rval = null;
		try{
			int len = -1;

			ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
			byte[] cache = new byte[1024];
			while ((len = input.read(cache)) != -1) {
				byteArr.write(cache, 0, len);
			}
			rval = byteArr.toByteArray();
			byteArr.flush();
			byteArr.close();
			input.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return rval;
	}
	/**
	 * UTF-8 read.
	 * @param filePath.
	 * @return string
	 */
	public static String read(String filePath){
		return read(filePath,CHARSET);
	}
	public static String read(InputStream inputStream){
		return read(inputStream,CHARSET);
	}
	/**
	 * Returns "" when the file does not exist.
	 */
	public static String read(String filePath,String charset){
		String rval = "";
		try {
			FileInputStream fis = new FileInputStream(filePath);
			rval = read(fis,charset);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return rval;
	}
	/**
	 * read data from stream with charset.
	 * @param inputStream
	 * @param charset
	 * @return string
	 */
	public static String read(InputStream inputStream,String charset){
		StringBuffer sb = new StringBuffer();
		try (InputStreamReader in = new InputStreamReader(inputStream,charset)) {
			char[] buf = new char[1024];
			int len;
			while((len = in.read(buf)) != -1){
				sb.append(buf, 0, len);
			}
			in.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString().trim();
	}
	public static boolean write(String filepath,String content){
		return write(filepath,content,CHARSET);
	}
	/**
	 * write content to file.
	 * @param filepath
	 * @param content
	 * @param charset
	 * @return boolean
	 */
	public static boolean write(String filepath,String content,String charset){
		return write(filepath,content,charset,false);
	}
	/**
	 * With append false, existing content is replaced; with true, the content is added at the end.
	 * Any exception gives false.
	 */
	public static boolean write(String filepath,String content,String charset,boolean append){
		try{
			File file = new File(filepath);
			if(!file.exists()){
				// The absolute path has a parent even for a bare file name.
				file.getAbsoluteFile().getParentFile().mkdirs();
				file.createNewFile();
			}
			try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filepath,append),charset)) {
				writer.write(content);
				writer.flush();
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * copy file.
	 * @param source
	 * @param target
	 * @return boolean
	 */
	public static boolean copy(String source,String target){
		File fileSrc = new File(source);
		if(!fileSrc.exists() || !fileSrc.isFile())
			return false;
		File fileTar = new File(target);
		fileTar.getAbsoluteFile().getParentFile().mkdirs();
		try(BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileSrc.getAbsolutePath()));
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileTar.getAbsolutePath()))){
			int len;
			byte[] b = new byte[1024];
			while((len = in.read(b)) != -1){
				out.write(b, 0, len);
			}
			out.flush();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * copy directory from source to target.
	 * @param srcDir
	 * @param tarDir
	 * @return boolean
	 */
	public static boolean xcopy(String srcDir,String tarDir){
		File fileSrc = new File(srcDir);
		File fileTar = new File(tarDir);
		if(!fileSrc.exists() || !fileSrc.isDirectory()){
			return false;
		}

		fileTar.mkdirs();
		File[] list = fileSrc.listFiles();
		boolean flag = true;
		if(list != null)
			for(File file:list){
				String tmp = fileTar.getAbsolutePath() + "/" + file.getName();
				if(file.isDirectory()){
					flag = xcopy(file.getAbsolutePath(),tmp);
				}else if(file.isFile()){
					flag = copy(file.getAbsolutePath(), tmp);
				}
				if(!flag){
					return false;
				}
			}
		return flag;
	}

	/**
	 * An existing target is deleted before the rename is attempted.
	 */
	public static boolean rename(String source,String target){
		File fileSrc = new File(source);
		File fileTar = new File(target);
		if(!fileSrc.exists()){
			return false;
		}
		if(fileTar.exists()){
			fileTar.delete();
		}
		fileTar.getAbsoluteFile().getParentFile().mkdirs();

		return fileSrc.renameTo(fileTar);
	}
	
	/**
	 * delete the file or directory.
	 * @param path
	 * @return boolean
	 */
	public static boolean delete(String path){
		boolean flag = true;
		File file = new File(path);
		if(file.exists()){
			if(file.isDirectory()){
				File[] list = file.listFiles();
				if(list != null)
					for(File f:list){
						if(!delete(f.getAbsolutePath())){
							flag = false;
						}
					}
			}
			if(!file.delete()){
				return false;
			}
		}else{
			return false;
		}
		return flag;
	}
	/**
	 * get file with name starts.
	 * @param baseDir
	 * @param startName
	 * @return File
	 */
	public static File getFileStartsWith(String baseDir,final String startName){
		return getFileStartsWith(baseDir,startName,"_");
	}
	/**
	 * Matches a name equal to startName or starting with startName + split. For example, with "a"
	 * and "_" it matches "a" and "a_1" but not "ab".
	 */
	public static File getFileStartsWith(String baseDir,final String startName,final String split){
		String pattern = "^(" + Pattern.quote(startName) + "|" + Pattern.quote(startName + split) + ".*)";
		return getFileWithPattern(baseDir,pattern);

	}
	public static File getFileEndsWith(String baseDir,final String endName){
		// Quoting makes characters such as "." in endName match literally.
		String pattern = ".*?" + Pattern.quote(endName) + "$";
		return getFileWithPattern(baseDir,pattern);
	}
	/**
	 * Looks only in baseDir itself, not in its subdirectories. Returns the first match in
	 * listFiles order, or null if baseDir is not a directory or no name matches.
	 */
	public static File getFileWithPattern(String baseDir,final String pattern){
		File file = new File(baseDir);
		if(file.isDirectory()){
			File[] list = file.listFiles();
			for(File f:list){
				if(f.getName().matches(pattern)){
					return f;
				}
			}
		}
		return null;
	}


}
