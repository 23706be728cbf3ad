/*
 * Plain holder for a status code, a message and the AccUser it concerns.
 */
package com.obtalor.gamecenter.sdk.acc;

public class AccReturnInfo {
	public int status;
	public String message;
	public AccUser muser;
}
