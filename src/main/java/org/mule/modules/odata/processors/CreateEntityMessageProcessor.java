/*
 * Runs the connector's createEntity operation for each Mule event. Setters store raw configured
 * values. process() first resolves the module object and turns the entity and entity set name into
 * concrete values. It then hands a callback to that object's ProcessTemplate, which calls
 * ODataConnector.createEntity with the event's message. The lifecycle methods do nothing, so no
 * setup order is needed beyond setting the fields before process() runs.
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
public class CreateEntityMessageProcessor
    extends AbstractMessageProcessor<Object>
    implements Disposable, Initialisable, Startable, Stoppable, MessageProcessor
{

    /**
     * Each value field pairs with an underscore field that is never assigned; process() reads only
     * the underscore field's declared type, by reflection, to tell evaluateAndTransform what type
     * to produce.
     */
    protected Object message = null;
    protected MuleMessage _messageType = null;
    protected Object entity = null;
    protected Object _entityType = null;
    protected Object entitySetName = null;
    protected String _entitySetNameType = null;

    /**
     * No resources are held, so initialise, start, stop and dispose are empty.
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
     * Stores the value only; process() passes event.getMessage() to the connector, not this field.
     */
    public void setMessage(Object value)
    {
        this.message = value;
    }

    public void setEntity(Object value)
    {
        this.entity = value;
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
            // The returned object is later cast to ProcessAdapter, so a result that does not
            // implement it fails with ClassCastException, which the generic catch wraps.
            moduleObject = findOrCreate(ODataConnectorConnectionManager.class, true, event);
            // The entity is evaluated against the event and targets Object, so it reaches the
            // connector in whatever type evaluation yields.
            final Object entityShadow = evaluateAndTransform(getMuleContext(), event, CreateEntityMessageProcessor.class.getDeclaredField("_entityType").getGenericType(), null, entity);
            // The target type is String, and the cast requires the evaluated value to be a String
            // or null.
            final String entitySetNameShadow = ((String) evaluateAndTransform(getMuleContext(), event, CreateEntityMessageProcessor.class.getDeclaredField("_entitySetNameType").getGenericType(), null, entitySetName));
            ProcessTemplate<Object,Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            // The callback closes over the final shadow values and the event, so each call works
            // on its own resolved arguments.
            processTemplate.execute(new ProcessCallback<Object,Object>(){ 

                // The template receives a null managed-exception list and an unprotected flag.
                public List<Class> getManagedExceptions() {
                    return null;
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                    throws Exception
                {
                    ((ODataConnector) object).createEntity(event.getMessage(), entityShadow, entitySetNameShadow);
                    // Returning null discards any result; the caller gets back the incoming event.
                    return null;
                }
            }
            , this, event);
            return event;
        } catch (MessagingException messagingException) {
            // Caught first so an existing MessagingException keeps its cause and only gains the
            // event, rather than being wrapped again below.
            messagingException.setProcessedEvent(event);
            throw messagingException;
        } catch (Exception e) {
            // Any other failure, such as a missing reflected field or a cast error, is reported as
            // a failure to invoke createEntity.
            throw new MessagingException(CoreMessages.failedToInvoke("createEntity"), event, e);
        }
    }

}
