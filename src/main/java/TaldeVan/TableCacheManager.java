package TaldeVan;

/**
 * Gives access to the tables held in memory.
 */
public interface TableCacheManager {
    CacheEntry getCacheEntry(TableName table) throws Exception;
}
