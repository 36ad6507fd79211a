/*
 * Base screen for the app's activities. getStrings lets configured language strings override app
 * resources, and mActivity gives inner callbacks a handle on the activity.
 */
package com.mivalio;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.mivalio.appdata.StorefrontCommonData;

public class BaseActivity extends AppCompatActivity {
    protected Activity mActivity = this;

    public String getStrings(int resourceId) {
        return StorefrontCommonData.getString(this, resourceId);
    }
}
