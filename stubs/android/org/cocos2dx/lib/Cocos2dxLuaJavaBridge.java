/*
 * Stand-in for cocos2d-x's Lua bridge (the game engine, not served): prints what Java pushes to Lua,
 * logged under the tag "Lua".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Lua", "function " + luaFunctionId + " <- " + value);
        return 0;
    }
}
