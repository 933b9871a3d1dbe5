/*
 * Reports when an orchid's stored storage capacity differs from the capacity read on the previous
 * evaluation. Each call deserializes the disk utilization, reads the capacity and compares it with
 * the value remembered in the instance. The first reading only sets that value. A change yields a
 * Result carrying the old size, the new size and the orchid, and visitors handle it through
 * accept.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.orchid.client.model.ServerDiskUtilizationResource;

import java.util.OptionalLong;

public class ServerStorageSizeChanged implements Condition<Orchid> {
  /**
   * One value per instance, not per orchid. It is empty until the first capacity is read.
   */
  private OptionalLong lastStorageSize = OptionalLong.empty();

  @Override
  public com.melsalor.fusion.notifications.conditions.Condition.Result evaluate(Orchid orchid) {
    final ServerDiskUtilizationResource diskUtilizationResource = OrchidApi
        .deserialize(orchid.getDiskutilization(), ServerDiskUtilizationResource.class);
    if (diskUtilizationResource == null) {
      return Result.FALSE;
    }
    final Long capacity = diskUtilizationResource.getStorage().getCapacity();
    // A missing capacity returns FALSE and leaves the remembered size unchanged.
    if (capacity == null) {
      return Result.FALSE;
    }
    final long storageSize = capacity.longValue();
    if (!lastStorageSize.isPresent()) {
      lastStorageSize = OptionalLong.of(storageSize);
      return Result.FALSE;
    }
    final long previousStorageSize = lastStorageSize.getAsLong();
    final boolean changed = storageSize != previousStorageSize;
    // This is updated whether or not the size changed. For example, readings 100, 200, 200 give
    // FALSE, then a change from 100 to 200, then FALSE.
    lastStorageSize = OptionalLong.of(storageSize);
    if (changed) {
      return Result.asTrue(new Result.StorageSizeChange(previousStorageSize, storageSize, orchid));
    } else {
      return Result.FALSE;
    }
  }

  public static class Result extends ContextResult<Result.StorageSizeChange> {

    public static class StorageSizeChange {
      public final long previousSize;
      public final long currentSize;
      public final Orchid orchid;

      public StorageSizeChange(long previousSize, long currentSize, Orchid orchid) {
        this.previousSize = previousSize;
        this.currentSize = currentSize;
        this.orchid = orchid;
      }
    }

    public static Result asTrue(final StorageSizeChange storageSizeChange) {
      return new Result(storageSizeChange);
    }

    private Result(StorageSizeChange storageSizeChange) {
      super(storageSizeChange);
    }

    @Override
    public void accept(ConditionVisitor visitor) {
      visitor.visit(this);
    }
  }
}
