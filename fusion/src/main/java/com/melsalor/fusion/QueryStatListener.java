/*
 * Connects jOOQ statement execution to one QueryStatEvent: start begins JFR timing, and end stops
 * it, copies the statement details in, and commits.
 */
package com.melsalor.fusion;

import org.jooq.ExecuteContext;
import org.jooq.ExecuteListener;

public class QueryStatListener implements ExecuteListener {
  private QueryStatEvent event;

  public QueryStatListener(QueryStatEvent event) {
    this.event = event;
  }

  public void start(ExecuteContext ctx) {
    event.begin();
  }

  public void end(ExecuteContext ctx) {
    event.end();

    // Fields are filled only when JFR will actually record the event, so disabled or
    // below-threshold runs skip the copying.
    if (event.shouldCommit()) {
      event.type = ctx.type().toString();
      event.sql = ctx.sql();
      event.rows = ctx.rows();
      event.statementExecutionCount = ctx.statementExecutionCount();

      if (ctx.query() != null) {
        event.transformedSql = ctx.query().toString();
      } else {
        // Cleared explicitly so that a value from an earlier statement on the same event object is
        // not recorded again.
        event.transformedSql = null;
      }

      event.commit();
    }
  }
}
