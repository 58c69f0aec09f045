/*
 * Fills the authentication key cache from the database. Each key the mapper returns is put into a
 * map by its id, and that map replaces the cache contents. The class also runs as a Runnable: run
 * hands off to the inherited load(), and resolveCache names the injected cache as the one to fill.
 */
package com.zalvono.authentication.api.service;

import com.google.inject.Inject;
import com.zalvono.authentication.api.domain.AuthenticationKey;
import com.zalvono.authentication.api.domain.AuthenticationKeyMapper;
import com.zalvono.cache.BaseCacheLoader;
import com.zalvono.cache.Cache;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Loads any authentication keys.
 *
 */
public class AuthenticationKeyCacheLoader extends BaseCacheLoader<String, AuthenticationKey> implements Runnable {
  private final AuthenticationKeyCache cache;

  private final AuthenticationKeyMapper mapper;

  @Inject
  public AuthenticationKeyCacheLoader(AuthenticationKeyCache cache, AuthenticationKeyMapper mapper) {
    super(Collections.emptyList());
    this.cache = cache;
    this.mapper = mapper;
  }

  @Override
  public void run() {
    load();
  }

  /**
   * Allows the ability to load additional, dynamic keys from the database.
   */
  protected void internalLoad(Cache<String, AuthenticationKey> cache) {
    // Collectors.toMap throws IllegalStateException if two keys share an id. An empty table yields
    // an empty map, which is still passed to replace.
    Map<String, AuthenticationKey> map = mapper.retrieveAll()
                                               .stream()
                                               .collect(Collectors.toMap(key -> key.id, key -> key));
    cache.replace(map);
  }

  @Override
  protected Cache<String, AuthenticationKey> resolveCache() {
    return cache;
  }
}
