package com.brivovo.beiduodoctor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
