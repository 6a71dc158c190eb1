package app.stream;

/**
 * Every mutating override clears cachedHash before changing the map, so the next hashCode call
 * recomputes it.
 */
public final class CachedHashArrayMap<K, V> extends b.e.a_2<K, V> {
    public int cachedHash;

    @Override
    public void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means "not cached", so a map whose real hash is 0 recomputes on every call.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public void i(b.e.h<? extends K, ? extends V> mapToCopy) {
        this.cachedHash = 0;
        super.i(mapToCopy);
    }

    @Override
    public V j(int index) {
        this.cachedHash = 0;
        return super.j(index);
    }

    @Override
    public V k(int index, V value) {
        this.cachedHash = 0;
        // Each value is stored right after its key in the backing array.
        int valueIndex = (index << 1) + 1;
        Object[] array = this.e;
        Object oldValue = array[valueIndex];
        array[valueIndex] = value;
        return (V) oldValue;
    }

    @Override
    public V put(K key, V value) {
        this.cachedHash = 0;
        return (V) super.put(key, value);
    }
}
