/*
 * Converts an entity to a Gson JSON tree and sends it over HttpURLConnection. createEntity posts
 * it to the entity set, and updateEntity puts it to the address built from its key, both through
 * send. setBaseServiceUri must be called first, since every address starts with that URI.
 */
package org.mule.modules.odata;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import org.mule.api.MuleMessage;

/** Creates and updates the entities of an OData service, sent as JSON. */
public class ODataConnector
{
    private static final Gson GSON = new Gson();
    private String baseServiceUri;

    public void setBaseServiceUri(String baseServiceUri)
    {
        this.baseServiceUri = baseServiceUri;
    }

    /** Posts the entity to its entity set. */
    public void createEntity(MuleMessage message, Object entity, String entitySetName) throws IOException
    {
        send("POST", entitySetName, GSON.toJsonTree(entity));
    }

    /** Puts the entity to its address, keyed by the value of keyAttribute: a string quoted, a number bare. */
    public void updateEntity(MuleMessage message, Object entity, String entitySetName, String keyAttribute) throws IOException
    {
        JsonElement json = GSON.toJsonTree(entity);
        // getAsJsonObject throws IllegalStateException where the entity is not a JSON object.
        JsonElement key = json.getAsJsonObject().get(keyAttribute);
        if (key == null) {
            throw new IllegalArgumentException("The entity has no value for " + keyAttribute);
        }
        JsonPrimitive value = key.getAsJsonPrimitive();
        // A number key 3 gives People(3), and a string key c3 gives People('c3').
        send("PUT", entitySetName + "(" + (value.isString() ? "'" + value.getAsString() + "'" : value.getAsString()) + ")", json);
    }

    private void send(String method, String path, JsonElement json) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseServiceUri + "/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        // The body stream is closed before getResponseCode, which sends the request and waits for
        // the answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        // Any 3xx, 4xx or 5xx status becomes an IOException, such as a 404 where the service holds
        // no entity at that address.
        if (status >= 300) {
            throw new IOException(method + " " + path + " answered HTTP " + status);
        }
    }
}
