package org.mule.modules.odata.adapters;

import org.mule.modules.odata.ODataConnector;

/** The connector as the adapters build on it. */
public class ODataConnectorCapabilitiesAdapter extends ODataConnector
{
}
