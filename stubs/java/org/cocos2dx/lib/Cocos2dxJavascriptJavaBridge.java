// Stand-in for the Cocos2d-x JS bridge: the game's JS side is not here, so each string Java hands
// to the JS engine is printed as "JS> <code>".
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        System.out.println("JS> " + value);
        return 1;
    }
}
