/*
 * On the client only, this registers the thrown brick entity's renderer when NeoForge fires the
 * renderer-registration event for the brokentools mod.
 */
package mod.voidofmind.brokentools.client;

import mod.voidofmind.brokentools.entity.client.ThrownBrickRenderer;
import mod.voidofmind.brokentools.registry.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "brokentools", value = Dist.CLIENT)
public class BrokenToolsClient {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference is the provider the game calls with a renderer context to
        // build this entity type's renderer.
        event.registerEntityRenderer(ModEntities.THROWN_BRICK.get(), ThrownBrickRenderer::new);
    }
}
