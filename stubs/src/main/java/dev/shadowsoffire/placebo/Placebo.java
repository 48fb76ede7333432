// Stand-in for Placebo's main class (not Placebo's code): only its network channel.
package dev.shadowsoffire.placebo;

import net.minecraftforge.network.simple.SimpleChannel;

public class Placebo {
    public static final SimpleChannel CHANNEL = new SimpleChannel();
}
