package com.melsalor.fusion.eta;

/**
 * Represents the result of validating an ETA action.
 * 
 * @param valid Whether the action is valid
 * @param message Error message if invalid
 */
public record ValidationResult(boolean valid, String message)
{
}
