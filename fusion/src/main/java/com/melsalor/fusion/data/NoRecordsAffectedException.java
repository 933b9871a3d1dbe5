/*
 * Checked exception without fields or constructors of its own; callers must declare or catch it.
 */
package com.melsalor.fusion.data;

public class NoRecordsAffectedException
extends Exception
{
}
