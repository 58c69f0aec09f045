// Stand-in, written from its callers only, for a web framework that no registry here serves.
package org.primeframework.mvc.action;

/**
 * Holds the action that the request being served runs; the host sets it as it routes the request.
 */
public class ActionInvocationStore {
  public String actionURI;
}
