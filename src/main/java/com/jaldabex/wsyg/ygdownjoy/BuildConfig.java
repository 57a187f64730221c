package com.jaldabex.wsyg.ygdownjoy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
