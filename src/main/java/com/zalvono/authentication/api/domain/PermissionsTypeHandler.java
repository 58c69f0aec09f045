/*
 * Lets MyBatis store a key's Permissions as JSON text. On write, the object becomes a Jackson tree
 * whose string form is set as a string parameter. Each of the three read paths fetches the column
 * as a string and parses it back through parse.
 */
package com.zalvono.authentication.api.domain;

import java.sql.*;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalvono.authentication.api.domain.AuthenticationKey.Permissions;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Keeps the permissions of a key as JSON text.
 *
 */
public class PermissionsTypeHandler extends BaseTypeHandler<Permissions> {
  /**
   * One mapper serves every call; Jackson's ObjectMapper may be shared across threads once
   * configured.
   */
  private static final ObjectMapper objectMapper = new ObjectMapper();

  @Override
  public void setNonNullParameter(PreparedStatement ps, int i, Permissions value, JdbcType type) throws SQLException {
    ps.setString(i, objectMapper.valueToTree(value).toString());
  }

  @Override
  public Permissions getNullableResult(ResultSet rs, String column) throws SQLException {
    return parse(rs.getString(column));
  }

  @Override
  public Permissions getNullableResult(ResultSet rs, int column) throws SQLException {
    return parse(rs.getString(column));
  }

  @Override
  public Permissions getNullableResult(CallableStatement cs, int column) throws SQLException {
    return parse(cs.getString(column));
  }

  private Permissions parse(String json) throws SQLException {
    try {
      // A SQL NULL column yields null permissions rather than an empty map. Text that is not valid
      // Permissions JSON raises a SQLException wrapping the parse error.
      return json == null ? null : objectMapper.readValue(json, Permissions.class);
    } catch (JsonProcessingException e) {
      throw new SQLException(e);
    }
  }
}
