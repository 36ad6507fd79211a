/*
 * Extends BaseActivity without declaring any fields or methods.
 */
package com.mivalio;

public class PaymentMethodActivity extends BaseActivity {
}
