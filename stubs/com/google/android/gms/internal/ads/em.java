// Stand-in for the ads SDK's word hash used by the text shingling (32-bit MurmurHash3 of UTF-8).
package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;

public final class em {
    private em() {}

    public static int a(String word) {
        byte[] data = word.getBytes(StandardCharsets.UTF_8);
        int h = 0;
        int n = data.length & ~3;
        for (int i = 0; i < n; i += 4) {
            int k = (data[i] & 0xff) | (data[i + 1] & 0xff) << 8 | (data[i + 2] & 0xff) << 16 | (data[i + 3] & 0xff) << 24;
            h ^= mixK(k);
            h = Integer.rotateLeft(h, 13) * 5 + 0xe6546b64;
        }
        int k = 0;
        switch (data.length & 3) {
            case 3:
                k ^= (data[n + 2] & 0xff) << 16;
            case 2:
                k ^= (data[n + 1] & 0xff) << 8;
            case 1:
                k ^= data[n] & 0xff;
                h ^= mixK(k);
            default:
                break;
        }
        h ^= data.length;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h;
    }

    private static int mixK(int k) {
        k *= 0xcc9e2d51;
        k = Integer.rotateLeft(k, 15);
        return k * 0x1b873593;
    }
}
