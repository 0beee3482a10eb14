// Stand-in for an ads SDK consumer interface: handed one object.
package com.google.android.gms.internal.ads;

public interface mq2 {
    void e(Object o);
}
