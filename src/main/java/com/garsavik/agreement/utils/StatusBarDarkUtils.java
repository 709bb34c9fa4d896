package com.garsavik.agreement.utils;

import com.garsavik.foundation.util.StatusBarUtil;

/**
 * The agreement module's name for StatusBarUtil.
 */
public class StatusBarDarkUtils extends StatusBarUtil {
}
