/*
 * Holds a secondary stream's id and recording flag; both are boxed, so either can be null.
 */
package com.melsalor.fusion.orchid;

public class OrchidSecondaryStream
{
    public Integer id;
    public Boolean recording;
}
