/*
 * Pairs a value with a UUID and defines equality and hashing by the UUID alone, so wrappers around
 * different values are equal when their ids match.
 */
package com.melsalor.fusion.notifications;

import java.util.UUID;

public class Unique<T> {
  private final UUID id;
  private final T value;

  private Unique(final UUID id, final T value) {
    this.id = id;
    this.value = value;
  }

  public static <T> Unique<T> create(final UUID id, final T value) {
    return new Unique<>(id, value);
  }

  public T get() {
    return value;
  }

  public UUID id() {
    return id;
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    // Type arguments are erased at runtime, so a Unique holding any value type can equal this one.
    if (!(obj instanceof Unique<?>)) {
      return false;
    }

    Unique<?> right = (Unique<?>)obj;
    return id.equals(right.id);
  }
}
