/*
 * An ArrayMap that remembers its hashCode until the map is changed through one of the overridden
 * mutators, each of which clears the cache before delegating.
 */
package app.stream;

public final class CachedHashArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
    public int cachedHash;

    @Override
    public void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a map whose real hash is 0, such as an empty map,
        // recomputes it on every call.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public void putAll(androidx.collection.SimpleArrayMap<? extends K, ? extends V> mapToCopy) {
        this.cachedHash = 0;
        super.putAll(mapToCopy);
    }

    @Override
    public V removeAt(int index) {
        this.cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        this.cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K key, V value) {
        this.cachedHash = 0;
        return (V) super.put(key, value);
    }
}
