package org.mule.modules.odata.process;

import org.mule.api.MuleEvent;
import org.mule.api.processor.MessageProcessor;

/** Runs a callback on a module object of type O for a processor and its event. */
public interface ProcessTemplate<P, O>
{
    /**
     * The manager's template rethrows whatever the callback throws, unchanged.
     */
    P execute(ProcessCallback<P, O> callback, MessageProcessor messageProcessor, MuleEvent event) throws Exception;
}
