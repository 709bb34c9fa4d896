package com.garsavik.foundation.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Template activity: {@link #beforeInitView()} runs before the content view
 * ({@link #getContentView()}) is set, {@link #initView()} after it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeInitView();
        setContentView(getContentView());
        initView();
    }

    protected abstract int getContentView();

    protected void beforeInitView() {
    }

    protected void initView() {
    }

    /**
     * Whether the status bar takes the app's colour.
     */
    protected boolean hasStatusBarColor() {
        return true;
    }

    protected View getViewById(int id) {
        return findViewById(id);
    }
}
