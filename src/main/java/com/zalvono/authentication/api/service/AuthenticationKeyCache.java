package com.zalvono.authentication.api.service;

import com.zalvono.authentication.api.domain.AuthenticationKey;
import com.zalvono.authentication.api.domain.LocalKey;
import com.zalvono.cache.SimpleCache;

/**
 * Authentication key cache holding the authentication keys by their id.
 *
 */
public class AuthenticationKeyCache extends SimpleCache<String, AuthenticationKey> {

  /**
   * Name the key service passes to CacheNotifier.reload after every write.
   */
  public static final String NAME = "AuthenticationKey";

  @Override
  public AuthenticationKey get(String id) {
    // If the cache is being asked for the Local Key, create a new one without permissions rather than looking it up.
    if (LocalKey.KEY.equals(id)) {
      // Null permissions make the security scheme allow every HTTP method.
      return new AuthenticationKey(LocalKey.KEY, null);
    }

    return super.get(id);
  }
}
