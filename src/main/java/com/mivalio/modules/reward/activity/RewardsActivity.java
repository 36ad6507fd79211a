/*
 * Screen that only inherits what BaseActivity provides.
 */
package com.mivalio.modules.reward.activity;

import com.mivalio.BaseActivity;

public class RewardsActivity extends BaseActivity {
}
