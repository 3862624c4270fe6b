// Plain stand-in of the host's Ingredient: a set of items a stack may match.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    private final Set<Item> items = new LinkedHashSet<>();

    private Ingredient() {
    }

    public static Ingredient m_43929_(ItemLike... items) {
        Ingredient ingredient = new Ingredient();
        for (ItemLike like : items) ingredient.items.add(like.m_5456_());
        return ingredient;
    }

    /** True for a non-empty stack of one of the items. */
    @Override
    public boolean test(ItemStack stack) {
        return stack != null && !stack.m_41619_() && this.items.contains(stack.m_41720_());
    }

    public Set<Item> items() {
        return this.items;
    }
}
