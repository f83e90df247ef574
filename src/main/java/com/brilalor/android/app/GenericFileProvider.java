/*
 * Subclasses FileProvider without overriding anything, inheriting all its behavior.
 */
package com.brilalor.android.app;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
