/*
 * Starts one in-memory service for the whole class on a free port. JUnit builds a new instance for
 * each test after that start, so each constructor can wire its create and update processors to the
 * service URI through one connection manager. Tests read results back with GET and use their own
 * IDs, because entities persist across tests.
 */
package org.mule.modules.odata.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.InputStreamReader;
import java.net.URL;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import odata.ODataService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mule.api.MessagingException;
import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.MuleMessage;
import org.mule.modules.odata.connectivity.ODataConnectorConnectionManager;

/** Drives the processors as the host does, against the stand-in service. */
public class EntityMessageProcessorsTest
{
    private static HttpServer service;
    private static String uri;
    private final CreateEntityMessageProcessor create = new CreateEntityMessageProcessor();
    private final UpdateEntityMessageProcessor update = new UpdateEntityMessageProcessor();

    @BeforeClass
    public static void startService() throws Exception
    {
        service = ODataService.start(0, "ID");
        uri = "http://127.0.0.1:" + service.getAddress().getPort();
    }

    @AfterClass
    public static void stopService()
    {
        service.stop(0);
    }

    public EntityMessageProcessorsTest()
    {
        ODataConnectorConnectionManager manager = new ODataConnectorConnectionManager();
        manager.setBaseServiceUri(uri);
        create.setEntity("#[payload]");
        create.setEntitySetName("People");
        update.setEntity("#[payload]");
        update.setEntitySetName("People");
        update.setKeyAttribute("ID");
        for (AbstractMessageProcessor<Object> processor : new AbstractMessageProcessor[] {create, update}) {
            processor.setMuleContext(new MuleContext());
            processor.setModuleObject(manager);
        }
    }

    private static MuleEvent event(String json)
    {
        // Gson parses leniently here, which is why the tests can write unquoted names and
        // single-quoted strings.
        return new MuleEvent(new MuleMessage(JsonParser.parseString(json)));
    }

    private static String name(String address) throws Exception
    {
        // openStream throws FileNotFoundException where the service answers 404, so a missing
        // entity fails the test at this point.
        InputStreamReader in = new InputStreamReader(new URL(uri + "/" + address).openStream());
        return JsonParser.parseReader(in).getAsJsonObject().get("Name").getAsString();
    }

    @Test
    public void createEntity() throws Exception
    {
        MuleEvent event = event("{ID: 1, Name: 'Ann'}");
        // The processor hands back the very event it received.
        assertSame(event, create.process(event));
        create.process(event("{ID: 'b2', Name: 'Bob'}"));
        // The number key 1 is addressed bare and the string key b2 quoted, matching how both the
        // connector and the service build addresses.
        assertEquals("Ann", name("People(1)"));
        assertEquals("Bob", name("People('b2')"));
    }

    @Test
    public void updateEntity() throws Exception
    {
        create.process(event("{ID: 3, Name: 'Cy'}"));
        create.process(event("{ID: 'c3', Name: 'Cy'}"));
        update.process(event("{ID: 3, Name: 'Dee'}"));
        update.process(event("{ID: 'c3', Name: 'Dee'}"));
        assertEquals("Dee", name("People(3)"));
        assertEquals("Dee", name("People('c3')"));
    }

    @Test
    public void updateFailures() throws Exception
    {
        // The first event has no ID, so the connector rejects it before sending. The second has ID
        // 9, which was never created, so its PUT gets a 404. Both must surface with the same
        // MessagingException text.
        for (String json : new String[] {"{Name: 'NoKey'}", "{ID: 9, Name: 'Absent'}"}) {
            try {
                update.process(event(json));
                fail(json);
            } catch (MessagingException e) {
                assertEquals("Failed to invoke updateEntity", e.getMessage());
            }
        }
    }
}
