// Stand-in, written from its callers only, for a web framework that no registry here serves.
package org.primeframework.mvc.security;

import java.util.Set;
import javax.servlet.http.HttpServletRequest;

import org.primeframework.mvc.action.ActionInvocationStore;

/**
 * Lets an API request through only when its HTTP method is allowed on the current action.
 */
public abstract class AbstractAPISecurityScheme {
  private final ActionInvocationStore actionInvocationStore;

  private final HttpServletRequest request;

  protected AbstractAPISecurityScheme(ActionInvocationStore actionInvocationStore, HttpServletRequest request) {
    this.actionInvocationStore = actionInvocationStore;
    this.request = request;
  }

  /**
   * The host's call for each API request.
   */
  public void handle() {
    if (!allowedMethods(request.getHeader("Authorization"), actionInvocationStore.actionURI).contains(request.getMethod())) {
      throw new UnauthenticatedException();
    }
  }

  protected abstract Set<String> allowedMethods(String authorization, String actionURI);
}
