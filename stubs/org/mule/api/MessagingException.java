package org.mule.api;

/** Stand-in for the host runtime's exception about an event that failed. */
public class MessagingException extends MuleException
{
    private MuleEvent event;

    public MessagingException(String message, MuleEvent event, Throwable cause)
    {
        super(message, cause);
        this.event = event;
    }

    public void setProcessedEvent(MuleEvent event)
    {
        this.event = event;
    }
}
