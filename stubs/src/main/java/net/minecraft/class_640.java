// Stand-in for Minecraft 1.20.1's PlayerListEntry (class_640): a player's latency.
package net.minecraft;

public class class_640 {
    public int latency;

    public int method_2959() { return latency; } // getLatency
}
