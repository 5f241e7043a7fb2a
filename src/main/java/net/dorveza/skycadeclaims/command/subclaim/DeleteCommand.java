/*
 * Deletes a subclaim of the region the owner is standing in, after a typed confirmation. A
 * positive numeric argument picks the subclaim by database id, which is how the DELETE links from
 * the subclaim list arrive. Otherwise, or when that id does not match, the subclaim is the one
 * whose bounds contain the sender's block position. The deletion itself only happens inside a
 * callback registered with ClaimListener.
 */
package net.dorveza.skycadeclaims.command.subclaim;

import java.util.List;
import java.util.stream.Collectors;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.SubClaim;
import net.dorveza.skycadeclaims.listener.ClaimListener;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
public class DeleteCommand extends DorvezaCommand {

    public DeleteCommand() {
        super("delete");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;

        Integer id = null;

        // Non-numeric and non-positive arguments leave id null, which falls through to the
        // location lookup.
        if (args.length > 0) {
            try {
                id = Integer.parseInt(args[0]);

                if (id <= 0) {
                    id = null;
                }
            } catch (NumberFormatException e) {
                // The given ID was not a number
            }
        }

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());
		if(region == null) {
			Messages.NO_REGION.msg(sender);
			return;
		}

        if (!region.getOwner().equals(sender.getUniqueId())) {
            Messages.NOT_OWNER.msg(sender);
            return;
        }

        int x = sender.getLocation().getBlockX();
        int z = sender.getLocation().getBlockZ();
        SubClaim subClaim = null;

        if (id != null) {
            // Copies the id into an int so the lambda gets an effectively final value and the
            // comparison is between ints.
            int ID = id;

            subClaim = region.getSubClaims(false).stream()
                    .filter(sub -> sub.getDatabaseId() == ID)
                    .findAny()
                    .orElse(null);
        }

        // Bounds are inclusive on both ends in x and z. At x = 10, a subclaim spanning 0..10
        // matches.
        if (subClaim == null) {
            List<SubClaim> subClaims = region.getSubClaims(false).stream()
                    .filter(sub -> sub.getMinX() <= x && x <= sub.getMaxX() &&
                            sub.getMinZ() <= z && z <= sub.getMaxZ())
                    .collect(Collectors.toList());
            if (subClaims.isEmpty()) {
                Messages.NO_SUBCLAIM.msg(sender);
                return;
            }

            if (subClaims.size() > 1) {
                // Several subclaims cover this location
                return;
            }

            subClaim = subClaims.get(0);
        }

        // The subclaim is copied to a final local because the listener lambda captures it. The
        // callback deletes only when the received text equals "/confirm", ignoring case, and any
        // other text cancels. The region is saved only on confirmation.
        Messages.TYPE_CONFIRM.msg(sender);
        SubClaim finalSubClaim = subClaim;
        ClaimListener.listen(sender.getUniqueId(), ((p, str) -> {
            if(str.equalsIgnoreCase("/confirm"))
            {
                finalSubClaim.invalidate();
                Claims.getInstance().persist(region);
                Messages.SUBCLAIM_DELETED.msg(sender);
            }
            else
            {
                Messages.CANCELLED.msg(sender);
            }
        }));

    }
}
