// Stand-in for the in-app billing library (billing is not rebuilt): no purchase flow is ever under
// way here, so no activity result is the helper's.
package jp.seec.Kakin.util;

import android.content.Intent;

public class IabHelper {
    /** Answers whether the result belonged to a purchase flow and was handled. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
