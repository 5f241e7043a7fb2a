// Stand-in for ProtocolLib's PacketType: only the block-change packet type.
package com.comphenix.protocol;

public class PacketType {
    private PacketType() {
    }

    public static class Play {
        public static class Server {
            public static final PacketType BLOCK_CHANGE = new PacketType();
        }
    }
}
