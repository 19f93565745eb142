/*
 * Stand-in for the hotfix bootstrap (io.github.noodle1983), which can't be had here. The host app
 * would run it before the game starts and mark it initialised; no hotfix runs here, so it stays
 * false.
 */
package io.github.noodle1983;

public class Boostrap {
    public static boolean isInit = false;
}
