/*
 * Only launches AppActivity through setup() and asserts nothing, so it fails only if starting the
 * activity throws.
 */
package org.cocos2dx.cpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android's launcher does: AppActivity created, started and resumed. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }
}
