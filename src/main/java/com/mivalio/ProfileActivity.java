/*
 * Nothing is added here; its behaviour is BaseActivity's alone.
 */
package com.mivalio;

public class ProfileActivity extends BaseActivity {
}
