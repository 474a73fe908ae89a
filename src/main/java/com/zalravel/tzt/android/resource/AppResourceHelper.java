/*
 * Extends ResourceUtil without adding any members of its own.
 */
package com.zalravel.tzt.android.resource;

import com.zalravel.tzt.android.widget.common.util.ResourceUtil;

public class AppResourceHelper extends ResourceUtil {
	
}
