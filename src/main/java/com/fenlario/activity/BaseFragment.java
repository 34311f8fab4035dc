package com.fenlario.activity;

/** The older module's fragments, which are the app's fragments. */
public class BaseFragment extends com.valvanor.jiangsunantong.ui.fragment.BaseFragment {
}
