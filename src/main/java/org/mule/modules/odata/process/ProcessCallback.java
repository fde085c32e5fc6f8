package org.mule.modules.odata.process;

/** The work a processor does with a module object of type O. */
public interface ProcessCallback<P, O>
{
    /**
     * Its result is what the template running it returns.
     */
    P process(O object) throws Exception;
}
