/*
 * Screen with no behaviour of its own beyond what BaseActivity provides.
 */
package com.mivalio.modules.customerSubscription;

import com.mivalio.BaseActivity;

public class CustomerSubscriptionActivity extends BaseActivity {
}
