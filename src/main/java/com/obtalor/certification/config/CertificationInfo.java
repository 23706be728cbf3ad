/*
 * One shared holder for the current user's certification flag, age and name.
 */
package com.obtalor.certification.config;

/** 当前用户的实名信息 */
public class CertificationInfo {
	public static final CertificationInfo Instance = new CertificationInfo();

	public boolean isCertification = false;
	public int userage = 0;
	public String username = "";
}
