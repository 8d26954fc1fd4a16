package com.app.fas;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
