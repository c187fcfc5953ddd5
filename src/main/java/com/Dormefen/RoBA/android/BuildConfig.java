package com.Dormefen.RoBA.android;

/**
 * The build configuration.
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
