/*
 * Carries only the members it inherits from BaseActivity.
 */
package com.mivalio;

public class WalletDetailsActivity extends BaseActivity {
}
