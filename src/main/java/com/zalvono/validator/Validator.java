/*
 * Collects field errors through a fluent chain. Each rule calls check, which records a code of the
 * form [kind]field with a message when the rule fails. done returns those errors, or null when no
 * rule failed.
 */
package com.zalvono.validator;

import java.util.function.Consumer;

import com.zalvono.error.Errors;

/**
 * Chains rules; each rule that fails adds a field error.
 *
 */
public class Validator {
  private final Errors errors = new Errors();

  public Validator notBlank(String value, String field) {
    return check(value != null && !value.isBlank(), "[blank]" + field, "Required");
  }

  public Validator maxLength(String value, int max, String field, Object... messageArguments) {
    // Only the first extra argument fills %s, so with max 10 and argument 10 the message reads
    // Longer than 10; a null value passes.
    return check(value == null || value.length() <= max, "[tooLong]" + field, String.format("Longer than %s", messageArguments));
  }

  public Validator ifTrue(boolean condition, Consumer<Validator> rules) {
    if (condition) {
      rules.accept(this);
    }
    return this;
  }

  public Validator notDuplicate(Object existing, String field) {
    return check(existing == null, "[duplicate]" + field, "Already exists");
  }

  public Validator notMissing(Object existing, String field) {
    return check(existing != null, "[missing]" + field, "Does not exist");
  }

  public Errors done() {
    return errors.fieldErrors.isEmpty() ? null : errors;
  }

  private Validator check(boolean passes, String code, String message) {
    if (!passes) {
      // A repeated code overwrites its message but keeps its first position in the ordered map.
      errors.fieldErrors.put(code, message);
    }
    return this;
  }
}
