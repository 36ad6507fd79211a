/*
 * Adds no members; everything comes from the BaseActivity it extends.
 */
package com.mivalio;

public class LoyalityPointsActivity extends BaseActivity {
}
