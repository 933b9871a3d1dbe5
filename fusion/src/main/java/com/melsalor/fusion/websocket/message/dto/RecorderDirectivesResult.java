package com.melsalor.fusion.websocket.message.dto;

import java.util.List;

/**
 *      {  
 *   revision: number,
 *   applied: boolean,
 *   status: string,
 *   results?: RecorderDirectivesResultItem[],
 *   processingError?: string
 * }
 */
public record RecorderDirectivesResult (Integer revision,
                                               boolean applied,
                                               String status,
                                               List<RecorderDirectivesResultItem> results,
                                               String processingError)
                {
}
