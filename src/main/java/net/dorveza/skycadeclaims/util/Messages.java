/*
 * Defines the chat texts for claiming, subclaims, members, claim blocks, help, banning and
 * protection. Each text is a Localization.Message made from a lookup key and a default text. All
 * of them are static finals, so they are built when the class loads. init then hands them to the
 * Localization singleton in one array under the "dorveza.claims" group. Many texts hold %name%
 * tokens such as %player%, %num% or %players%, which mark where a name or number goes. A new
 * message needs both a constant here and an entry in the init array before it reaches
 * registerMessages.
 */
package net.dorveza.skycadeclaims.util;

import net.dorveza.DorvezaCore.Localization;

/**
 * Holds only static constants and one static method and keeps no instance state, so nothing here
 * needs an object of this class.
 */
public class Messages {

    // Claiming
    public static final Localization.Message POINT_INSTRUCTIONS = new Localization.Message("point-instructions",
            "&bYou have %num%/%max% claim block%s% left.\n&bRight click to select the first point.\n&eTo cancel, deselect your shovel.");
    /**
     * Unlike POINT_INSTRUCTIONS, this text has no tokens and goes out exactly as written. The
     * subclaim texts that follow name an iron shovel, while the plain claim texts name a golden
     * one.
     */
    public static final Localization.Message SUB_CLAIM_INSTRUCTION = new Localization.Message("subclaim-instructions",
            "&bRight click to select the first point in your claim for your subclaim.\n&eTo cancel, deselect your shovel.");
    /**
     * POINT_1_SET and POINT_2_SET describe one sequence. The first right click sets a corner, the
     * second sets the other corner, and the text of the second asks for one more right click to
     * confirm.
     */
    public static final Localization.Message POINT_1_SET = new Localization.Message("point-1-set",
            "&aFirst point set! &bRight click again to select the second point.\n&eTo cancel, deselect your golden shovel.");
    public static final Localization.Message POINT_2_SET = new Localization.Message("point-2-set",
            "&aSecond point set! &bRight click again to confirm.\n&eTo cancel, deselect your golden shovel.");
    public static final Localization.Message SUB_POINT_1_SET = new Localization.Message("sub-point-1-set",
            "&aFirst point set! &bRight click again to select the second point.\n&eTo cancel, deselect your iron shovel.");
    /**
     * Ends the subclaim selection by asking for player names typed in chat and separated by
     * spaces. Its counterpart SUBCLAIM_CLAIMED reports who got edit permission through its %s%
     * token.
     */
    public static final Localization.Message SUB_POINT_2_SET = new Localization.Message("sub-point-2-set",
            "&aSecond point set! &bType in chat the names of the players you want to access this subclaim (space separated).\n&eTo cancel, deselect your iron shovel.");

    /**
     * The two tokens sit inside brackets as %req%/%left%. With 400 filled into %req% and 250 into
     * %left%, the tail of the text reads (400/250).
     */
    public static final Localization.Message BLOCK_LIMIT_EXCEEDED = new Localization.Message("block-limit-exceeded",
            "&cYou cannot claim this region because you would exceed your block limit! &7(%req%/%left%)");
    public static final Localization.Message INTERSECTS = new Localization.Message("intersects",
            "&cThis region intersects another region! &fIf you own the intersecting region, resize it instead!");
    public static final Localization.Message FOREIGN_LAND = new Localization.Message("foreign-land",
            "&cYou can't start your claim in another claim!");
    /**
     * %player% is followed by a literal 's, so a name N filled in gives "N's claim". YOU_JOINED,
     * KICKED_YOU and the CANNOT_ protection texts follow the same pattern.
     */
    public static final Localization.Message NO_INTERACT = new Localization.Message("no-interact",
            "&cYou can't interact with %player%'s claim!");
    public static final Localization.Message RESIZING = new Localization.Message("resizing",
            "&aBeginning to resize your region! &bRight click again to select the second point.");
    public static final Localization.Message CREATED = new Localization.Message("created",
            "&aClaim created!");
    public static final Localization.Message RESIZED = new Localization.Message("resized",
            "&aClaim resized!");
    public static final Localization.Message NOT_OWNER = new Localization.Message("not-owner",
            "&cYou don't own this claim!");
    public static final Localization.Message ALREADY_REQUESTED = new Localization.Message("already-requested",
            "&cYou already made this request! Please wait before requesting again.");
    /**
     * %s% takes a name here. In the claim-block texts the same token sits right after the word
     * block, so its role depends on the message it appears in.
     */
    public static final Localization.Message ALREADY_MEMBER = new Localization.Message("already-member",
            "&c%s% is already a member of this claim!");
    public static final Localization.Message INVITING_YOURSELF = new Localization.Message("inviting-yourself",
            "&eWhat exactly are you trying to do?");
    public static final Localization.Message REQUEST_SENT = new Localization.Message("request-sent",
            "&aRequest sent!");
    public static final Localization.Message NO_REGION = new Localization.Message("no-region",
            "&cYou're not standing in any claim!");
    /**
     * This key uses a dot where most keys here use hyphens, and the removemember and deleteall
     * keys do the same. The key string, not the field name, identifies the message, so renaming
     * the field leaves the key unchanged.
     */
    public static final Localization.Message INVITE_USAGE = new Localization.Message("invite.usage",
            "&7/&bclaim &7invite &a<player>");
    public static final Localization.Message ADDMEMBER_USAGE = new Localization.Message("addmember.usage",
            "&7/&bclaim &7subclaim &aaddmember &b<name>");
    public static final Localization.Message REMOVEMEMBER_USAGE = new Localization.Message("removemember.usage",
            "&7/&bclaim &7subclaim &aremovemember &b<name>");
    public static final Localization.Message JOINED_YOUR = new Localization.Message("joined-your",
            "&b%player% joined your claim!");
    public static final Localization.Message YOU_JOINED = new Localization.Message("you-joined",
            "&bYou joined %player%'s claim!");
    public static final Localization.Message REJECTED = new Localization.Message("rejected",
            "&aRequest rejected!"); 
    public static final Localization.Message CANCELLED = new Localization.Message("cancelled",
            "&aRequest cancelled!"); 
    public static final Localization.Message NO_CLAIMS = new Localization.Message("no-claims",
            "&cNo claims so far!"); 
    public static final Localization.Message YOU_OWN = new Localization.Message("you-own",
            "&cYou own this claim!"); 
    public static final Localization.Message NOT_MEMBER = new Localization.Message("not-member",
            "&cYou are not a member of this team!"); 
    /**
     * GIVE_BLOCKS_USAGE and TAKE_BLOCKS_USAGE differ only in the subcommand word. Both show a
     * single <amount> argument, and INVALID_NUMBER is the matching error text for that argument.
     */
    public static final Localization.Message GIVE_BLOCKS_USAGE = new Localization.Message("give-blocks-usage",
           "&7/&bclaim &7giveblocks &a<amount>"); 
    public static final Localization.Message TAKE_BLOCKS_USAGE = new Localization.Message("take-blocks-usage",
            "&7/&bclaim &7takeblocks &a<amount>"); 
    public static final Localization.Message INVALID_NUMBER = new Localization.Message("invalid-number",
            "&cInvalid number!"); 
    /**
     * %s% is glued to the word block. If it is replaced by s, 5 blocks reads "5 claim blocks". If
     * it is replaced by nothing, 1 block reads "1 claim block". The same pairing of %num% and %s%
     * is used in POINT_INSTRUCTIONS and in the other block texts.
     */
    public static final Localization.Message BLOCKS_GIVEN = new Localization.Message("blocks-given",
            "&aYou have given %num% claim block%s% to this claim!"); 
    public static final Localization.Message BLOCKS_TAKEN = new Localization.Message("blocks-taken",
            "&aYou have taken %num% claim block%s% from this claim!"); 
    public static final Localization.Message PLAYER_GAVE_BLOCKS = new Localization.Message("player-gave-blocks",
            "&b%player% gave %num% claim block%s% to your claim!"); 
    public static final Localization.Message PLAYER_TOOK_BLOCKS = new Localization.Message("player-took-blocks",
            "&b%player% took %num% claim block%s% to your claim!"); 
    public static final Localization.Message LEFT = new Localization.Message("left",
            "&aYou left this claim."); 
    public static final Localization.Message PLAYER_LEFT = new Localization.Message("player-left",
            "&e%player% left your claim."); 
    public static final Localization.Message KICKED_YOU = new Localization.Message("kicked-you",
            "&eYou were kicked from %player%'s claim."); 
    public static final Localization.Message SUBCLAIM_ADDED_YOU = new Localization.Message("subclaim-added-you",
            "&eYou were added to %player%'s subclaim."); 
    public static final Localization.Message SUBCLAIM_KICKED_YOU = new Localization.Message("subclaim-kicked-you",
            "&eYou were kicked from %player%'s subclaim."); 

    /**
     * The _YOU variants above address the player who was added or kicked. This text and
     * SUBCLAIM_KICKED address the player who acted, and %player% names the other side.
     */
    public static final Localization.Message SUBCLAIM_ADDED = new Localization.Message("subclaim-added",
            "&eYou added %player% to your subclaim."); 
    public static final Localization.Message SUBCLAIM_KICKED = new Localization.Message("subclaim-kicked",
            "&eYou kicked %player% from your subclaim."); 
    
    public static final Localization.Message SUBCLAIM_ALREADY_ADDED = new Localization.Message("subclaim-already-added",
            "&cThat player is already a member of this subclaim!");
    public static final Localization.Message SUBCLAIM_NOT_A_MEMBER = new Localization.Message("subclaim-not-a-member",
            "&cThat player is not a member of this subclaim!");
    public static final Localization.Message SUBCLAIM_NOT_IN_CLAIM = new Localization.Message("subclaim-not-in-claim",
            "&cThat player is not inside of your claim!");

    /**
     * Here %s% carries the list of players who were given edit permission, not a single name.
     */
    public static final Localization.Message SUBCLAIM_CLAIMED = new Localization.Message("subclaim-claimed",
            "&aSubclaim claimed! Permission to edit was given to: %s%"); 
    public static final Localization.Message CROSS_CLAIM = new Localization.Message("cross-claim",
            "&cYou can't define a subclaim between two different claims!"); 
    public static final Localization.Message RESIZING_IN_SUBCLAIMS = new Localization.Message("resizing-in-subclaims",
            "&cYou have subclaims that would end up out of the claim after resizing. &fPlease remove those subclaims first."); 

    public static final Localization.Message TELEPORTED_TO_CLAIM = new Localization.Message("teleported-to-claim",
            "&aYou have successfully teleported to your Claim!");
    /**
     * The required sum is fixed wording in the default text, not a token. Changing the amount
     * therefore means editing this string.
     */
    public static final Localization.Message FAILED_TELEPORTED_TO_CLAIM = new Localization.Message("failed-teleported-to-claim",
            "&cYou must have at least &2$2,500 &cto teleport to your Claim!");

    // Help
    public static final Localization.Message USEFUL_COMMANDS = new Localization.Message("useful-commands",
            "&a-- &b&lBlockvale &e&lSMP &a--\n" +
             "&7/&bfaq &7- &eView a list of frequently asked questions.\n" +
             "&7/&bclaim &7- &eEdit your claims.\n" +
             "&7/&bspawn &7- &eTeleport back to the spawn area.\n" +
             "&7/&bwarp &7- &eTeleport to useful locations.\n" +
             "&7/&bpwarp &7- &eNavigate to player defined warps.\n" +
             "&7/&bchestshop &7- &eCreate your own shops.\n" +
             "&7/&bmarry &7- &e&oVirtually &emarry players.\n" +
             "&7/&btpa &7- &eSend a request to teleport to a player.\n" +
             "&7/&btpahere &7- &eSend a request to teleport a player to you.\n" +
             "&7/&bpay &7- &ePay another player with in-game money.\n" +
             "&7/&bfly &7- &eEnable flying. &7Buy at &bhttps://store.blockvale.example&7!");
    /**
     * Every piece but the last ends in \n, so the whole help list is one message printed as
     * stacked lines. A new command line needs its own piece, and the piece before it needs a
     * trailing \n.
     */
    public static final Localization.Message CLAIM_HELP = new Localization.Message("claim-help",
            "&7/&bclaim &adelete &7- &eDelete this claim.\n" +
                    "&7/&bclaim &aban &7- &eBan players from this plot.\n" +
                    "&7/&bclaim &abanlist &7- &eView a list of banned players on your plot.\n" +
                    "&7/&bclaim &agiveblocks &7- &eDonate claim blocks to this claim.\n" +
                    "&7/&bclaim &ainvite &7- &eInvite a player to this claim.\n" +
                    "&7/&bclaim &akick &7- &eRemove member from this claim's team.\n" +
                    "&7/&bclaim &ajoin &7- &eRequest to join this claim.\n" +
                    "&7/&bclaim &aleave &7- &eLeave the team of this claim.\n" +
                    "&7/&bclaim &alist &7- &eList your claims.\n" +
                    "&7/&bclaim &amembers &7- &eShow members of this claim.\n" +
                    "&7/&bclaim &atakeblocks &7- &eTake claim blocks back from this claim.\n" +
                    "&7/&bclaim &asubclaim &7- &eSubclaim subcommand. Sub.\n" +
                    "&7/&bclaim &aunban &7- &eUnban players from this plot.\n" +
                    "&7/&bclaim &ablacklist &7- &eBlacklist a player from your claim.\n" +
                    "&7/&bclaim &agui &7- &eOpen up a manageable GUI.");
    /**
     * Joined the same way as CLAIM_HELP, with four lines and no newline after the last. The
     * addmember and removemember lines repeat the <name> argument shown in ADDMEMBER_USAGE and
     * REMOVEMEMBER_USAGE.
     */
    public static final Localization.Message SUBCLAIM_HELP = new Localization.Message("subclaim-help",
            "&7/&bclaim &7subclaim &adelete &7- &eDelete this subclaim.\n" +
                    "&7/&bclaim &7subclaim &alist &7- &eList your subclaims.\n" +
                    "&7/&bclaim &7subclaim &aaddmember &b<name> &7- &eAdd members to your subclaim.\n" +
                    "&7/&bclaim &7subclaim &aremovemember &b<name> &7- &eRemoves members from your subclaim.");

    //General
    public static final Localization.Message TYPE_AMOUNT = new Localization.Message("type-amount",
            "&fType the amount of %item% you wish to %action%.");
    /**
     * The field is TYPE_NAMES but the key is "type-name". It shares the %action% token with
     * TYPE_AMOUNT, which also takes %item%.
     */
    public static final Localization.Message TYPE_NAMES = new Localization.Message("type-name",
            "&fType the names of the player you wish to %action%.");
    /**
     * The text names /confirm as the only answer that goes ahead and treats any other input as a
     * cancel.
     */
    public static final Localization.Message TYPE_CONFIRM = new Localization.Message("type-confirm",
            "&cAre you sure? &fType '&e/confirm&f' to confirm, type anything else to cancel.");
    /**
     * %target% is followed by a space and "claims" with no 's, so the filled-in value is printed
     * just as given. DONE_DELETEALL shares the deleteall. key prefix.
     */
    public static final Localization.Message CONFIRM_DELETEALL = new Localization.Message("deleteall.confirm",
            "&eYou are about to delete all of &c%target% &eclaims.");
    public static final Localization.Message CLAIM_DELETED = new Localization.Message("claim-deleted",
            "&aClaim deleted successfully!");
    public static final Localization.Message SUBCLAIM_DELETED = new Localization.Message("subclaim-deleted",
            "&aSubclaim deleted successfully!");
    public static final Localization.Message NO_SUBCLAIM = new Localization.Message("no-subclaim",
            "&cYou're not standing in any subclaim!");

    // Banning
    public static final Localization.Message BAN_USAGE = new Localization.Message("ban-usage",
            "&7/&bclaim &7ban &a<players>");
    public static final Localization.Message UNBAN_USAGE = new Localization.Message("unban-usage",
            "&7/&bclaim &7unban &a<players>");
    public static final Localization.Message LOCKED = new Localization.Message("locked",
            "&aThis region has been locked to outsiders.");
    public static final Localization.Message UNLOCKED = new Localization.Message("unlocked",
            "&aThis region has been unlocked to outsiders.");
    public static final Localization.Message BLACKLISTED = new Localization.Message("blacklisted",
            "&aThe following players were blacklisted from your claims: &b%players%");
    /**
     * The key is spelled "not-banable". Lookups use that exact string, whatever the field is
     * called.
     */
    public static final Localization.Message NOT_BANNABLE = new Localization.Message("not-banable",
            "&c%player% can not be banned!");
    public static final Localization.Message BANNED = new Localization.Message("banned",
            "&aThe following players were banned from this claim: &b%players%");
    public static final Localization.Message UNBANNED = new Localization.Message("unbanned",
            "&aThe following players were unbanned from this claim: &b%players%");
    /**
     * The \n puts %banned-player-names% at the start of its own line, under the heading line.
     */
    public static final Localization.Message BAN_LIST = new Localization.Message("ban-list",
            "&aPlayers that are banned in your claim:\n&c%banned-player-names%");
    public static final Localization.Message NO_BANS = new Localization.Message("no-bans",
            "&cYou have not banned anybody in your claim!");
    public static final Localization.Message REGION_LOCKED = new Localization.Message("region-locked",
            "&cThis region is locked by it's owner!");
    public static final Localization.Message YOURE_BANNED = new Localization.Message("youre-banned",
            "&cYou are banned from this claim!");
    public static final Localization.Message NO_PLAYERS = new Localization.Message("no-players",
            "&cNo valid players found! Please retry.");

    // Other
    public static final Localization.Message MAX_CLAIMS_NEW_VALUE = new Localization.Message("max-claims-new-value",
            "&aChanged max claim blocks to &6%num% for &b%player%&a.");
    /**
     * The usage shows a player given as a name or a uuid, then a block count with an optional + or
     * - in front. MAX_CLAIMS_NEW_VALUE reports the outcome through %num% and %player%.
     */
    public static final Localization.Message SET_MAX_CLAIM_BLOCKS_USAGE = new Localization.Message("set-max-claims-usage",
            "&7/&bclaim &7setmaxclaimblocks &a<player|uuid> <&7[&e+&7|&e-&7]&ablocks>");
    /**
     * This message spans four lines. The first states the problem, and the three dashed lines list
     * options. %num% appears only in the last line, as the number of blocks to resize by.
     */
    public static final Localization.Message NEGATIVE_BLOCKS = new Localization.Message("negative-blocks",
            "&c&lWARNING! &eYou don't have enough claim blocks for the claims you own! You can either:\n" +
                    "&7- &ftake blocks back from the claims you have donated them to (if you have)\n" +
                    "&7- &fbuy more claims at the &bstore.blockvale.example\n" +
                    "&7- &fresize your existing claims by at least %num% blocks");
    /**
     * BYPASSING and NOT_BYPASSING form an on/off pair with no tokens.
     */
    public static final Localization.Message BYPASSING = new Localization.Message("bypassing",
            "&aNow bypassing claims."); 
    public static final Localization.Message NOT_BYPASSING = new Localization.Message("not-bypassing",
            "&aNo longer bypassing claims."); 
    public static final Localization.Message KICKED = new Localization.Message("kicked",
            "&aThe following players were kicked: &b%players%"); 

    // Protection
    public static final Localization.Message LOADING = new Localization.Message("loading",
            "&eLoading data for this chunk, please wait..."); 
    public static final Localization.Message CANNOT_CHEST_SHOP = new Localization.Message("cannot-chest-shop",
            "&cCannot set a chest shop here!"); 
    /**
     * CANNOT_BUILD, CANNOT_USE and CANNOT_SET_HOME all end in %player%'s claims, so the token
     * takes the owner's bare name.
     */
    public static final Localization.Message CANNOT_BUILD = new Localization.Message("cannot-build",
            "&cYou cannot build or break blocks in %player%'s claims!"); 
    public static final Localization.Message CANNOT_USE = new Localization.Message("cannot-use",
            "&cYou cannot use this item in %player%'s claims!"); 
    public static final Localization.Message CANNOT_SET_HOME = new Localization.Message("cannot-set-home",
            "&cYou cannot set home in %player%'s claims!"); 
    /**
     * Declared last and on one line, but still listed in the init array like every other constant.
     */
    public static final Localization.Message DONE_DELETEALL = new Localization.Message("deleteall.done", "&aDeleted!");

    /**
     * Hands the constants above to the Localization singleton in one registerMessages call,
     * grouped under "dorveza.claims". Static field initializers finish when the class loads,
     * before init can run, so no entry in the array is null when it is built.
     */
    public static void init() {
        // The array order does not follow the declaration order. Each constant declared above
        // appears in it. A constant left out of this list would still exist in code but would
        // never be passed to registerMessages.
        Localization.getInstance().registerMessages("dorveza.claims", new Localization.Message[]{POINT_INSTRUCTIONS,
                SUB_CLAIM_INSTRUCTION, POINT_1_SET, POINT_2_SET, SUB_POINT_1_SET, SUB_POINT_2_SET, BLOCK_LIMIT_EXCEEDED,
                INTERSECTS, FOREIGN_LAND, NO_INTERACT, RESIZING, CREATED, RESIZED, NOT_OWNER, ALREADY_REQUESTED,
                ALREADY_MEMBER, INVITING_YOURSELF, REQUEST_SENT, NO_REGION, INVITE_USAGE, JOINED_YOUR, YOU_JOINED,
                REJECTED, CANCELLED, NO_CLAIMS, YOU_OWN, NOT_MEMBER, GIVE_BLOCKS_USAGE, TAKE_BLOCKS_USAGE,
                INVALID_NUMBER, BLOCKS_GIVEN, BLOCKS_TAKEN, PLAYER_GAVE_BLOCKS, PLAYER_TOOK_BLOCKS, LEFT, PLAYER_LEFT,
                KICKED_YOU, SUBCLAIM_CLAIMED, CROSS_CLAIM, RESIZING_IN_SUBCLAIMS, USEFUL_COMMANDS, CLAIM_HELP,
                TYPE_CONFIRM, CLAIM_DELETED, SUBCLAIM_DELETED, SUBCLAIM_HELP, BAN_USAGE, BANNED,
                BAN_LIST, NO_BANS, YOURE_BANNED, UNBAN_USAGE, NO_PLAYERS, MAX_CLAIMS_NEW_VALUE,
                NEGATIVE_BLOCKS, KICKED, BYPASSING, NOT_BYPASSING, LOADING, CANNOT_CHEST_SHOP,
                CANNOT_BUILD, CANNOT_USE, CANNOT_SET_HOME, CONFIRM_DELETEALL, DONE_DELETEALL,
                TYPE_NAMES, BLACKLISTED, TYPE_AMOUNT, TELEPORTED_TO_CLAIM, FAILED_TELEPORTED_TO_CLAIM,
                REGION_LOCKED, LOCKED, UNLOCKED, ADDMEMBER_USAGE, REMOVEMEMBER_USAGE, NOT_BANNABLE, NO_SUBCLAIM,
                SET_MAX_CLAIM_BLOCKS_USAGE, SUBCLAIM_ADDED, SUBCLAIM_ADDED_YOU, SUBCLAIM_ALREADY_ADDED, SUBCLAIM_KICKED,
                SUBCLAIM_KICKED_YOU, SUBCLAIM_NOT_A_MEMBER, SUBCLAIM_NOT_IN_CLAIM, UNBANNED});
    }
}
