/*
 * Builds one processor from the arguments and gives it a new context and a connection manager
 * holding the service URI. It then sends one event per input line, with the line parsed as a JSON
 * object, until end of input. A line that fails to parse or to send is reported and skipped.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonParser;
import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.MuleMessage;
import org.mule.api.processor.MessageProcessor;
import org.mule.modules.odata.adapters.ODataConnectorMetadataAdapater;
import org.mule.modules.odata.connectivity.ODataConnectorConnectionManager;
import org.mule.modules.odata.processors.AbstractMessageProcessor;
import org.mule.modules.odata.processors.CreateEntityMessageProcessor;
import org.mule.modules.odata.processors.UpdateEntityMessageProcessor;

/**
 * Plays the host: sends each JSON line of standard input to a processor, an update where a
 * keyAttribute is given, else a create. Arguments: serviceUri entitySetName [keyAttribute].
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        ODataConnectorMetadataAdapater module = new ODataConnectorMetadataAdapater();
        // Prints the module's name, version and devkit details once, before any input is read.
        System.out.println(module.getModuleName() + " " + module.getModuleVersion() + ", devkit " + module.getDevkitVersion() + " build " + module.getDevkitBuild());
        ODataConnectorConnectionManager manager = new ODataConnectorConnectionManager();
        manager.setBaseServiceUri(args[0]);
        AbstractMessageProcessor<Object> processor;
        // Three or more arguments choose update, exactly two choose create, and fewer end main
        // with an index error before any input is read.
        if (args.length > 2) {
            UpdateEntityMessageProcessor update = new UpdateEntityMessageProcessor();
            // The expression #[payload] resolves to the whole message payload, which here is the
            // parsed JSON object.
            update.setEntity("#[payload]");
            update.setEntitySetName(args[1]);
            update.setKeyAttribute(args[2]);
            processor = update;
        } else {
            CreateEntityMessageProcessor create = new CreateEntityMessageProcessor();
            create.setEntity("#[payload]");
            create.setEntitySetName(args[1]);
            processor = create;
        }
        processor.setMuleContext(new MuleContext());
        processor.setModuleObject(manager);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                ((MessageProcessor) processor).process(new MuleEvent(new MuleMessage(JsonParser.parseString(line).getAsJsonObject())));
                System.out.println("sent " + line);
            } catch (Exception e) {
                // Prints the exception's message with its cause, so the underlying failure shows
                // beside the wrapper's text, such as Failed to invoke updateEntity.
                System.out.println(e.getMessage() + ": " + e.getCause());
            }
        }
    }
}
