/*
 * Loads, once at construction, the id and name of the application row whose name equals a fixed
 * key, and exposes both read-only through two getters.
 */
package com.melsalor.fusion;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.util.UUID;

import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.springframework.stereotype.Component;

@Component
public class Application {

  private static final String APP_NAME_STR = "ORCHID_FUSION";

  private final UUID id;
  private final String name;

  /**
   * Runs one query on a pooled reader connection; the try-with-resources block closes the
   * connection wrapper before the constructor returns, so nothing stays open once the two fields
   * are set.
   */
  Application(final ConnectionPoolManager cpm) {

    try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {

      final DSLContext create = DSL.using(JooqConfigProvider.create(readerConnection.get()));

      // limit(0, 1) asks for at most the first row; fetchOneInto yields null when no row matches,
      // so the row must exist for the field reads below to succeed.
      com.melsalor.fusion.db.tables.pojos.Application result = create
        .select()
        .from(com.melsalor.fusion.db.tables.Application.APPLICATION)
        .where(com.melsalor.fusion.db.tables.Application.APPLICATION.NAME.equal(APP_NAME_STR))
        .limit(0, 1)
        .fetchOneInto(com.melsalor.fusion.db.tables.pojos.Application.class);

      this.id = result.getId();
      this.name = result.getName();
    }

  }

  public UUID getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
