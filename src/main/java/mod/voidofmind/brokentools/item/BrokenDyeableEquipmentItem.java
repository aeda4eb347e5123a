/*
 * Adds no behaviour to BrokenEquipmentItem; only the type differs.
 */
package mod.voidofmind.brokentools.item;

import net.minecraft.world.item.Item;

public class BrokenDyeableEquipmentItem extends BrokenEquipmentItem {
    public BrokenDyeableEquipmentItem(Item.Properties properties) {
        super(properties);
    }
}
