// Stand-in for the Adfurikun movie-reward SDK (an ad service, not rebuilt): the bridge follows the
// activity's lifecycle and does nothing.
package jp.tjkapp.adfurikun.moviereward.cocos2dx;

import android.app.Activity;

public class AdfurikunRewardActivityBridge {
    public AdfurikunRewardActivityBridge(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
