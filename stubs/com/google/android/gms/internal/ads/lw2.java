// Stand-in for the media player's loader of an optional extension class (bundled in the Google
// Mobile Ads SDK): gives the constructor of an extractor that may be absent at run time.
package com.google.android.gms.internal.ads;

import java.lang.reflect.Constructor;

public interface lw2 {
    Constructor a_7() throws ClassNotFoundException, NoSuchMethodException;
}
