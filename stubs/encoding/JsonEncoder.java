// Stand-in for a serialization library's JSON encoder; a Converter turns a value that knows how to
// encode itself into a JSON-ready object.
package encoding;

import values.EncodableValue;

public final class JsonEncoder {
    private JsonEncoder() {}

    public interface Converter {
        Object encode(EncodableValue value) throws Exception;
    }
}
