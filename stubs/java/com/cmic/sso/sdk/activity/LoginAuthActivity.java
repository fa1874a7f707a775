/*
 * Stand-in for the China Mobile one-key-login SDK (com.cmic.sso.sdk), which no package registry
 * serves. Written from the calls in this project only: the operator's auth page, which the SDK
 * watches for by type. The stand-in never opens it, since it has no number to show.
 */
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
