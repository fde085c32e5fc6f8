/*
 * Reports fixed identifying strings for the OData module: its name, module version, devkit version
 * and devkit build. It extends the capabilities adapter and adds the MetadataAware methods, each
 * returning a constant.
 */
package org.mule.modules.odata.adapters;

import org.mule.modules.odata.basic.MetadataAware;

public class ODataConnectorMetadataAdapater extends ODataConnectorCapabilitiesAdapter implements MetadataAware
{

    /**
     * Get module name
     * 
     */
    public String getModuleName()
    {
        return "OData";
    }

    /**
     * Get module version
     * 
     */
    public String getModuleVersion()
    {
        return "1.0.2";
    }

    /**
     * Get devkit version
     * 
     */
    public String getDevkitVersion()
    {
        return "3.4.0";
    }

    /**
     * Get devkit build
     * 
     */
    public String getDevkitBuild()
    {
        // The build string is returned exactly as written, with no parsing or lookup.
        return "3.4.0.1555.8df15c1";
    }

}
