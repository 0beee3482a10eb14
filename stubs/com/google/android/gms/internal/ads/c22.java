// Stand-in for a Google Mobile Ads SDK internal object that is checked for null before use.
package com.google.android.gms.internal.ads;

public class c22 {
}
