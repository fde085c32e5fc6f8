package org.mule.config.i18n;

/** Stand-in for the host runtime's message texts. */
public class CoreMessages
{
    public static String failedToInvoke(String name)
    {
        return "Failed to invoke " + name;
    }
}
