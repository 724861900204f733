/*
 * Action that blocks the calling thread for three seconds, then joins the values of params keys 1
 * and 2 into a success result; isAsync reports it as asynchronous.
 */
package com.fendatix.didibaba.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fendatix.corelib.CoreAction;
import com.fendatix.corelib.CoreActionResult;

import java.util.HashMap;

/**
 * <p>Title:AsyncAction</p>
 * <p>Description:异步的Action</p>
 */

public class AsyncAction extends CoreAction {
    @Override
    public CoreActionResult invoke(Context context, HashMap<String, String> params) {
        try {
            // An interruption is only printed; the method then goes on and still returns a result.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String str = "";
        // Missing or empty values are skipped: {1=ab, 2=cd} gives abcd, and only 2=x gives x.
        if (!TextUtils.isEmpty(params.get("1"))) {
            str += params.get("1");
        }
        if (!TextUtils.isEmpty(params.get("2"))) {
            str += params.get("2");
        }
        Log.e("AsyncAction", str);
        CoreActionResult coreActionResult = new CoreActionResult.Builder()
                .code(0)
                .msg("success")
                .data(str)
                .object(null).build();
        return coreActionResult;
    }

    @Override
    public boolean isAsync(Context context, HashMap<String, String> params) {
        return true;
    }
}
