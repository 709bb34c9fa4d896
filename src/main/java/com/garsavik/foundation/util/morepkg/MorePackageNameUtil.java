package com.garsavik.foundation.util.morepkg;

/**
 * The app's name for the package-name mapping, which lives in the oaid module.
 */
public class MorePackageNameUtil extends com.garsavik.sdk.a.oaid.core.utils.MorePackageNameUtil {
}
