/*
 * Subclass of CoreProvider whose registerActions hook binds the keys "sync", "async" and "attach"
 * to one new instance each of the matching action classes.
 */
package com.fendatix.didibaba.provider;

import com.fendatix.corelib.CoreProvider;
import com.fendatix.didibaba.action.AsyncAction;
import com.fendatix.didibaba.action.AttachAction;
import com.fendatix.didibaba.action.SyncAction;

public class ActionProvider extends CoreProvider {
    @Override
    protected void registerActions() {
        registerAction("sync", new SyncAction());
        registerAction("async", new AsyncAction());
        registerAction("attach", new AttachAction());
    }
}
