/*
 * An activity holding only what BaseActivity supplies.
 */
package com.mivalio;

public class NotificationActivity extends BaseActivity {
}
