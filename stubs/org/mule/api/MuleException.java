package org.mule.api;

/** Stand-in for the host runtime's checked exception. */
public class MuleException extends Exception
{
    public MuleException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
