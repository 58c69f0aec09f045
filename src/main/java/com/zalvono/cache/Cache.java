package com.zalvono.cache;

import java.util.Map;

/**
 * A cache of values by their keys.
 *
 */
public interface Cache<K, V> {
  V get(K key);

  /**
   * Swaps in the whole content at once.
   */
  void replace(Map<K, V> map);
}
