/*
 * Crafting-grid recipe that restores ruined equipment or partly repairs an intact item from
 * exactly two stacks. matches accepts a ruined item with its intact counterpart, two of one ruined
 * item, ashes with the item recorded on them, or two ashes recording the same item. assemble then
 * sorts the stacks into ruined and repairing slots and builds the output, so both methods must
 * agree on these cases.
 */
package mod.voidofmind.brokentools.recipe;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import mod.voidofmind.brokentools.BrokentoolsMod;
import mod.voidofmind.brokentools.config.BrokenToolsConfig;
import mod.voidofmind.brokentools.item.BrokenAshesItem;
import mod.voidofmind.brokentools.item.BrokenEquipmentItems;
import mod.voidofmind.brokentools.util.BrokenToolsUtils;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class BrokenEquipmentCraftRepair extends CustomRecipe {
    //repair 7% of max durability on Crafting Grid
    public static final double REPAIR_MODIFIER = 0.07d;

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Returning false here disables every variant of this recipe while the config option is
        // off.
        if(!BrokenToolsConfig.ENABLE_CRAFTING_GRID_RUINED_REPAIR.get()) return false;

        var craftingStacks = new ArrayList<ItemStack>();
        // Empty slots are skipped, so only the number of filled stacks matters, not their layout.
        for(int i=0; i<input.size(); i++){
            if(!input.getItem(i).isEmpty()){
                craftingStacks.add(input.getItem(i));
            }
        }
        if(craftingStacks.size()!=2) return false;

        Set<Item> items = craftingStacks.stream()
                .map(ItemStack::getItem)
                .collect(Collectors.toSet());

        // Two DIFFERENT items in recipe
        if(items.size() != 1){
            // An entry matches when its key and value both appear, which is a ruined item beside
            // its intact counterpart.
            for (var entry : BrokenEquipmentItems.getVanillaItemMap().entrySet()) {
                if(items.contains(entry.getKey()) && items.contains(entry.getValue())) return true;
            }

            // Ashes paired with the item they were made from
            var ruinedItem = craftingStacks.stream()
                    .filter(stack -> stack.getItem() instanceof BrokenAshesItem)
                    .findFirst()
                    .orElse(null);

            if(ruinedItem == null) return false;

            // The id recorded on the ashes must equal the registry key of a stack in the grid.
            var repairingItemId = BrokenToolsUtils.getItemKeyIdFromItemStack(ruinedItem);

            return craftingStacks.stream()
                    .anyMatch(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(repairingItemId));

        } else { // Two IDENTICAL items (or two RUINED ITEMS)
            // BentAxe|[BentAxe] etc
            for (var entry : BrokenEquipmentItems.getVanillaItemMap().entrySet()){
                // Two copies of the same mapped ruined item match, and assemble turns them into
                // one fresh item.
                if(items.contains(entry.getKey())) return true;
            }
            // Two ashes items are accepted only if they come from the same item
            if(items.iterator().next() == BrokentoolsMod.RUINED_ASHES_ITEM_HOLDER.get()){
                var one = BrokenToolsUtils.getItemKeyIdFromItemStack(craftingStacks.get(0));
                var two = BrokenToolsUtils.getItemKeyIdFromItemStack(craftingStacks.get(1));
                // The null check keeps ashes without a recorded id from matching and avoids
                // calling equals on null.
                return one != null && one.equals(two);
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // If both stacks fall in the same category, the later slot overwrites the earlier.
        ItemStack repairingItem = ItemStack.EMPTY;
        ItemStack ruinedItem = ItemStack.EMPTY;
        for(int i=0; i<input.size(); i++){
            var stack = input.getItem(i);
            if(!stack.isEmpty()){
                if(BrokenToolsUtils.isRuinedItem(stack.getItem())){
                    ruinedItem = stack;
                }
                else{
                    repairingItem = stack;
                }
            }
        }

        ItemStack newStack;
        int targetDamage;
        // When the ruined stack is the ashes item, this branch is taken ahead of any repairing
        // stack, and the recorded id picks the item to recreate. With max damage 250, (int)(0.93 *
        // 250) = 232 leaves 18 durability.
        if(ruinedItem.getItem() == BrokentoolsMod.RUINED_ASHES_ITEM_HOLDER.get()){
            var itemId = BrokenToolsUtils.getItemKeyIdFromItemStack(ruinedItem);
            var item = BuiltInRegistries.ITEM.get(itemId).map(Holder::value).orElse(null);
            newStack = new ItemStack(item);
            //leave REPAIR_MODIFIER of max durability
            targetDamage = (int)((1d - REPAIR_MODIFIER) * newStack.getMaxDamage());
        }
        else if(!repairingItem.isEmpty()){
            // Repair the intact item by REPAIR_MODIFIER of its max durability, dropping its enchantments
            newStack = repairingItem.copy();
            newStack.remove(DataComponents.ENCHANTMENTS);
            // Example: damage 100 with max 250 gives 100 - (int)17.5 = 83, while damage 10 gives
            // -7, which is clamped to 0 below.
            targetDamage = newStack.getDamageValue() - (int)(newStack.getMaxDamage() * REPAIR_MODIFIER);
        }
        else{
            // Reached for ruined items without ashes, such as two copies of one ruined item.
            newStack = new ItemStack(BrokenEquipmentItems.getVanillaItemMap().get( ruinedItem.getItem()));
            //leave REPAIR_MODIFIER of max durability
            targetDamage = (int)((1d - REPAIR_MODIFIER) * newStack.getMaxDamage());
        }

        // Clamping keeps a repair larger than the current damage from producing a negative damage
        // value.
        newStack.setDamageValue(Math.max(targetDamage, 0));
        return newStack;
    }

    public boolean canCraftInDimensions(int width, int height) {
        // Any grid with at least two slots can hold the two required stacks.
        return width*height >= 2;
    }

    public RecipeSerializer<? extends CustomRecipe> getSerializer() {
        return BrokentoolsMod.RUINED_CRAFT_REPAIR_RECIPE.get();
    }

}
