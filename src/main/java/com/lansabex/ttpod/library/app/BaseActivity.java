/*
 * Reports each activity's lifecycle to the shared ActivityStack: registered when created, pushed
 * as current when resumed, marked paused when paused and unregistered when destroyed. Each report
 * follows the super call, so the stack hears of a state only after the framework has entered it.
 */
package com.lansabex.ttpod.library.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lansabex.ttpod.library.activity.ActivityStack;

/**
 * 所有界面的基类：keeps the activity stack up to date through the lifecycle.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().pushCurrent(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStack.getInstance().setPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().unregister(this);
    }
}
