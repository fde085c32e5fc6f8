package org.mule.modules.odata.processors;

import java.lang.reflect.Type;

import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.construct.FlowConstruct;

/** What the processors share: the host's context, flow and module object, and argument evaluation. */
public abstract class AbstractMessageProcessor<T>
{
    private MuleContext muleContext;
    private FlowConstruct flowConstruct;
    private Object moduleObject;

    public void setMuleContext(MuleContext context)
    {
        this.muleContext = context;
    }

    public MuleContext getMuleContext()
    {
        return muleContext;
    }

    public void setFlowConstruct(FlowConstruct flowConstruct)
    {
        this.flowConstruct = flowConstruct;
    }

    /** Sets the configuration that the processor runs on. */
    public void setModuleObject(Object moduleObject)
    {
        this.moduleObject = moduleObject;
    }

    /** The module object, else a new instance of moduleClass where shouldAutoCreate holds. */
    protected Object findOrCreate(Class<?> moduleClass, boolean shouldAutoCreate, MuleEvent event) throws Exception
    {
        // A module object that is set always wins. With none and no auto-create the result is
        // null. moduleClass needs a public no-argument constructor.
        return moduleObject == null && shouldAutoCreate ? moduleClass.newInstance() : moduleObject;
    }

    /** Evaluates an expression #[...] through the context, keeps any other value; a String where expectedType is. */
    protected Object evaluateAndTransform(MuleContext context, MuleEvent event, Type expectedType, String mimeType, Object source) throws Exception
    {
        // Only strings starting with #[ go to the context, which may refuse them. Other strings,
        // such as People, pass unchanged.
        Object value = source instanceof String && ((String) source).startsWith("#[") ? context.evaluate((String) source, event) : source;
        // Converts only when expectedType is exactly String, and null stays null. A JsonPrimitive
        // 3 becomes "3".
        return expectedType == String.class && value != null ? value.toString() : value;
    }
}
