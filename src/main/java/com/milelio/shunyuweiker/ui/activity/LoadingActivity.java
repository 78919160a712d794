package com.milelio.shunyuweiker.ui.activity;

import com.milelio.shunyuweiker.base.BaseActivity;

/**
 * 过渡页
 */
public class LoadingActivity extends BaseActivity {
}
