/*
 * Pins each stream and pool helper to one rule, using zero-filled byte arrays so every read
 * returns a known count or 0. Each test drives a helper to its edge (an early end, a mark limit, a
 * failing source, a full pool) and checks both the normal result and what comes after it.
 */
package com.brilerix.academy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import app.stream.CachedHashArrayMap;
import app.stream.ExpectedLengthInputStream;
import app.stream.LimitInputStream;
import app.stream.PooledInputStream;
import app.stream.pool.FactoryPools;
import app.stream.pool.PoolableState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The stream and pool helpers, each on its rule and its failure case. */
@RunWith(RobolectricTestRunner.class)
public class StreamHelpersTest {

    /**
     * All bytes are zero, so read() returns 0 rather than -1 until the n bytes run out.
     */
    private static InputStream bytes(int n) {
        return new ByteArrayInputStream(new byte[n]);
    }

    @Test
    public void expectedLengthThrowsOnEarlyEndOnly() throws IOException {
        // Five bytes are declared over a three-byte source, so reads get 1 and then 2 bytes. Only
        // the read that meets the real end throws, and it names both counts.
        ExpectedLengthInputStream early = new ExpectedLengthInputStream(bytes(3), 5);
        assertEquals(0, early.read());
        assertEquals(2, early.read(new byte[8]));
        IOException e = assertThrows(IOException.class, () -> early.read(new byte[8]));
        assertTrue(e.getMessage(), e.getMessage().endsWith("expected: 5, but read: 3"));
        // The short end is reported again on the next read instead of turning into -1.
        assertThrows(IOException.class, early::read);

        // When the count matches, the end is a plain -1 from both read forms.
        ExpectedLengthInputStream full = new ExpectedLengthInputStream(bytes(3), 3);
        assertEquals(3, full.read(new byte[8]));
        assertEquals(-1, full.read());
        assertEquals(-1, full.read(new byte[8]));
    }

    @Test
    public void limitCapsReadsAndSkipsToMarkUntilReset() throws IOException {
        // mark(4) caps the ten bytes at 4. Three bytes are read, skip(5) gets only the one left,
        // then reads give -1 and skips give 0.
        LimitInputStream in = new LimitInputStream(bytes(10));
        in.mark(4);
        assertEquals(3, in.read(new byte[3]));
        assertEquals(1, in.skip(5));
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(new byte[3]));
        assertEquals(0, in.skip(5));
        // reset goes back to the mark and lifts the cap, so all 10 bytes come back in one read of
        // up to 20.
        in.reset();
        assertEquals(10, in.read(new byte[20]));
    }

    @Test
    public void pooledStoresFailuresAndReturnsToPool() {
        PooledInputStream in = new PooledInputStream();
        IOException failure = new IOException("broken");
        // Both methods throw the same IOException instance, so assertSame proves the stream kept
        // that very failure.
        in.wrapped = new InputStream() {
            @Override public int read() throws IOException { throw failure; }
            @Override public long skip(long n) throws IOException { throw failure; }
        };
        // The failure becomes end of stream (-1 for reads, 0 for skip) and is kept in exception.
        // The test clears the field between calls, so each check sees only that call's failure.
        assertEquals(-1, in.read());
        assertSame(failure, in.exception);
        in.exception = null;
        assertEquals(0, in.skip(4));
        assertSame(failure, in.exception);
        in.exception = null;
        assertEquals(-1, in.read(new byte[4], 0, 4));
        assertSame(failure, in.exception);

        // release empties both fields before the stream goes back into the shared POOL.
        in.release();
        assertNull(in.exception);
        assertNull(in.wrapped);
        assertTrue(PooledInputStream.POOL.contains(in));
    }

    @Test
    public void cachedHashFollowsEveryChange() {
        // A stale cached hash would fail here. Every change path (put over an existing key,
        // setValueAt, put plus remove, clear) must refresh it, and equal contents must give equal
        // hashes again.
        CachedHashArrayMap<String, Integer> map = new CachedHashArrayMap<>();
        map.put("a", 1);
        int one = map.hashCode();
        map.put("a", 2);
        assertNotEquals(one, map.hashCode());
        map.setValueAt(0, 1);
        assertEquals(one, map.hashCode());
        map.put("b", 3);
        map.remove("b");
        assertEquals(one, map.hashCode());
        map.clear();
        assertEquals(0, map.hashCode());
    }

    /**
     * The released flag in state and the reset flag let the test see what the pool did to an item.
     */
    static class Item implements FactoryPools.Poolable {
        final PoolableState.DefaultState state = new PoolableState.DefaultState();
        boolean reset;
        @Override public PoolableState getPoolableState() { return state; }
    }

    @Test
    public void factoryPoolCreatesWhenEmptyResetsAndFlagsRelease() {
        List<Item> created = new ArrayList<>();
        // The pool keeps at most one idle item. The factory records every item it makes, and the
        // reset callback sets reset.
        FactoryPools.FactoryPool<Item> pool = new FactoryPools.FactoryPool<>(new Pools.SimplePool<>(1),
                () -> { Item item = new Item(); created.add(item); return item; }, item -> item.reset = true);
        // The pool starts empty, so both acquires go to the factory.
        Item first = pool.acquire(), second = pool.acquire();
        assertEquals(List.of(first, second), created);
        assertFalse(first.state.released);

        assertTrue(pool.release(first));
        assertTrue(first.state.released && first.reset);
        // The one slot already holds first, so second is refused and dropped.
        assertFalse(pool.release(second)); // pool full: dropped
        // The pooled item is handed back and its released flag cleared, with no new creation.
        assertSame(first, pool.acquire());
        assertFalse(first.state.released);
        assertEquals(2, created.size());

        // No reset callback is given here, so release still flags released but reset stays false.
        Pools.Pool<Item> made = FactoryPools.create(2, Item::new);
        Item item = made.acquire();
        made.release(item);
        assertTrue(item.state.released && !item.reset);
    }
}
