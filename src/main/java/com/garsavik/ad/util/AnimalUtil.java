package com.garsavik.ad.util;

/**
 * The ad module's name for foundation's AnimalUtil.
 */
public class AnimalUtil extends com.garsavik.foundation.util.animutil.AnimalUtil {
}
