/*
 * Defines a Java Flight Recorder event for one pull from an Orchid: its UUID, whether the pull
 * succeeded, and how many bytes came back. Stack traces are not captured, and callers fill the
 * public fields before committing.
 */
package com.melsalor.fusion;

import jdk.jfr.BooleanFlag;
import jdk.jfr.Category;
import jdk.jfr.DataAmount;
import jdk.jfr.Description;
import jdk.jfr.Event;
import jdk.jfr.Label;
import jdk.jfr.Name;
import jdk.jfr.StackTrace;

@SuppressWarnings("PMD.LocalVariableCouldBeFinal")
@Category("Fusion")
@Label("Orchid Pull Stat")
@Name("com.melsalor.fusion.OrchidPullStatEvent")
@StackTrace(false)
public class OrchidPullStatEvent extends Event {
  @Label("Orchid UUID")
  @Description("The Orchid UUID associated with this event.")
  public String orchidUUID;

  @Label("Successful Pull")
  @Description("True if the Orchid Pull operation completed successfully.")
  @BooleanFlag
  public boolean successfulPull;

  /**
   * DataAmount.BYTES makes JFR tools display this as a byte size; being an int, it tops out just
   * under 2 GiB.
   */
  @Label("Bytes Received")
  @Description("The total number of bytes received from an Orchid for the entire puller operation.")
  @DataAmount(DataAmount.BYTES)
  public int bytesReceived;
}
