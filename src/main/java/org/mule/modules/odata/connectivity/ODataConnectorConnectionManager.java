package org.mule.modules.odata.connectivity;

import org.mule.modules.odata.adapters.ODataConnectorMetadataAdapater;
import org.mule.modules.odata.process.ProcessAdapter;
import org.mule.modules.odata.process.ProcessTemplate;

/** The configuration that the host hands the processors: it runs them on a connector to the service. */
public class ODataConnectorConnectionManager implements ProcessAdapter<Object>
{
    private String baseServiceUri;

    public void setBaseServiceUri(String baseServiceUri)
    {
        this.baseServiceUri = baseServiceUri;
    }

    public <P> ProcessTemplate<P, Object> getProcessTemplate()
    {
        // Builds a new connector on each execution with the URI set at that moment, so no
        // connector is shared between events. The processor and event go unused.
        return (callback, messageProcessor, event) -> {
            ODataConnectorMetadataAdapater connector = new ODataConnectorMetadataAdapater();
            connector.setBaseServiceUri(baseServiceUri);
            return callback.process(connector);
        };
    }
}
