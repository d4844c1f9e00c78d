/*
 * Under Robolectric, each static callback that AppActivity would send to native code is replaced
 * by a method that appends a fixed tag, such as "prepared" or "share", to one shared list, so
 * tests can check which callbacks ran and in what order.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The game's C++ side as the tests see it: records which native callbacks AppActivity made. */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    /**
     * Static and unsynchronized; nothing here clears it, so it keeps entries from earlier tests
     * until a test clears it.
     */
    static final List<String> toCpp = new ArrayList<>();

    @Implementation
    protected static void onPrepareSuccess() {
        toCpp.add("prepared");
    }

    @Implementation
    protected static void onFailedPlaying() {
        toCpp.add("failed");
    }

    @Implementation
    protected static void onStartPlaying() {
        toCpp.add("started");
    }

    @Implementation
    protected static void onFinishedPlaying() {
        toCpp.add("finished");
    }

    @Implementation
    protected static void onAdClose() {
        toCpp.add("closed");
    }

    @Implementation
    protected static void postShareNotification() {
        toCpp.add("share");
    }

    @Implementation
    protected static void postNativeNotification() {
        toCpp.add("native");
    }
}
