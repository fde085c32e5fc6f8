package org.mule.modules.odata.basic;

/** Reports the module's name and version and the devkit that built it. */
public interface MetadataAware
{
    /**
     * Example prints all four values together when it starts.
     */
    String getModuleName();

    String getModuleVersion();

    String getDevkitVersion();

    String getDevkitBuild();
}
