package org.mule.api.construct;

/** Stand-in for the host runtime's flow. */
public interface FlowConstruct
{
}
