// Stand-in for an SDK key-value store's entry.
package store;

public final class StoreEntry {
    public final String key;
    public final String value;

    public StoreEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
