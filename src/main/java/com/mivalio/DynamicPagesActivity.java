/*
 * Declares no members; it relies wholly on BaseActivity's behaviour.
 */
package com.mivalio;

public class DynamicPagesActivity extends BaseActivity {
}
