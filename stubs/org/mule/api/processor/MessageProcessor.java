package org.mule.api.processor;

import org.mule.api.MuleEvent;
import org.mule.api.MuleException;

/** Stand-in for the host runtime's message processor. */
public interface MessageProcessor
{
    MuleEvent process(MuleEvent event) throws MuleException;
}
