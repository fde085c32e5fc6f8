package org.mule.api.lifecycle;

import org.mule.api.MuleException;

/** Stand-in for the host runtime's lifecycle phase. */
public interface Startable
{
    void start() throws MuleException;
}
