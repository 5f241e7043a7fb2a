// Stand-in for ProtocolLib's WrappedBlockData: the block type a block-change packet carries.
package com.comphenix.protocol.wrappers;

import org.bukkit.Material;

public class WrappedBlockData {
    private final Material type;

    private WrappedBlockData(Material type) {
        this.type = type;
    }

    public static WrappedBlockData createData(Material type) {
        return new WrappedBlockData(type);
    }

    public Material getType() {
        return type;
    }
}
