package com.zalvono.error;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The errors of a request.
 *
 */
public class Errors {
  /**
   * Messages by code, such as [blank]authenticationKey.id.
   */
  public final Map<String, String> fieldErrors = new LinkedHashMap<>();
}
