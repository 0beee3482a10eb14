// Stand-in for the ads SDK's offline-signal protobuf message: parsed from the protobuf wire format.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every field is kept as a raw entry (number, wire type, value) and toByteArray gives back the
 * parsed input bytes, whereas a generated protobuf message keeps typed members and serializes them
 * again.
 */
public final class qp {
    /** One field as read from the wire: number, wire type, and its value (Long or byte[]). */
    public static final class Field {
        public final int number;
        public final int wireType;
        public final Object value;

        Field(int number, int wireType, Object value) {
            this.number = number;
            this.wireType = wireType;
            this.value = value;
        }
    }

    public final List<Field> fields;
    private final byte[] bytes;

    private qp(List<Field> fields, byte[] bytes) {
        this.fields = fields;
        this.bytes = bytes;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    /** Parses serialized bytes; malformed input (bad tag, truncated value, group) throws lf2. */
    public static qp I(byte[] data) throws lf2 {
        if (data == null) {
            throw new lf2("null data");
        }
        List<Field> fields = new ArrayList<>();
        int[] pos = {0};
        while (pos[0] < data.length) {
            long tag = readVarint(data, pos);
            int number = (int) (tag >>> 3);
            int wireType = (int) (tag & 7);
            if (number <= 0) {
                throw new lf2("Protocol message contained an invalid tag (zero).");
            }
            Object value;
            switch (wireType) {
                case 0:
                    value = readVarint(data, pos);
                    break;
                case 1:
                    value = readFixed(data, pos, 8);
                    break;
                case 2: {
                    long length = readVarint(data, pos);
                    if (length < 0 || length > data.length - pos[0]) {
                        throw new lf2("While parsing a protocol message, the input ended unexpectedly.");
                    }
                    value = Arrays.copyOfRange(data, pos[0], pos[0] + (int) length);
                    pos[0] += (int) length;
                    break;
                }
                case 5:
                    value = readFixed(data, pos, 4);
                    break;
                // Wire type 3 (start group) lands here and throws, unlike protobuf-java, where a
                // start-group tag is a valid wire type and the parser reads or skips the whole
                // group.
                default:
                    throw new lf2("Protocol message tag had invalid wire type.");
            }
            fields.add(new Field(number, wireType, value));
        }
        return new qp(fields, data.clone());
    }

    private static long readVarint(byte[] data, int[] pos) throws lf2 {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= data.length) {
                throw new lf2("While parsing a protocol message, the input ended unexpectedly.");
            }
            byte b = data[pos[0]++];
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new lf2("CodedInputStream encountered a malformed varint.");
    }

    private static long readFixed(byte[] data, int[] pos, int size) throws lf2 {
        if (data.length - pos[0] < size) {
            throw new lf2("While parsing a protocol message, the input ended unexpectedly.");
        }
        long result = 0;
        for (int i = 0; i < size; i++) {
            result |= (long) (data[pos[0]++] & 0xff) << (8 * i);
        }
        return result;
    }
}
