/*
 * Checks two in-memory caches. Entries expire after their lifetime, and one of the caches also
 * removes them on its own. A chance cache answers hits according to a probability clamped to
 * between 0 and 1.
 */
package com.drarenor.gateway.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DWInMemoryCacheTest {

    @Test
    void entriesExpireAndTheCleanerRemovesThem() throws Exception {
        DWCache uncleaned = new DWInMemoryCache();
        // The cache built with 1 is the one whose size is expected to drop by itself after expiry.
        DWCache cleaned = new DWInMemoryCache(1);
        for (DWCache cache : new DWCache[] {uncleaned, cleaned}) {
            cache.put("forever", "f");
            cache.put("short", "s", 1);
            cache.put("removed", "r");
            assertEquals("s", cache.get("short"));
            cache.remove("removed");
            assertFalse(cache.isPresent("removed"));
            // The size counts "forever" and "short"; the removed key no longer counts.
            assertEquals(2, cache.size());
        }

        // 2.5 seconds outlasts the 1-second lifetime of "short". The plain cache then reports it
        // absent, and the other cache's size falls from 2 to 1.
        Thread.sleep(2500);
        assertNull(uncleaned.get("short"));
        assertFalse(uncleaned.isPresent("short"));
        assertEquals(1, cleaned.size());
        assertEquals("f", cleaned.get("forever"));

        cleaned.clear();
        assertEquals(0, cleaned.size());
    }

    @Test
    void chanceCacheAnswersByItsClampedChance() throws Exception {
        // Out-of-range chances are clamped: 1.5 becomes 1 and -0.2 becomes 0. The first cache
        // therefore hits on all 20 reads and the second on none.
        DWInMemoryChanceCache always = new DWInMemoryChanceCache(1.5);
        DWInMemoryChanceCache never = new DWInMemoryChanceCache(-0.2);
        assertEquals(1D, always.getCacheChance());
        assertEquals(0D, never.getCacheChance());
        always.put("k", "v");
        never.put("k", "v");
        for (int i = 0; i < 20; i++) {
            assertEquals("v", always.get("k"));
            assertNull(never.get("k"));
        }

        // The no-argument constructor picks a chance in [0.35, 0.7).
        double chance = new DWInMemoryChanceCache().getCacheChance();
        assertTrue(chance >= 0.35 && chance < 0.7);
    }
}
