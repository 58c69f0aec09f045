/*
 * Converts ZonedDateTime fields to OffsetDateTime for JDBC and back. Writes pass the value's
 * offset form to setObject. Each read asks for an OffsetDateTime and wraps a non-null one as a
 * ZonedDateTime.
 */
package com.zalvono.authentication.api.domain;

import java.sql.*;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Passes instants to and from the PostgreSQL driver as OffsetDateTime, which it reads and writes.
 *
 */
public class ZonedDateTimeTypeHandler extends BaseTypeHandler<ZonedDateTime> {
  @Override
  public void setNonNullParameter(PreparedStatement ps, int i, ZonedDateTime value, JdbcType type) throws SQLException {
    // Only the offset survives, so a region zone such as Europe/Paris comes back as a fixed offset
    // zone like +01:00.
    ps.setObject(i, value.toOffsetDateTime());
  }

  @Override
  public ZonedDateTime getNullableResult(ResultSet rs, String column) throws SQLException {
    return zoned(rs.getObject(column, OffsetDateTime.class));
  }

  @Override
  public ZonedDateTime getNullableResult(ResultSet rs, int column) throws SQLException {
    return zoned(rs.getObject(column, OffsetDateTime.class));
  }

  @Override
  public ZonedDateTime getNullableResult(CallableStatement cs, int column) throws SQLException {
    return zoned(cs.getObject(column, OffsetDateTime.class));
  }

  private ZonedDateTime zoned(OffsetDateTime value) {
    return value == null ? null : value.toZonedDateTime();
  }
}
