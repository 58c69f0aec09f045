// Stand-in, written from its callers only, for a web framework that no registry here serves.
package org.primeframework.mvc.security;

public class UnauthenticatedException extends RuntimeException {
}
