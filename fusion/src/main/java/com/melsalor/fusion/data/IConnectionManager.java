/*
 * Declares a one-method contract that hands callers a JDBC Connection.
 */
package com.melsalor.fusion.data;

import java.sql.Connection;

public interface IConnectionManager
{
    public Connection getConnection( );
}
