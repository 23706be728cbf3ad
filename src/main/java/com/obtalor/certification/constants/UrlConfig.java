/*
 * Builds the certification service endpoints by appending paths to API_CERTIFICATION. The endpoint
 * constants are computed once at class initialization, so later assignments to API_CERTIFICATION
 * do not change them.
 */
package com.obtalor.certification.constants;

public class UrlConfig {
	public static String API_CERTIFICATION = "https://certification.example/";
	public static final String URL_GET_SFCARD = API_CERTIFICATION
			+ "auth/auth";
	public static final String URL_GET_USER_START = API_CERTIFICATION
			+ "auth/checkAuth";
	public static final String URL_GET_SMS_CODE = API_CERTIFICATION
			+ "user/sms";
	public static final String URL_UPLOAD_CERDATA = API_CERTIFICATION
			+ "auth/uploadCer";
	public static final String URL_VERIFY_SMS_CODE = API_CERTIFICATION
			+ "user/smsVy";
}
