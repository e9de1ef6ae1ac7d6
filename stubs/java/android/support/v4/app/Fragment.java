// Stand-in for the old support library's Fragment, which ARouter 1.5.2 names (for an instanceof
// and setArguments) and no registry here serves; the app's fragments are androidx ones.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    /**
     * Arguments are dropped here; the support Fragment keeps them.
     */
    public void setArguments(Bundle args) {
    }
}
