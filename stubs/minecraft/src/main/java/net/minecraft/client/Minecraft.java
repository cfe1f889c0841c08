// Stand-in for the Minecraft client: not a game, but a loop that reads the player's actions as lines,
// ticks (game mode, then key handling) after each, and prints what a player would see.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.server.GameServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds the game instance returned by getInstance. run passes each action line to act, which
 * returns how many ticks follow. Each tick updates the connection, then the game mode, then the
 * hotbar keys when no screen is open. Player, level and gameMode stay null until a connect.
 */
public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    /** Host's part: action words that the stand-ins of other mods add. */
    public final Map<String, Consumer<String[]>> actions = new HashMap<>();
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public ClientLevel level;
    public Screen screen;
    private ClientPacketListener connection;
    private boolean localServer;

    public Minecraft(List<String> namespaces) {
        instance = this;
        Language.load(getClass().getClassLoader(), namespaces);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean isLocalServer() {
        return localServer;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) System.out.println("[screen] closed");
        else {
            System.out.println("[screen] " + screen.getTitle().getString());
            screen.lines().forEach(line -> System.out.println("  " + line));
        }
    }

    /**
     * pauseOnly is ignored and the full pause menu always opens, whereas Minecraft shows a
     * menu-less pause screen when it is true.
     */
    public void pauseGame(boolean pauseOnly) {
        setScreen(new PauseScreen());
    }

    private void handleKeybinds() {
        for (int i = 0; i < 9; ++i) {
            if (this.options.keyHotbarSlots[i].consumeClick()) {
                this.player.getInventory().setSelectedSlot(i);
            }
        }
    }

    public void tick() {
        if (connection != null) connection.tick();
        if (gameMode != null) gameMode.tick();
        if (player != null && screen == null) handleKeybinds();
    }

    private void startUseItem(BlockHitResult hitResult) {
        for (InteractionHand hand : InteractionHand.values())
            if (!(gameMode.useItemOn(player, hand, hitResult) instanceof InteractionResult.Pass)) return;
    }

    /** Joins a world, on the integrated (local) or a remote server; each connection brings a new level, player and game mode. */
    private void connect(boolean local) {
        localServer = local;
        new ClientConfigurationPacketListenerImpl().handleConfigurationFinished();
        level = new ClientLevel();
        connection = new ClientPacketListener(level, new GameServer(level));
        player = new LocalPlayer(level);
        gameMode = new MultiPlayerGameMode(this, connection);
    }

    private void disconnect() {
        connection.onDisconnect();
        connection = null;
        level = null;
        player = null;
        gameMode = null;
    }

    private KeyMapping key(String name) {
        return options.keyMappings.stream().filter(key -> key.getName().equals(name)).findFirst().orElseThrow();
    }

    private BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Runs the player's actions, one a line, until they end or say quit. */
    public void run(BufferedReader actions) throws IOException {
        for (String line = actions.readLine(); line != null; line = actions.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            if (words[0].equals("quit")) return;
            System.out.println("> " + line.trim());
            int ticks = act(words);
            for (int i = 0; i < ticks; i++) tick();
        }
    }

    /** Carries out one action; gives how many ticks pass after it. */
    private int act(String[] words) {
        switch (words[0]) {
            case "connect" -> connect(words[1].equals("local"));
            case "disconnect" -> disconnect();
            case "respawn" -> player = new LocalPlayer(level);
            // Only tick returns a count other than one: "tick 20" runs twenty ticks before the
            // next line is read.
            case "tick" -> { return Integer.parseInt(words[1]); }
            case "pause" -> pauseGame(false);
            case "screen" -> setScreen(screen);
            case "close" -> screen.onClose();
            case "save" -> screen.save();
            case "edit" -> {
                if (!screen.edit(words[1], words[2], words.length > 3 ? String.join(" ", List.of(words).subList(3, words.length)) : ""))
                    System.out.println("[game] no such entry");
                screen.lines().forEach(line -> System.out.println("  " + line));
            }
            case "hold", "release", "press" -> {
                // Several keys in one action go down (or up) together, within one tick.
                for (String name : List.of(words).subList(1, words.length)) {
                    if (screen == null && !words[0].equals("release")) key(name).setDown(true);
                    if (!words[0].equals("hold")) key(name).setDown(false);
                }
            }
            case "keys" -> options.keyMappings.forEach(key -> System.out.println("[keys] " + key));
            case "pos" -> player.moveTo(new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            case "look" -> player.turn(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "give" -> {
                Item item = Blocks.itemById(words[1]);
                ItemStack stack = new ItemStack(item, Integer.parseInt(words[2]));
                if (words.length > 3 && words[3].equals("offhand")) player.setOffhand(stack);
                else player.getInventory().setItem(words.length > 3 ? Integer.parseInt(words[3]) - 1 : player.getInventory().getFreeSlot(), stack);
            }
            case "inventory" -> System.out.println(player.getInventory());
            case "stats" -> System.out.print(player.describeStats());
            case "set" -> {
                Block block = Blocks.byId(words[4]);
                level.setBlock(pos(words), block.defaultBlockState(), 3);
            }
            case "blocks" -> System.out.print(level.describe());
            case "use" -> {
                BlockPos pos = pos(words);
                Direction face = Direction.valueOf(words[4].toUpperCase());
                // The hit lies at the centre of the chosen face: block 1 2 3 hit on face up gives
                // (1.5, 3.0, 3.5).
                Vec3 location = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5, pos.getZ() + 0.5 + face.getStepZ() * 0.5);
                startUseItem(new BlockHitResult(location, face, pos, false));
            }
            case "break" -> gameMode.destroyBlock(pos(words));
            default -> {
                if (actions.containsKey(words[0])) actions.get(words[0]).accept(List.of(words).subList(1, words.length).toArray(String[]::new));
                else System.out.println("[game] unknown action " + words[0]);
            }
        }
        return 1;
    }
}
