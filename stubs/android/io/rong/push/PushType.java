// Stand-in for the RongCloud push SDK (io.rong.push.PushType): the channel a push came through.
package io.rong.push;

public enum PushType {
    /** The in-process IM stand-in's own channel, the only one here. */
    RONG
}
