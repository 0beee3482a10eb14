// Stand-in for a serialization library's keyed value: named fields in insertion order.
package values;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapValue {
    public final Map<String, Object> fields = new LinkedHashMap<>();
}
