package com.melsalor.fusion.db;

import java.util.Arrays;
import java.util.List;

import org.jooq.Schema;
import org.jooq.impl.CatalogImpl;

public class DefaultCatalog extends CatalogImpl {

  /**
   * Fixed so that serialized catalogs stay compatible while the class shape is unchanged.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The reference instance of the default catalog.
   */
  public static final DefaultCatalog DEFAULT_CATALOG = new DefaultCatalog();

  /**
   * The default schema.
   */
  public final DefaultSchema DEFAULT_SCHEMA = DefaultSchema.DEFAULT_SCHEMA;

  /**
   * The jOOQ runtime version required by this generated code.
   */
  private static final String REQUIRE_RUNTIME_JOOQ_VERSION = "3.19";

  /**
   * No further instances allowed
   */
  private DefaultCatalog() {
    super("");
  }


  @Override
  public final List<Schema> getSchemas() {
    // Arrays.asList returns a fixed-size list; adding or removing schemas throws
    // UnsupportedOperationException.
    return Arrays.asList(
      DefaultSchema.DEFAULT_SCHEMA);
  }
}
