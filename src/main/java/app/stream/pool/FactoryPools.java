package app.stream.pool;

import android.util.Log;

import app.util.TextHelper;

public final class FactoryPools {
    /**
     * Leaves released instances unchanged.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override // app.stream.pool.FactoryPools.Resetter
        public void reset(Object object) {
        }
    };

    public interface Poolable {
        PoolableState getPoolableState();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * acquire never returns null because it falls back to the factory. release resets each instance
     * before the wrapped pool gets it.
     */
    public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
        public final Factory<T> factory;

        public final androidx.core.util.Pools.Pool<T> pool;

        public final Resetter<T> resetter;

        public FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Marks the instance as released, resets it and hands it back to the wrapped pool.
        @Override
        public boolean release(T instance) {
            // The cast assumes the state is a DefaultState. Any other state type throws
            // ClassCastException.
            if (instance instanceof Poolable) {
                ((PoolableState.DefaultState) ((Poolable) instance).getPoolableState()).released = true;
            }
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }

        // Takes an instance from the wrapped pool, creating a new one when the pool is empty.
        @Override
        public T acquire() {
            T instance = (T) this.pool.acquire();
            if (instance == null) {
                instance = (T) this.factory.create();
                // The message is built only when verbose logging for this tag is on.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    StringBuilder sb = TextHelper.newBuilder("Created new ");
                    sb.append(instance.getClass());
                    Log.v("FactoryPools", sb.toString());
                }
            }
            // Cleared for reused and newly created instances alike.
            if (instance instanceof Poolable) {
                ((PoolableState.DefaultState) ((Poolable) instance).getPoolableState()).released = false;
            }
            return instance;
        }
    }

    /**
     * maxSize goes to the wrapped pool. Instances are not reset on release.
     */
    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> create(int maxSize, Factory<T> factory) {
        return new FactoryPool(new androidx.core.util.Pools.SynchronizedPool(maxSize), factory, NO_OP_RESETTER);
    }

}
