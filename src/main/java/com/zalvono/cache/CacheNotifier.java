package com.zalvono.cache;

import java.util.Map;

import com.google.inject.Inject;

/**
 * Reloads caches by name.
 *
 */
public class CacheNotifier {
  private final Map<String, Runnable> loaders;

  @Inject
  public CacheNotifier(Map<String, Runnable> loaders) {
    this.loaders = loaders;
  }

  /**
   * Reloads the named cache on this node before it returns.
   */
  public void reload(String name) {
    loaders.get(name).run();
  }
}
