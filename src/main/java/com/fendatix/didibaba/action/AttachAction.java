/*
 * Returns the caller's parameters unchanged as the result object, with code 0 and message
 * "success", for any input, including a null or empty map.
 */
package com.fendatix.didibaba.action;

import android.content.Context;

import com.fendatix.corelib.CoreAction;
import com.fendatix.corelib.CoreActionResult;

import java.util.HashMap;

/**
 * <p>Title:AttachAction</p>
 * <p>Description:把调用方的参数作为对象附在结果上返回</p>
 */

public class AttachAction extends CoreAction {

    @Override
    public CoreActionResult invoke(Context context, HashMap<String, String> params) {
        return new CoreActionResult.Builder()
                .code(0)
                .msg("success")
                .object(params)
                .build();
    }

    @Override
    public boolean isAsync(Context context, HashMap<String, String> params) {
        // The result is built directly inside invoke, so the action reports itself as synchronous
        // whatever the parameters.
        return false;
    }
}
