// Stand-in for NeoForge's PlayerXpEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerXpEvent extends Event {
    /**
     * This cannot be cancelled here, unlike NeoForge's XpChange.
     */
    public static class XpChange extends PlayerXpEvent {
        private final Player player;
        private int amount;

        public XpChange(Player player, int amount) {
            this.player = player;
            this.amount = amount;
        }

        public Player getEntity() {
            return player;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
