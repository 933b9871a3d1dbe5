/*
 * A checked exception that pairs a message and cause with a PreviewWorkItemResult, which catchers
 * read back through getResult exactly as it was passed in.
 */
package com.melsalor.fusion.utility.exceptions;

import com.melsalor.fusion.camera.previews.PreviewWorkItemResult;

public class PreviewImagesFailedException extends Exception
{
    private final PreviewWorkItemResult result;

    public PreviewImagesFailedException(String message, Throwable cause, PreviewWorkItemResult result)
    {
        super(message, cause);
        this.result = result;
    }

    public PreviewWorkItemResult getResult()
    {
        return this.result;
    }
}
