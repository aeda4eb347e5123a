// Stand-in for Minecraft's RecipeManager: the crafting recipes loaded from the data folders.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<CustomRecipe> recipes = new ArrayList<>();

    public void add(CustomRecipe recipe) {
        recipes.add(recipe);
    }

    public Optional<CustomRecipe> getRecipeFor(CraftingInput input, Level level) {
        return recipes.stream().filter(recipe -> recipe.matches(input, level)).findFirst();
    }
}
