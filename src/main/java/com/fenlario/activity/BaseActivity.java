package com.fenlario.activity;

/** The older module's activities, which are the app's activities. */
public class BaseActivity extends com.valvanor.jiangsunantong.ui.BaseActivity {
}
