/*
 * A BaseActivity subclass that declares no members.
 */
package com.mivalio;

public class ReferActivity extends BaseActivity {
}
