// Stand-in for the 360 game SDK's screen of the same name, which no registry serves: an empty
// Activity.
package com.qihoopay.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
