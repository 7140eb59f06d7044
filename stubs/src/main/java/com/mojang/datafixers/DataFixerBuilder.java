// Stand-in for DataFixerUpper's DataFixerBuilder: the game builds its data fixer through it at start.
// The stand-in has no schemas or fixes; its build returns the data version it fixes up to.
package com.mojang.datafixers;

public class DataFixerBuilder {
    private final int dataVersion;

    public DataFixerBuilder(int dataVersion) { this.dataVersion = dataVersion; }

    public Object buildUnoptimized() { return dataVersion; }
}
