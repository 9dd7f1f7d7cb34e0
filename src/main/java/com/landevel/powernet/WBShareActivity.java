/*
 * Empty subclass whose behaviour all comes from Umeng's WBShareCallBackActivity.
 */
package com.landevel.powernet;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
