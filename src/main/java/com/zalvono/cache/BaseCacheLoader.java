/*
 * Reloads its cache and then, depth first in list order, each dependent loader with its own
 * dependents. A subclass picks the cache and fills it.
 */
package com.zalvono.cache;

import java.util.List;

/**
 * Fills a cache, then the caches built on it.
 *
 */
public abstract class BaseCacheLoader<K, V> {
  private final List<BaseCacheLoader<?, ?>> dependents;

  protected BaseCacheLoader(List<BaseCacheLoader<?, ?>> dependents) {
    this.dependents = dependents;
  }

  public void load() {
    internalLoad(resolveCache());
    dependents.forEach(BaseCacheLoader::load);
  }

  protected abstract void internalLoad(Cache<K, V> cache);

  protected abstract Cache<K, V> resolveCache();
}
