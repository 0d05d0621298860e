/*
 * Declares an Activity subclass with no body, inheriting all behaviour unchanged.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;

public class StubActivity extends Activity {

}
