/*
 * Single-method callback that receives an activity result code and its Intent.
 */
package com.solmetec.maizuo.downloader.utils;

import android.content.Intent;

public interface ActForResultCallback {
    void onActivityResult(int resultCode, Intent data);
}
