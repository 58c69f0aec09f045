package com.zalvono.authentication.api.domain;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * This is the MyBatis mappers interface for the Authentication Key database model.
 *
 */
public interface AuthenticationKeyMapper {

  void create(AuthenticationKey authenticationKey);

  /**
   * Returns the number of rows removed; the service treats exactly 1 as a successful delete.
   */
  int delete(@Param("id") String key);

  List<AuthenticationKey> retrieveAll();

  AuthenticationKey retrieveById(@Param("id") String key);

  int update(AuthenticationKey authenticationKey);

}
