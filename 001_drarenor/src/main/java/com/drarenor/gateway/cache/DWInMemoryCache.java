/*
 * Keeps values in a concurrent map of soft references, each wrapping the value with an absolute
 * expiry time in milliseconds, where a negative time means the entry never expires. Reads treat an
 * entry as missing when its reference was collected or its time has passed, but they do not remove
 * it. Each constructor starts a daemon thread that wakes every cleanUpPreSecond seconds and drops
 * such entries. Stale keys therefore leave the map only through that sweep or through explicit
 * remove and clear.
 */
package com.drarenor.gateway.cache;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 此類別為記憶體快取實現類別
 * <p>
 * 1. cache 使用 ConcurrentHashMap 做為數據結構<br>
 * (ConcurrentHashMap 在多執行緒情境下,無須專門指定 synchronized 也不會出現異常)<br>
 * 2. 使用 SoftReference 而避免 OOM<br>
 * 3. 提供一定時間會執行清理虛擬機上已設定過期時間的快取數據
 */
public class DWInMemoryCache implements DWCache {
    /** 清快取作業執行緒名稱 */
    private static final String CLEANER_THREAD_NAME = "DWInMemoryCache_cleaner";
    /** 預設Cache - 清除快取作業執行間隔秒數 */
    protected static final int DEFAULT_CLEAN_UP_PRE_SECOND = 60;
    /** 清除快取執行間隔秒數 */
    protected int cleanUpPreSecond;
    /** cache 使用 ConcurrentHashMap 做為數據結構 */
    private final ConcurrentHashMap<String, SoftReference<CacheSupport>> cache = new ConcurrentHashMap<>();

    /**
     * 初始間隔60秒的執行緒,用於清理過期的快取資料
     */
    public DWInMemoryCache() {
        this.cleanUpPreSecond = DEFAULT_CLEAN_UP_PRE_SECOND;
        startCleanerThread();
    }

    /**
     * 給預檢時間為cleanUpPreSecond秒的執行緒,用於清理過期的快取資料<br>
     * 當cleanUpPreSecond值小於等於0時,則會以預設值60秒給之
     *
     * @param cleanUpPreSecond 預檢時間
     */
    public DWInMemoryCache(int cleanUpPreSecond) {
        if (cleanUpPreSecond > 0) {
            this.cleanUpPreSecond = cleanUpPreSecond;
        } else {
            this.cleanUpPreSecond = DEFAULT_CLEAN_UP_PRE_SECOND;
        }
        startCleanerThread();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object get(String key) throws Exception {
        // The stored value is a SoftReference, so a stored key can still yield no data.
        var cacheSupport = cache.get(key);
        if (cacheSupport == null) {
            return null;
        }

        // SoftReference 可能已被 GC 回收
        CacheSupport support = cacheSupport.get();
        // Expired entries stay in the map here; only the cleaner thread drops them.
        if (support == null || support.isExpired()) {
            return null;
        }
        return support.getValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPresent(String key) throws Exception {
        // Like get, a collected or expired entry counts as absent.
        SoftReference<CacheSupport> cacheSupport = cache.get(key);
        CacheSupport support = cacheSupport == null ? null : cacheSupport.get();
        return support != null && !support.isExpired();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void put(String key, Object value) throws Exception {
        put(key, value, -1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void put(String key, Object value, int aliveSecond) throws Exception {
        if (key == null) {
            throw new IllegalArgumentException("key can't be null");
        }
        // Example: aliveSecond 30 at time 1,000,000 ms gives expiry 1,030,000. aliveSecond 0 gives
        // the current time, so the entry expires once the clock moves on. Only exactly -1 disables
        // expiry; any other negative value yields a time already past, so the entry reads as
        // missing at once.
        long expiryTime = System.currentTimeMillis() + (aliveSecond * 1000L);
        // 當參數aliveSecond為-1時,表示永不過期,即表示不會被快取機制清除
        if (aliveSecond == -1) {
            expiryTime = -1;
        }
        // A new put replaces the whole reference, so it resets both the value and the expiry for
        // that key.
        cache.put(key, new SoftReference<>(new CacheSupport(value, expiryTime)));
    }

    @Override
    public void remove(String key) throws Exception {
        cache.remove(key);
    }

    @Override
    public int size() throws Exception {
        return cache.size();
    }

    @Override
    public void clear() throws Exception {
        cache.clear();
    }

    /**
     * 取得清快取執行間隔秒數
     * @return int
     */
    public int getCleanUpPreSecond(){
        return cleanUpPreSecond;
    }

    private void startCleanerThread() {
        Thread cleanerThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    //單位: 1000 => 1s
                    Thread.sleep(cleanUpPreSecond * 1000);
                    // ConcurrentHashMap iteration tolerates removal during the loop, so entries
                    // can be dropped while the entry set is being walked.
                    for (Map.Entry<String, SoftReference<CacheSupport>> entry : cache.entrySet()) {
                        String key = entry.getKey();
                        SoftReference<CacheSupport> value = entry.getValue();
                        CacheSupport cacheSupport = value.get();
                        if (cacheSupport == null || cacheSupport.isExpired()) {
                            cache.remove(key);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the sleep or the sweep, including interruption, sets the
                    // interrupt flag and so ends the loop for good. The cache keeps working after
                    // that, but it is no longer swept.
                    Thread.currentThread().interrupt();
                }
            }
        }, CLEANER_THREAD_NAME);
        // Daemon status keeps this thread from holding the JVM open at shutdown.
        cleanerThread.setDaemon(true);
        cleanerThread.start();
    }

    private class CacheSupport {
        private Object value;
        private long expiryTime;

        public CacheSupport(Object value, long expiryTime) {
            this.value = value;
            this.expiryTime = expiryTime;
        }

        boolean isExpired() {
            // A negative expiry marks a never-expiring entry; otherwise the entry lives until the
            // clock passes the stored time.
            if (0 > expiryTime) {
                return false;
            } else {
                return System.currentTimeMillis() > expiryTime;
            }
        }

        public Object getValue() {
            return this.value;
        }
    }
}
