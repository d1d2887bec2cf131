/*
 * Extends the in-memory cache so that each get consults the stored entry only with probability
 * cacheChance and otherwise reports a miss. Writes, isPresent and the cleaner are left unchanged.
 * The constructors that take no chance draw cacheChance once at construction, while the others
 * clamp a given value into the range 0 to 1.
 */
package com.drarenor.gateway.cache;

import java.security.SecureRandom;

/**
 * 此類別為隨機記憶體快取實現類別
 * <p>
 * 1. cache 使用  DWInMemoryCache <br>
 * 2. 根據設定cacheChance的值判斷快取是否生效<br>
 * 3. cacheChance的值為0.35至0.7之間的隨機範圍<br>
 * 
 * 有效的快取命中率有機會降至%35至%70
 * 
 * 註: 隨機值使用SecureRandom產生
 */
public class DWInMemoryChanceCache extends DWInMemoryCache implements DWCache{
    /** 使快取有效的最低機率 */
    private static final double DEFAULT_MIN_CACHE_CHANCE = 0.35D;
    /** 使快取有效的最高機率 */
    private static final double DEFAULT_MAX_CACHE_CHANCE = 0.7D;
    /** 設定快取有效的機率範圍 */
    private double cacheChance;

    /**
     * 初始間隔60秒的執行緒,用於清理過期的快取資料
     */
    public DWInMemoryChanceCache() {
        this(DEFAULT_CLEAN_UP_PRE_SECOND);
    }
    
    /**
     * 給預檢時間為cleanUpPreSecond秒的執行緒,用於清理過期的快取資料<br>
     * 當cleanUpPreSecond值小於等於0時,則會以預設值60秒給之
     *
     * @param cleanUpPreSecond 預檢時間
     */
    public DWInMemoryChanceCache(int cleanUpPreSecond) {
        super(cleanUpPreSecond);
        //隨機取得快取有效的機率(0.35至0.7之間)
        var randomCacheChance = new SecureRandom();
        // nextDouble is in [0, 1), so 0.35 plus that draw times 0.35 gives a chance in [0.35,
        // 0.7). For example, a draw of 0.5 gives 0.525.
        this.cacheChance= DEFAULT_MIN_CACHE_CHANCE+randomCacheChance.nextDouble()*DEFAULT_MIN_CACHE_CHANCE;
    }
    
    /**
     * 指定快取有效的機率,所指定的值必須是0~1的小數.<br>

     * @param cacheChance 快取有效的機率
     */
    public DWInMemoryChanceCache(double cacheChance) {
        this(cacheChance, DEFAULT_CLEAN_UP_PRE_SECOND);

    }
    
    /**
     * 指定快取有效的機率,所指定的值必須是0~1的小數.<br>
     * 給預檢時間為cleanUpPreSecond秒的執行緒,用於清理過期的快取資料<br>
     * 當cleanUpPreSecond值小於等於0時,則會以預設值60秒給之
     * 
     * @param cacheChance 快取有效的機率
     * @param cleanUpPreSecond 預檢時間
     */
    public DWInMemoryChanceCache(double cacheChance, int cleanUpPreSecond) {
        super(cleanUpPreSecond);
        // Out-of-range values are clamped rather than rejected: 1.5 becomes 1, so every read goes
        // through, and -0.2 becomes 0, so every read misses.
        if (cacheChance > 1D) {
            this.cacheChance = 1D;
        } else if (cacheChance < 0D) {
            this.cacheChance = 0D;
        } else {
            this.cacheChance = cacheChance;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object get(String key) throws Exception {
        // A skipped lookup returns null just like a real miss, so callers cannot tell the two
        // apart. isPresent is not overridden and still reports the stored entry.
        if(isUseCache()){
            return super.get(key);
        } 
        return null;
    }
    
    /**
     * {@inheritDoc}(註:使用 {@link DWInMemoryCache#put(String, Object, int)}儲存資料)
     */
    @Override
    public void put(String key, Object value) throws Exception {
        put(key, value, -1);
    }
    
    public double getCacheChance() {
        return cacheChance;
    }
    
    /**
     * 根據cacheChance設定值,判斷此次快取是否使用
     * 
     * @return 是否使用快取
     */
    private boolean isUseCache() {
        // A fresh SecureRandom is built for each call, and the draw falls below cacheChance with
        // probability cacheChance.
        var randomForUseCache = new SecureRandom();
        var curUseCacheChance = randomForUseCache.nextDouble();
        if (curUseCacheChance < this.cacheChance) {
            return true;
        }
        return false;
    }
    
}
