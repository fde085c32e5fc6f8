package org.mule.modules.odata.process;

/** Hands out the template that runs a callback on the module object of type O. */
public interface ProcessAdapter<O>
{
    <P> ProcessTemplate<P, O> getProcessTemplate();
}
