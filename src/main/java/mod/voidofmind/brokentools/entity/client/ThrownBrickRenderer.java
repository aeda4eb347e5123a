/*
 * Draws thrown brick entities through ThrownItemRenderer unchanged, passing the renderer context
 * straight to it and adding no behaviour of its own.
 */
package mod.voidofmind.brokentools.entity.client;

import mod.voidofmind.brokentools.entity.ThrownBrickEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

public class ThrownBrickRenderer extends ThrownItemRenderer<ThrownBrickEntity> {
    public ThrownBrickRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
