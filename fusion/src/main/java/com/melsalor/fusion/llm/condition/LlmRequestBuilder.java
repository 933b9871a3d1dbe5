package com.melsalor.fusion.llm.condition;

import com.melsalor.fusion.llm.LlmImage;
import com.melsalor.fusion.llm.LlmRequest;

/**
 * Converts one image and condition into a provider-neutral model call.
 */
public interface LlmRequestBuilder {

    /**
     * Takes a single image, although LlmRequest itself carries a list of images.
     */
    LlmRequest build(LlmImage image, LlmCondition condition);
}
