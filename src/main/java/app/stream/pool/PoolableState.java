/*
 * Base type for per-instance pool bookkeeping; its one concrete variant carries a single public
 * mutable flag.
 */
package app.stream.pool;

/**
 * State a pooled instance hands out through getPoolableState(). FactoryPools sets released when the
 * instance goes back to the pool and clears it when the instance is handed out again.
 */
public abstract class PoolableState {

    public static class DefaultState extends PoolableState {
        public boolean released;
    }
}
