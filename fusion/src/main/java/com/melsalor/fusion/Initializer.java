/*
 * Runs the given tasks one after another in array order and returns true once every task has run,
 * including when the array is empty.
 */
package com.melsalor.fusion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Initializer
{
    final static Logger logger = LoggerFactory.getLogger(Initializer.class);

    public boolean initialize(ITask[] tasks)
    {
        try
        {
            for(ITask task : tasks)
            {
                task.execute();
            }

            return true;
        }
        catch (InitializationException e)
        {
            // An InitializationException from any task stops the remaining tasks and yields false;
            // other exceptions propagate to the caller.
            return false;
        }
    }
}
