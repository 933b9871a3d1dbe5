/*
 * Java Flight Recorder event for one database statement, filled in and committed by
 * QueryStatListener; unlike OrchidPullStatEvent, it keeps JFR's default stack trace capture.
 */
package com.melsalor.fusion;

import jdk.jfr.Category;
import jdk.jfr.Event;
import jdk.jfr.Label;
import jdk.jfr.Name;

@SuppressWarnings("PMD.LocalVariableCouldBeFinal")
@Category("Fusion")
@Label("Database Query Stat")
@Name("com.melsalor.fusion.QueryStatEvent")
public class QueryStatEvent extends Event {
  @Label("Database Interaction Type")
  public String type;

  @Label("SQL")
  public String sql;

  @Label("Transformed SQL")
  public String transformedSql;

  @Label("Rows Affected")
  public int rows;

  @Label("Statement Execution Count")
  public int statementExecutionCount;
}
