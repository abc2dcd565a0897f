// Stand-in for the Unicom SDK's application base (the Unicom SDK is not served here): the app's
// BaseApplication extends it, and the stand-in adds nothing to android.app.Application.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
