package com.zalvono.authentication.api.domain;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * An API key and what it may do.
 *
 */
public class AuthenticationKey {
  public String id;

  /**
   * Null permissions let the key use every HTTP method.
   */
  public Permissions permissions;

  public UUID tenantId;

  public ZonedDateTime insertInstant;

  public ZonedDateTime lastUpdateInstant;

  public AuthenticationKey() {
  }

  public AuthenticationKey(String id, Permissions permissions) {
    this.id = id;
    this.permissions = permissions;
  }

  /**
   * The HTTP methods the key may use, by action URI. Kept as JSON.
   */
  public static class Permissions {
    public Map<String, Set<String>> endpoints = new HashMap<>();
  }
}
