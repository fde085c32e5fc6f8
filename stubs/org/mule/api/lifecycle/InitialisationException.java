package org.mule.api.lifecycle;

import org.mule.api.MuleException;

/** Stand-in for the host runtime's failure to initialise. */
public class InitialisationException extends MuleException
{
    public InitialisationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
