// Stand-in for a serialization library's value with its own encoding (handled by a
// encoding.JsonEncoder.Converter).
package values;

public interface EncodableValue {
}
