/*
 * Stores authentication keys through the mapper and asks the cache notifier to reload the
 * authentication key cache by name after changes. Each public mutating method first calls an
 * underscore method marked transactional that does the database work and stamps UTC instants, and
 * only then triggers the reload. delete and update reload only when exactly one row changed, while
 * create and deleteByTenantId always reload. Validation checks that the id is present, within
 * length, and new or existing in the database as the request needs.
 */
package com.zalvono.authentication.api.service;

import com.google.inject.Inject;
import com.zalvono.authentication.api.domain.AuthenticationKey;
import com.zalvono.authentication.api.domain.AuthenticationKeyMapper;
import com.zalvono.cache.CacheNotifier;
import com.zalvono.error.Errors;
import com.zalvono.validator.Validator;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

import org.mybatis.guice.transactional.Transactional;

/**
 * This is the Default API key service.
 *
 */
public class DefaultAuthenticationKeyService implements AuthenticationKeyService {
  /**
   * Upper bound on the id length enforced by validate; an id of 192 characters fails maxLength.
   */
  private static final int idMaximumLength = 191;

  private final AuthenticationKeyMapper authenticationKeyMapper;

  private final CacheNotifier cacheNotifier;

  @Inject
  public DefaultAuthenticationKeyService(CacheNotifier cacheNotifier, AuthenticationKeyMapper authenticationKeyMapper) {
    this.cacheNotifier = cacheNotifier;
    this.authenticationKeyMapper = authenticationKeyMapper;
  }

  @Transactional
  public void _create(AuthenticationKey authenticationKey) {
    // Insert and last-update instants get the same UTC value, so a new key carries one timestamp
    // in both fields.
    authenticationKey.insertInstant = ZonedDateTime.now(ZoneOffset.UTC);
    authenticationKey.lastUpdateInstant = authenticationKey.insertInstant;
    authenticationKeyMapper.create(authenticationKey);
  }

  @Transactional
  public boolean _delete(String id) {
    // Only an affected-row count of exactly one counts as a delete; zero, for an unknown id,
    // returns false.
    return authenticationKeyMapper.delete(id) == 1;
  }

  @Transactional
  public void _deleteByTenantId(UUID tenantId) {
    // Scans every key and deletes those whose tenant matches. Keys with a null tenant are skipped,
    // so a null tenantId deletes nothing.
    for (AuthenticationKey key : retrieveAll()) {
      if (key.tenantId != null && key.tenantId.equals(tenantId)) {
        authenticationKeyMapper.delete(key.id);
      }
    }
  }

  @Transactional
  public boolean _update(AuthenticationKey authenticationKey) {
    authenticationKey.lastUpdateInstant = ZonedDateTime.now(ZoneOffset.UTC);
    return authenticationKeyMapper.update(authenticationKey) == 1;
  }

  @Override
  public void create(AuthenticationKey authenticationKey) {
    _create(authenticationKey);
    // The reload runs only after _create returns, so an exception from the mapper skips it.
    cacheNotifier.reload(AuthenticationKeyCache.NAME);
  }

  @Override
  public boolean delete(String id) {
    if (_delete(id)) {
      cacheNotifier.reload(AuthenticationKeyCache.NAME);
      return true;
    }

    return false;
  }

  @Override
  public void deleteByTenantId(UUID tenantId) {
    _deleteByTenantId(tenantId);
    // Reloads even when no key belonged to the tenant.
    cacheNotifier.reload(AuthenticationKeyCache.NAME);
  }

  @Override
  public List<AuthenticationKey> retrieveAll() {
    return authenticationKeyMapper.retrieveAll();
  }

  @Override
  public AuthenticationKey retrieveById(String id) {
    return authenticationKeyMapper.retrieveById(id);
  }

  @Override
  public boolean update(AuthenticationKey authenticationKey) {
    if (_update(authenticationKey)) {
      cacheNotifier.reload(AuthenticationKeyCache.NAME);
      return true;
    }

    return false;
  }

  @Override
  public Errors validate(AuthenticationKey authenticationKey, boolean create) {
    // Both existence checks go straight to the mapper, not the cache. A create needs no row with
    // this id, and an update needs one.
    return new Validator().notBlank(authenticationKey.id, "authenticationKey.id")
                          .maxLength(authenticationKey.id, idMaximumLength, "authenticationKey.id", idMaximumLength)
                          .ifTrue(create, validator -> validator.notDuplicate(authenticationKeyMapper.retrieveById(authenticationKey.id), "authenticationKey.id"))
                          .ifTrue(!create, validator -> validator.notMissing(retrieveById(authenticationKey.id), "authenticationKey.id"))
                          .done();
  }
}
