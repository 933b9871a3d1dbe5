/*
 * Abstract base for libraries, holding each library's ID and name, with a fixed ID and name for
 * the global library.
 */
package com.melsalor.fusion.library;

import java.util.UUID;

public abstract class FusionLibrary {

    public static final UUID GLOBAL_LIBRARY_ID = UUID.fromString("7d29f589-8934-47fe-a443-85902de98f4f");
    public static final String GLOBAL_LIBRARY_NAME = "Global Library";

    protected final UUID libraryId;
    protected final String name;

    protected FusionLibrary(UUID libraryId, String name){
        this.libraryId = libraryId;
        this.name = name;

    }
}
