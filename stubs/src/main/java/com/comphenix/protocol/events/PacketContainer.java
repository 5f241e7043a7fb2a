// Stand-in for ProtocolLib's PacketContainer: a packet's block position and block data fields.
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.WrappedBlockData;

/**
 * Holds no packet type, unlike ProtocolLib's container, which wraps a typed packet.
 */
public class PacketContainer {
    private final StructureModifier<BlockPosition> blockPositions = new StructureModifier<>();
    private final StructureModifier<WrappedBlockData> blockData = new StructureModifier<>();

    public StructureModifier<BlockPosition> getBlockPositionModifier() {
        return blockPositions;
    }

    public StructureModifier<WrappedBlockData> getBlockData() {
        return blockData;
    }
}
