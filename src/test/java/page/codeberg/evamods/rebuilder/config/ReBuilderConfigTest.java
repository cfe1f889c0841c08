/*
 * Calls ReBuilderConfig's static methods directly, with no game session: ratio parsing, build-name
 * tails, and the recording in progress with its default colours. The recording is kept by the
 * class itself between calls, so the empty-recording check depends on nothing earlier in the same
 * run having added a block.
 */
package page.codeberg.evamods.rebuilder.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import page.codeberg.evamods.rebuilder.util.RelPos;

/** The rules the options and the recording rest on, and the public calls for other mods. */
class ReBuilderConfigTest {
    @Test
    void ratiosAreReducedAndMustHaveASeparator() {
        // A ratio is reduced and written with a colon: 6/4 divides by 2 into 3:2, and 0:5 divides
        // by 5 into 0:1.
        ReBuilderConfig.setRatio("6/4");
        assertEquals("3:2", ReBuilderConfig.getRatioStr());
        ReBuilderConfig.setRatio("0:5");
        assertEquals("0:1", ReBuilderConfig.getRatioStr());
        // Text with no separator ends in StringIndexOutOfBoundsException rather than in a parse
        // error.
        assertThrows(StringIndexOutOfBoundsException.class, () -> ReBuilderConfig.setRatio("64"));
    }

    @Test
    void nameTailsGiveTheirFlagsAndSlot() {
        // A tail follows a double dash: tower--nf3 names tower and gives slot 3, while a tail with
        // no digit, as in tower--ff, gives slot 0.
        assertEquals("tower", ReBuilderConfig.removeTail("tower--nf3"));
        assertEquals(3, ReBuilderConfig.parseAccess("tower--nf3"));
        assertEquals(0, ReBuilderConfig.parseAccess("tower--ff"));
        // hasTail needs only the double-dash form, even with letters such as zz; a single dash is
        // no tail, and isValidTail refuses the combination sfnd1.
        assertTrue(ReBuilderConfig.hasTail("tower--zz"));
        assertFalse(ReBuilderConfig.hasTail("tower-s"));
        assertFalse(ReBuilderConfig.isValidTail("sfnd1"));
    }

    @Test
    void theRecordingIsHandedOutAsACopyAndColoursStartAtTheirDefaults() {
        // Before any block is added there is no recording, so the getter gives null rather than an
        // empty set.
        assertNull(ReBuilderConfig.getTempBuildForRendering());
        LocalPlayer player = new LocalPlayer(new ClientLevel());
        // The first block recorded, clicked on the up face of 0 63 0, becomes the recording's
        // origin.
        ReBuilderConfig.addBlock(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, ItemStack.EMPTY,
                new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP, new BlockPos(0, 63, 0), false)));
        // Clearing the returned set leaves the recording as it was, which shows that the getter
        // hands out a copy.
        ReBuilderConfig.getTempBuildForRendering().clear();
        assertEquals(java.util.Set.of(RelPos.ORIGIN), ReBuilderConfig.getTempBuildForRendering());
        // With no colours saved, the excluded-block colour is default 3 and the border colour is
        // default 0.
        assertEquals(ReBuilderConfig.getDefColors(3), ReBuilderConfig.getTransparentExcludedColor());
        assertEquals(ReBuilderConfig.getDefColors(0), ReBuilderConfig.getBorderColor());
    }
}
