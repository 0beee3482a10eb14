// Stand-in for a serialization library's object value (encoded as a JSON object of its fields).
package values;

public class ObjectValue extends MapValue {
}
