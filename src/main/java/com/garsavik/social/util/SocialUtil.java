/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.garsavik.social.util;

public class SocialUtil {
}
