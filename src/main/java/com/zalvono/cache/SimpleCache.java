/*
 * replace installs a fresh copy in one volatile write, so readers see either the old map or the
 * new one whole.
 */
package com.zalvono.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache held in memory.
 *
 */
public class SimpleCache<K, V> implements Cache<K, V> {
  private volatile Map<K, V> map = new HashMap<>();

  @Override
  public V get(K key) {
    return map.get(key);
  }

  @Override
  public void replace(Map<K, V> map) {
    this.map = new HashMap<>(map);
  }
}
