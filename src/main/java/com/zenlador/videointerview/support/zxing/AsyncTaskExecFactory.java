/*
 * Builds an AsyncTaskExecInterface through VersionedImplFactory, passing DefaultAsyncTaskExec as
 * the default instance and registering one class by name under 11.
 */
package com.zenlador.videointerview.support.zxing;

/*
* 得到当前的反射类
 */
public final class AsyncTaskExecFactory extends VersionedImplFactory<AsyncTaskExecInterface>
{
    public AsyncTaskExecFactory()
    {
        super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExec());
        addImplementationClass(11, "com.zenlador.videointerview.support.zxing.HoneycombAsyncTaskExecInterface");
    }
}
