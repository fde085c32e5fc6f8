package org.mule.api;

/** Stand-in for the host runtime's message: it carries one payload. */
public class MuleMessage
{
    private final Object payload;

    public MuleMessage(Object payload)
    {
        this.payload = payload;
    }

    public Object getPayload()
    {
        return payload;
    }
}
