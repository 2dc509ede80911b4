/*
 * Runs one Action through RequestExecutor off the calling thread and returns its ApiResult. Any
 * failure is rethrown unchanged rather than turned into a result.
 */
package com.zenlador.videointerview.module.network;

import com.zenlador.videointerview.module.task.BackgroundTask;

public class ActionAsyncTask extends BackgroundTask<Action, Void, ApiResult> {

    private ApiResult result = null;


    @Override
    protected ApiResult doInBackground(Action... actions) {
        try {
            // With no action given, a bare Exception is thrown. Only actions[0] is ever executed.
            if ((actions == null) || (actions.length < 1)) {
                throw new Exception();
            }

            try {
                result = new RequestExecutor(actions[0]).execute();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            return result;
        } catch (Throwable t) {
            // The checked exception passes through untouched, so callers see its original type.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
