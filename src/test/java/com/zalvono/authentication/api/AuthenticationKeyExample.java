/*
 * Runs the key flow end to end against the configured database. It builds the injector, runs the
 * table script and fills the cache with the loader. It then validates and creates one key allowed
 * only GET on /api/user, prints whether four requests pass the security scheme and deletes the
 * key. outcome sets the action URI in the store, sends the key as the Authorization header and
 * maps UnauthenticatedException to refused.
 */
package com.zalvono.authentication.api;

import java.sql.Connection;
import java.util.Set;
import javax.sql.DataSource;

import com.google.inject.*;
import com.zalvono.authentication.api.domain.*;
import com.zalvono.authentication.api.service.*;
import com.zalvono.error.Errors;
import org.primeframework.mvc.action.ActionInvocationStore;
import org.primeframework.mvc.security.UnauthenticatedException;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The README's example: does the host's part and sends requests through the security scheme.
 *
 */
public class AuthenticationKeyExample {
  public static void main(String[] args) throws Exception {
    Injector injector = Guice.createInjector(new AuthenticationKeyModule());
    createTable(injector);
    // Runs before any request so the cache already holds the stored keys.
    injector.getInstance(AuthenticationKeyCacheLoader.class).run();
    AuthenticationKeyService service = injector.getInstance(AuthenticationKeyService.class);

    AuthenticationKey key = new AuthenticationKey("example-key", new AuthenticationKey.Permissions());
    key.permissions.endpoints.put("/api/user", Set.of("GET"));
    Errors errors = service.validate(key, true);
    if (errors != null) {
      System.out.println("Not created: " + errors.fieldErrors);
      return;
    }
    service.create(key);
    AuthenticationKeyCache cache = injector.getInstance(AuthenticationKeyCache.class);
    // The cases are the key's allowed method, a method it lacks, no header, and the node's own
    // key, which the test expects to pass for any method.
    for (String[] request : new String[][]{{"GET", key.id}, {"POST", key.id}, {"GET", null}, {"PUT", LocalKey.KEY}}) {
      System.out.println(request[0] + " with key " + request[1] + ": " + outcome(cache, request[0], "/api/user", request[1]));
    }
    service.delete(key.id);
  }

  static String outcome(AuthenticationKeyCache cache, String method, String actionURI, String authorization) {
    ActionInvocationStore store = new ActionInvocationStore();
    store.actionURI = actionURI;
    MockHttpServletRequest request = new MockHttpServletRequest(method, actionURI);
    // Leaving the header off lets the scheme see a null authorization.
    if (authorization != null) {
      request.addHeader("Authorization", authorization);
    }
    try {
      new AuthenticationKeySecurityScheme(store, request, cache).handle();
      return "allowed";
    } catch (UnauthenticatedException e) {
      return "refused";
    }
  }

  static void createTable(Injector injector) throws Exception {
    try (Connection connection = injector.getInstance(DataSource.class).getConnection()) {
      // The script file is read whole and sent in a single execute call.
      connection.createStatement().execute(new String(AuthenticationKeyExample.class.getResourceAsStream("/authentication_keys.sql").readAllBytes()));
    }
  }
}
