package com.melsalor.fusion.endpoints.filter;

/**
 * Enum to represent the filtration type to be applied when serializing HTTP responses.
 */
public enum FilterType {

    /**
     * If the exclude query param is used, this filter type will omit the fields present in the exclude query param.
     *
     * Ex. If ?exclude=name,model was used in the GET request, all values except name and model would be outputted
     */
    EXCLUDE,
    /**
     * If the include query param is used, this filter type will exclude all fields not present in the include query param.
     *
     * Ex. If ?include=name,model was used in the GET request, only the non-null name and model values would be outputted
     */
    INCLUDE,
    /**
     * No filtering is applied. Used when neither or both query params are present, or when none of the
     * requested fields are recognized.
     */
    DEFAULT
}
