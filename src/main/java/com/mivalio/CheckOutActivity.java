/*
 * A screen with no members beyond those inherited from BaseActivity.
 */
package com.mivalio;

public class CheckOutActivity extends BaseActivity {
}
