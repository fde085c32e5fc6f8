package org.mule.api;

/** Stand-in for the host runtime's event: it carries one message. */
public class MuleEvent
{
    private final MuleMessage message;

    public MuleEvent(MuleMessage message)
    {
        this.message = message;
    }

    public MuleMessage getMessage()
    {
        return message;
    }
}
