package org.mule.api;

/** Stand-in for the host runtime's context: it evaluates #[payload] and refuses any other expression. */
public class MuleContext
{
    public Object evaluate(String expression, MuleEvent event)
    {
        // Only #[payload] is evaluated here, whereas Mule evaluates other expressions too.
        if (!"#[payload]".equals(expression)) {
            throw new IllegalArgumentException("Unsupported expression " + expression);
        }
        return event.getMessage().getPayload();
    }
}
