package com.ixdazo.feihua.activity;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
