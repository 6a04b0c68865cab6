/*
 * Stand-in for the Cocos2d-x engine's activity, which is not part of this project: a plain Activity
 * whose GL thread is the caller's thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        // The runnable runs at once here, while the engine queues it for its render thread.
        runnable.run();
    }
}
