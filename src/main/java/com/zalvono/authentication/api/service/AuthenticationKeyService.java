package com.zalvono.authentication.api.service;

import com.zalvono.authentication.api.domain.AuthenticationKey;
import com.zalvono.error.Errors;

import java.util.List;
import java.util.UUID;

/**
 * This is the interface for the Authentication Key service.
 * API keys are how the application authenticates and authorizes API requests.
 *
 */
public interface AuthenticationKeyService {

  /**
   * Creates a new API key.
   *
   * @param authenticationKey the API key to create.
   */
  void create(AuthenticationKey authenticationKey);

  /**
   * Deletes an existing API key by the unique id.
   *
   * @param id the unique id of the API key to delete
   * @return true if a key was deleted, otherwise, false. A true response also indicates the AuthenticationKey cache has been reloaded on this node.
   */
  boolean delete(String id);

  /**
   * Deletes all API keys for a specific Tenant ID.
   *
   * @param tenantId the ID of the Tenant.
   */
  void deleteByTenantId(UUID tenantId);

  /**
   * Retrieves all API keys.
   *
   * @return a list of all the API keys in the system.
   */
  List<AuthenticationKey> retrieveAll();

  /**
   * Retrieves an API key by the unique id.
   *
   * @param id the unique id of the API key
   * @return the API key or null
   */
  AuthenticationKey retrieveById(String id);

  /**
   * Updates an existing API key by the unique id.
   *
   * @param authenticationKey the API key to be updated.
   * @return true if an update occurred, otherwise, false. A true response also indicates the AuthenticationKey cache has been reloaded on this node.
   */
  boolean update(AuthenticationKey authenticationKey);

  /**
   * Validates the API key for create and update requests.
   *
   * @param authenticationKey the API key.
   * @param create            whether this is a create request.
   * @return Errors or null if there are no errors.
   */
  Errors validate(AuthenticationKey authenticationKey, boolean create);
}
