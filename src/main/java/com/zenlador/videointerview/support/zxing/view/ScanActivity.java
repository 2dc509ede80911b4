package com.zenlador.videointerview.support.zxing.view;

import android.app.Activity;
import android.os.Handler;

import com.zbar.lib.CameraManager;

/**
 * 扫描界面的基类，DecodeThread和DecodeHandler通过它取得结果Handler和相机
 */
public abstract class ScanActivity extends Activity {

    /**
     * Receives R.id.decode_succeeded and R.id.decode_failed from DecodeHandler; null drops them.
     */
    public abstract Handler getHandler();

    /**
     * Its buildLuminanceSource crops each preview frame to the scan frame.
     */
    public abstract CameraManager getCameraManager();

}
