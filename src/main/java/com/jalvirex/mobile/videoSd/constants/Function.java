/*
 * Parameter key names; each request puts FUNC_NO with its server function number.
 */
package com.jalvirex.mobile.videoSd.constants;

public class Function {

	public static final String FUNC_NO						=	"funcNo";
	public static final String FUNC_ID						=	"funcid";
}
