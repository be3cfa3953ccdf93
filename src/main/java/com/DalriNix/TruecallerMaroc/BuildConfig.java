package com.DalriNix.TruecallerMaroc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
