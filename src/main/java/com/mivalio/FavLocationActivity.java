/*
 * Inherits BaseActivity's getStrings and mActivity, adding nothing further.
 */
package com.mivalio;

public class FavLocationActivity extends BaseActivity {
}
