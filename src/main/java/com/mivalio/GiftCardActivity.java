/*
 * A BaseActivity subclass with no fields or methods of its own.
 */
package com.mivalio;

public class GiftCardActivity extends BaseActivity {
}
