package com.zalraro.vediaplayer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
