// Stand-in for the ads SDK's protobuf "invalid protocol buffer" exception.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class lf2 extends IOException {
    public lf2(String message) {
        super(message);
    }
}
