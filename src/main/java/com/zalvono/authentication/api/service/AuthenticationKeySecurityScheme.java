/*
 * Authorizes API requests by their authentication key. allowedMethods looks the key up in the
 * shared cache and turns it into the set of HTTP methods permitted for the action URI. An unknown
 * key raises UnauthenticatedException, and a key with null permissions gets every method.
 * Otherwise the key's per-endpoint map decides, and a URI with no entry gets no methods.
 */
package com.zalvono.authentication.api.service;

import com.google.inject.Inject;
import com.zalvono.authentication.api.domain.AuthenticationKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.primeframework.mvc.action.ActionInvocationStore;
import org.primeframework.mvc.security.AbstractAPISecurityScheme;
import org.primeframework.mvc.security.UnauthenticatedException;

/**
 * This is an SecurityScheme to authenticate and authorize API requests via authentication keys stored in the database.
 *
 */
public class AuthenticationKeySecurityScheme extends AbstractAPISecurityScheme {

  private static final Set<String> ALL_METHODS = new HashSet<>(Arrays.asList("GET", "POST", "PUT", "DELETE", "OPTIONS", "TRACE", "HEAD", "CONNECT", "PATCH"));

  private final AuthenticationKeyCache cache;

  @Inject
  public AuthenticationKeySecurityScheme(ActionInvocationStore actionInvocationStore, HttpServletRequest request,
                                         AuthenticationKeyCache cache) {
    super(actionInvocationStore, request);
    this.cache = cache;
  }

  @Override
  protected Set<String> allowedMethods(String authorization, String actionURI) {
    AuthenticationKey key = getAuthenticationKey(authorization);

    // Unknown keys are rejected, keys without permissions may use every method
    if (key == null) {
      throw new UnauthenticatedException();
    } else if (key.permissions == null) {
      return ALL_METHODS;
    }

    // The lookup matches the action URI exactly; for example, a map holding only "/api/user" gives
    // an empty set for "/api/user/1".
    Set<String> methods = key.permissions.endpoints.get(actionURI);
    return methods == null ? Collections.emptySet() : methods;
  }

  /**
   * The cache answers the local key with a new key whose permissions are null, so that key passes
   * with all methods without any database row.
   */
  protected AuthenticationKey getAuthenticationKey(String key) {
    return cache.get(key);
  }
}
