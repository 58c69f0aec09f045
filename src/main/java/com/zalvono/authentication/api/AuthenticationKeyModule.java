/*
 * Sets up the Guice bindings for the key store. Database settings from database.properties become
 * named constants for MyBatis's pooled data source. The domain type handlers, the key mapper, the
 * service and one shared cache are then bound. The cache loader goes into a name-to-Runnable map
 * under the cache's name.
 */
package com.zalvono.authentication.api;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

import com.google.inject.Singleton;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.name.Names;
import com.zalvono.authentication.api.domain.AuthenticationKeyMapper;
import com.zalvono.authentication.api.service.AuthenticationKeyCache;
import com.zalvono.authentication.api.service.AuthenticationKeyCacheLoader;
import com.zalvono.authentication.api.service.AuthenticationKeyService;
import com.zalvono.authentication.api.service.DefaultAuthenticationKeyService;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.apache.ibatis.type.ObjectTypeHandler;
import org.mybatis.guice.MyBatisModule;
import org.mybatis.guice.datasource.builtin.PooledDataSourceProvider;

/**
 * Joins the keys' mapper, service, cache and loader. The database settings come from database.properties; a system
 * property of the same name overrides each.
 *
 */
public class AuthenticationKeyModule extends MyBatisModule {
  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  protected void initialize() {
    Properties settings = new Properties();
    // A missing file gives a null stream, so load fails. The catch turns that, like any read
    // error, into an IllegalStateException that stops injector creation.
    try (InputStream in = getClass().getResourceAsStream("/database.properties")) {
      settings.load(in);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    // Each entry takes the system property of the same name, or keeps the file's value when none
    // is set; system properties absent from the file are not added.
    settings.replaceAll((name, value) -> System.getProperty((String) name, (String) value));
    Names.bindProperties(binder(), settings);

    environmentId("default");
    bindDataSourceProviderType(PooledDataSourceProvider.class);
    bindTransactionFactoryType(JdbcTransactionFactory.class);
    mapUnderscoreToCamelCase(true);
    addTypeHandlerClasses("com.zalvono.authentication.api.domain");
    // The PostgreSQL driver reads and writes a UUID as it is.
    handleType(UUID.class).with((Class) ObjectTypeHandler.class);
    addMapperClass(AuthenticationKeyMapper.class);

    bind(AuthenticationKeyService.class).to(DefaultAuthenticationKeyService.class);
    bind(AuthenticationKeyCache.class).in(Singleton.class);
    // Keyed by AuthenticationKeyCache.NAME, so looking up that name in the injected map and
    // running the result reloads the key cache.
    MapBinder.newMapBinder(binder(), String.class, Runnable.class)
             .addBinding(AuthenticationKeyCache.NAME).to(AuthenticationKeyCacheLoader.class);
  }
}
