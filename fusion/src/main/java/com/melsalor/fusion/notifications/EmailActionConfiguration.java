/*
 * Subject email settings plus a oneEmailPerCondition flag that defaults to false.
 */
package com.melsalor.fusion.notifications;

public class EmailActionConfiguration extends SubjectEmailActionConfiguration
{
            public boolean oneEmailPerCondition = false;

}
