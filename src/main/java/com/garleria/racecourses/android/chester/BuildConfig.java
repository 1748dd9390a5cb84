package com.garleria.racecourses.android.chester;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
