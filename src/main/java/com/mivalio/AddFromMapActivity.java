/*
 * A screen that adds nothing to what BaseActivity provides.
 */
package com.mivalio;

public class AddFromMapActivity extends BaseActivity {
}
