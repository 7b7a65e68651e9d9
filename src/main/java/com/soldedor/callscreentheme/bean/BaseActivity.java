package com.soldedor.callscreentheme.bean;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen. The design TabLayout needs the AppCompat theme that it brings.
 */
public class BaseActivity extends AppCompatActivity {
}
