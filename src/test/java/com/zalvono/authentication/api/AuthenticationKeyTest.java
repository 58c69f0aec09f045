/*
 * Checks the key service and cache together against the real database through one injector shared
 * by every test, so all tests see the singleton cache. Before each test the table script reruns
 * and every stored key is deleted. Each test then drives the service and checks both stored rows
 * and cache contents. securityScheme instead fills the cache by hand and reuses the example's
 * outcome helper.
 */
package com.zalvono.authentication.api;

import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.inject.*;
import com.zalvono.authentication.api.domain.*;
import com.zalvono.authentication.api.service.*;
import org.junit.Before;
import org.junit.Test;
import static com.zalvono.authentication.api.AuthenticationKeyExample.outcome;
import static org.junit.Assert.*;

public class AuthenticationKeyTest {
  /**
   * Static, so the pooled data source and cache live across tests; emptyTable resets their state.
   */
  static final Injector injector = Guice.createInjector(new AuthenticationKeyModule());

  final AuthenticationKeyService service = injector.getInstance(AuthenticationKeyService.class);

  final AuthenticationKeyCache cache = injector.getInstance(AuthenticationKeyCache.class);

  @Before
  public void emptyTable() throws Exception {
    AuthenticationKeyExample.createTable(injector);
    // Deleting through the service, not SQL, also drops each key from the cache, as the delete
    // test checks.
    service.retrieveAll().forEach(key -> service.delete(key.id));
  }

  static AuthenticationKey key(String id, UUID tenantId, String... methods) {
    AuthenticationKey key = new AuthenticationKey(id, new AuthenticationKey.Permissions());
    key.permissions.endpoints.put("/api/user", Set.of(methods));
    key.tenantId = tenantId;
    return key;
  }

  @Test
  public void create() {
    AuthenticationKey key = key("key", UUID.randomUUID(), "GET", "POST");
    service.create(key);
    AuthenticationKey found = service.retrieveAll().get(0);
    assertEquals(Set.of("GET", "POST"), service.retrieveById("key").permissions.endpoints.get("/api/user"));
    assertEquals(key.tenantId, found.tenantId);
    // create fills in insertInstant on the passed key. Comparing in whole milliseconds tolerates
    // finer digits lost in storage.
    assertEquals(0, ChronoUnit.MILLIS.between(key.insertInstant, found.insertInstant));
    assertEquals(found.insertInstant, found.lastUpdateInstant);
    assertNotNull(cache.get("key"));
  }

  @Test
  public void update() {
    service.create(key("key", null, "GET"));
    AuthenticationKey changed = key("key", UUID.randomUUID(), "DELETE");
    assertTrue(service.update(changed));
    assertEquals(Set.of("DELETE"), cache.get("key").permissions.endpoints.get("/api/user"));
    AuthenticationKey found = service.retrieveById("key");
    assertEquals(changed.tenantId, found.tenantId);
    // update must set a new lastUpdateInstant and keep the stored insertInstant.
    assertTrue(found.lastUpdateInstant.isAfter(found.insertInstant));
    // An id that is not stored makes update return false rather than insert it.
    assertFalse(service.update(key("unknown", null)));
  }

  @Test
  public void delete() {
    service.create(key("key", null));
    assertTrue(service.delete("key"));
    assertFalse(service.delete("key"));
    assertNull(cache.get("key"));
  }

  @Test
  public void deleteByTenantId() {
    UUID tenantId = UUID.randomUUID();
    service.create(key("mine", tenantId));
    service.create(key("other", UUID.randomUUID()));
    service.create(key("none", null));
    service.deleteByTenantId(tenantId);
    assertNull(cache.get("mine"));
    assertNotNull(cache.get("other"));
    assertNotNull(cache.get("none"));
  }

  @Test
  public void validate() {
    assertNull(service.validate(key("new", null), true));
    assertTrue(service.validate(key("", null), true).fieldErrors.containsKey("[blank]authenticationKey.id"));
    // The test expects a 192-character id to exceed the service's length limit.
    assertTrue(service.validate(key("k".repeat(192), null), true).fieldErrors.containsKey("[tooLong]authenticationKey.id"));
    service.create(key("key", null));
    assertTrue(service.validate(key("key", null), true).fieldErrors.containsKey("[duplicate]authenticationKey.id"));
    // With false, meaning an update, an existing id passes and an unknown one is reported missing.
    assertNull(service.validate(key("key", null), false));
    assertTrue(service.validate(key("unknown", null), false).fieldErrors.containsKey("[missing]authenticationKey.id"));
  }

  @Test
  public void loaderFillsCacheWithExistingKeys() {
    service.create(key("existing", null));
    // Emptying the cache by hand shows the entry comes back from the loader reading stored keys.
    cache.replace(Map.of());
    injector.getInstance(AuthenticationKeyCacheLoader.class).run();
    assertNotNull(cache.get("existing"));
  }

  @Test
  public void securityScheme() {
    // A key with null permissions passes for any method on any action, as the unrestricted case
    // shows.
    cache.replace(Map.of("restricted", key("restricted", null, "GET"), "unrestricted", new AuthenticationKey("unrestricted", null)));
    assertEquals("allowed", outcome(cache, "GET", "/api/user", "restricted"));
    assertEquals("refused", outcome(cache, "POST", "/api/user", "restricted"));
    // A permitted method is still refused on an action absent from the key's map.
    assertEquals("refused", outcome(cache, "GET", "/api/tenant", "restricted"));
    assertEquals("allowed", outcome(cache, "PUT", "/api/tenant", "unrestricted"));
    assertEquals("allowed", outcome(cache, "PUT", "/api/user", LocalKey.KEY));
    assertEquals("refused", outcome(cache, "GET", "/api/user", "unknown"));
    assertEquals("refused", outcome(cache, "GET", "/api/user", null));
  }
}
