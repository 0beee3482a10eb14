package app.customtabs;

import android.os.IInterface;

/**
 * Binder interface of a custom tabs session callback. ICustomTabsService sends it as its binder,
 * or a null binder when there is none.
 */
public interface ICustomTabsCallback extends IInterface {
}
