// Stand-in for ProtocolLib's ProtocolManager: makes block-change packets and delivers them to a player's view.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ProtocolManager {
    // Block changes are the only packets here, so the type needs no keeping.
    public PacketContainer createPacket(PacketType type) {
        return new PacketContainer();
    }

    // A block change is shown to that player alone, as a fake block the server keeps for the player.
    public void sendServerPacket(Player player, PacketContainer packet) throws InvocationTargetException {
        BlockPosition position = packet.getBlockPositionModifier().read(0);
        player.sendBlockChange(new Location(player.getWorld(), position.getX(), position.getY(), position.getZ()),
                packet.getBlockData().read(0).getType(), (byte) 0);
    }
}
