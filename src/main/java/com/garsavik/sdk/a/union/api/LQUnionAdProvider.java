/*
 * Subclasses the support-library FileProvider and adds no behavior.
 */
package com.garsavik.sdk.a.union.api;

import android.support.v4.content.FileProvider;

public class LQUnionAdProvider extends FileProvider {
}
