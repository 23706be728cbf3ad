package com.obtalor.certification.utils;

/**
 * "DATA$" marks text that the product hides from a reader. By the owner's rule this project ships
 * no decoder for it: Encryption always refuses, so FJFile.readToString returns null and
 * FileUtil.getProperty returns empty Properties for such a file, through their own catch blocks.
 */
public class Encrypt {
	public static String Encryption(String text, int key) {
		throw new UnsupportedOperationException("encoded data is not decoded");
	}
}
