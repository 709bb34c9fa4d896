/*
 * Adds no behavior to the support-library FileProvider and only supplies a class of its own.
 */
package com.garsavik.ad.v2.config;

import android.support.v4.content.FileProvider;

public class MiFileProvider extends FileProvider {

}
