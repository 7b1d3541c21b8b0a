/*
 * Wraps a single whirlycache Cache in static methods: get and put fetch the default cache from
 * CacheManager on first use, while clear does nothing until one of them has run.
 */
package esac.archive.exsa.cl.ui.helper;

import com.whirlycott.cache.Cache;
import com.whirlycott.cache.CacheException;
import com.whirlycott.cache.CacheManager;

/**
 * A simple cache handler wrapper around whirlycache API.
 * 
 */
public class CacheHandler {
	private static Cache cache = null;

	public static Object get(String id) throws CacheException {
		if (cache == null) {
			cache = CacheManager.getInstance().getCache();
		}
		return cache.retrieve(id);
	}

	public static void put(String id, Object value) throws CacheException {
		if (cache == null) {
			cache = CacheManager.getInstance().getCache();
		}
		cache.store(id, value);
	}

	public static void clear() {
		if (cache != null) {
			cache.clear();
		}
	}
}
