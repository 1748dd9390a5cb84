package com.garleria.racecourses.android.base.activity;

/**
 * The course map.
 */
public class MapActivity extends BaseActivity {
}
