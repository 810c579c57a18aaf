/*
 * An activity whose behaviour all comes from HostActivity.
 */
package com.quarenex.crop;

import app.billing.HostActivity;

public class CropMainActivity extends HostActivity {
}
