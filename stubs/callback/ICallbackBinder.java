// Stand-in for the custom-tabs session callback binder handed to ICustomTabsService.newSession.
package callback;

import android.os.Binder;

public class ICallbackBinder extends Binder {
    public static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";
}
