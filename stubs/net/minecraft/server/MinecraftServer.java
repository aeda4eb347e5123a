// Stand-in for Minecraft's server: ticks on a thread in SidedThreadGroups.SERVER, posting ServerTickEvent.Post.
package net.minecraft.server;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.fml.util.thread.SidedThreadGroups;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread serverThread = new Thread(SidedThreadGroups.SERVER, task, "Server thread");
        serverThread.setDaemon(true);
        return serverThread;
    });
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Level overworld = new Level(false);
    private int tickCount;

    /**
     * This always submits and waits; Minecraft's executeBlocking runs the task at once when called
     * on the server thread.
     */
    public void executeBlocking(Runnable task) {
        try {
            thread.submit(task).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only ServerTickEvent.Post is posted per tick here; NeoForge's server also posts
     * ServerTickEvent.Pre first.
     */
    public void runTicks(int ticks) {
        executeBlocking(() -> {
            for (int i = 0; i < ticks; i++) {
                tickCount++;
                overworld.tickTime();
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
            }
        });
    }

    public int getTickCount() {
        return tickCount;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Level overworld() {
        return overworld;
    }
}
