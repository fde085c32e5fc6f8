package org.mule.api.lifecycle;

/** Stand-in for the host runtime's lifecycle phase. */
public interface Initialisable
{
    void initialise() throws InitialisationException;
}
