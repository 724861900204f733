/*
 * Action that joins the values of params keys 1 and 2, shows them in a short Toast and returns
 * them as a success result; isAsync reports it as synchronous.
 */
package com.fendatix.didibaba.action;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendatix.corelib.CoreAction;
import com.fendatix.corelib.CoreActionResult;

import java.util.HashMap;

/**
 * <p>Title:SyncAction</p>
 * <p>Description:同步的Action</p>
 */

public class SyncAction extends CoreAction {

    @Override
    public CoreActionResult invoke(Context context, HashMap<String, String> params) {
        String str = "";
        if (!TextUtils.isEmpty(params.get("1"))) {
            str += params.get("1");
        }
        if (!TextUtils.isEmpty(params.get("2"))) {
            str += params.get("2");
        }
        // Toast.makeText needs a thread with a Looper, so invoke must be called on one, such as
        // the main thread.
        Toast.makeText(context, "SyncAction.invoke:" + str, Toast.LENGTH_SHORT).show();
        CoreActionResult coreActionResult = new CoreActionResult.Builder()
                .code(0)
                .msg("success")
                .data(str).object(null).build();
        return coreActionResult;
    }

    @Override
    public boolean isAsync(Context context, HashMap<String, String> params) {
        return false;
    }
}
