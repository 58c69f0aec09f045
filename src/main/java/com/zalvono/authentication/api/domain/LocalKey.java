package com.zalvono.authentication.api.domain;

import java.util.UUID;

/**
 * The key this node itself uses.
 *
 */
public final class LocalKey {
  /**
   * May use every HTTP method, so it is drawn at random once per process.
   */
  public static final String KEY = UUID.randomUUID().toString();
}
