/*
 * Runs the connector's updateEntity operation for each Mule event. Setters store raw configured
 * values for the entity, entity set name and key attribute. process() resolves the module object
 * and evaluates the three values against the event. It then runs a callback through the object's
 * ProcessTemplate that calls ODataConnector.updateEntity with the event's message. Lifecycle
 * methods are empty, so the only required order is setting fields before process().
 */
package org.mule.modules.odata.processors;

import java.util.List;

import org.mule.api.MessagingException;
import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.MuleMessage;
import org.mule.api.construct.FlowConstruct;
import org.mule.api.lifecycle.Disposable;
import org.mule.api.lifecycle.Initialisable;
import org.mule.api.lifecycle.InitialisationException;
import org.mule.api.lifecycle.Startable;
import org.mule.api.lifecycle.Stoppable;
import org.mule.api.processor.MessageProcessor;
import org.mule.config.i18n.CoreMessages;
import org.mule.modules.odata.ODataConnector;
import org.mule.modules.odata.connectivity.ODataConnectorConnectionManager;
import org.mule.modules.odata.process.ProcessAdapter;
import org.mule.modules.odata.process.ProcessCallback;
import org.mule.modules.odata.process.ProcessTemplate;

/**
 * MessageProcessor invoking a method on an object retrieved from a CloudConnector configuration
 * 
 */
public class UpdateEntityMessageProcessor
    extends AbstractMessageProcessor<Object>
    implements Disposable, Initialisable, Startable, Stoppable, MessageProcessor
{

    /**
     * Underscore fields are never assigned; only their declared types are read reflectively in
     * process() and passed to evaluateAndTransform as target types, e.g. String for the key
     * attribute.
     */
    protected Object message = null;
    protected MuleMessage _messageType = null;
    protected Object entity = null;
    protected Object _entityType = null;
    protected Object entitySetName = null;
    protected String _entitySetNameType = null;
    protected Object keyAttribute = null;
    protected String _keyAttributeType = null;

    /**
     * Nothing is acquired, so the four lifecycle methods are empty.
     */
    public void initialise()
        throws InitialisationException
    {
    }

    public void start()
        throws MuleException
    {
    }

    public void stop()
        throws MuleException
    {
    }

    public void dispose()
    {
    }

    public void setMuleContext(MuleContext context)
    {
        super.setMuleContext(context);
    }

    public void setFlowConstruct(FlowConstruct flowConstruct)
    {
        super.setFlowConstruct(flowConstruct);
    }

    /**
     * Kept only as a field; the connector gets event.getMessage() rather than this value.
     */
    public void setMessage(Object value)
    {
        this.message = value;
    }

    public void setEntity(Object value)
    {
        this.entity = value;
    }

    /**
     * The key attribute is evaluated per event in process(), so it may hold an expression instead
     * of a literal.
     */
    public void setKeyAttribute(Object value)
    {
        this.keyAttribute = value;
    }

    public void setEntitySetName(Object value)
    {
        this.entitySetName = value;
    }

    public MuleEvent process(final MuleEvent event)
        throws MuleException
    {
        Object moduleObject = null;
        try {
            // The result must implement ProcessAdapter because of the cast below; otherwise the
            // ClassCastException ends up wrapped by the generic catch.
            moduleObject = findOrCreate(ODataConnectorConnectionManager.class, true, event);
            // The target type is Object, so the entity passes on in whatever form evaluation
            // produces.
            final Object entityShadow = evaluateAndTransform(getMuleContext(), event, UpdateEntityMessageProcessor.class.getDeclaredField("_entityType").getGenericType(), null, entity);
            final String entitySetNameShadow = ((String) evaluateAndTransform(getMuleContext(), event, UpdateEntityMessageProcessor.class.getDeclaredField("_entitySetNameType").getGenericType(), null, entitySetName));
            // Like the entity set name, the key attribute must evaluate to a String or null, or
            // the cast throws and is wrapped as an updateEntity failure.
            final String keyAttributeShadow = ((String) evaluateAndTransform(getMuleContext(), event, UpdateEntityMessageProcessor.class.getDeclaredField("_keyAttributeType").getGenericType(), null, keyAttribute));
            ProcessTemplate<Object,Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            // The anonymous callback captures the final evaluated values and the event, so the
            // template can run it without further arguments.
            processTemplate.execute(new ProcessCallback<Object,Object>(){ 

                // No managed-exception list is supplied, and isProtected reports false.
                public List<Class> getManagedExceptions() {
                    return null;
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                    throws Exception
                {
                    ((ODataConnector) object).updateEntity(event.getMessage(), entityShadow, entitySetNameShadow, keyAttributeShadow);
                    // The connector's result is not used; process() returns the original event
                    // unchanged.
                    return null;
                }
            }
            , this, event);
            return event;
        } catch (MessagingException messagingException) {
            // Passed on with the event attached instead of being wrapped by the catch below.
            messagingException.setProcessedEvent(event);
            throw messagingException;
        } catch (Exception e) {
            // Other exceptions, including NoSuchFieldException from the reflective lookups, become
            // a MessagingException naming updateEntity.
            throw new MessagingException(CoreMessages.failedToInvoke("updateEntity"), event, e);
        }
    }

}
