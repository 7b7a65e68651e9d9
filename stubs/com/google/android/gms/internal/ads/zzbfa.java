// Stand-in for an internal Google Ads protobuf helper: encoded sizes of varint fields (tag plus value).
package com.google.android.gms.internal.ads;

public class zzbfa {
    public static int zzq(int field, Integer value) {
        // A negative int32 is sign-extended to 64 bits, so it takes 10 bytes.
        return varintSize(field << 3) + varintSize(value.longValue());
    }

    public static int zzd(int field, Long value) {
        return varintSize(field << 3) + varintSize(value);
    }

    private static int varintSize(long v) {
        int size = 1;
        while ((v & ~0x7FL) != 0) {
            v >>>= 7;
            size++;
        }
        return size;
    }
}
