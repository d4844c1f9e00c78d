// Stand-in for the in-app billing library (billing is not rebuilt): the base activity, with no
// purchase code.
package jp.seec.Kakin;

import android.app.Activity;

public class KakinActivity extends Activity {
}
