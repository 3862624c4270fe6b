// Plain stand-in of the host's AbstractContainerMenu: an ordered list of slots with shift-click merging.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public Slot m_38897_(Slot slot) {
        slot.menuIndex = this.f_38839_.size();
        this.f_38839_.add(slot);
        return slot;
    }

    /**
     * Moves the stack into the slots [start, end) (backwards when reverse), first topping up
     * matching stacks, then filling empty slots. The stack shrinks in place; false when nothing moved.
     */
    public boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = this.f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack in = slot.m_7993_();
                if (in.m_41619_() || !ItemStack.m_150942_(in, stack)) continue;
                int room = slot.getMaxStackSize(stack) - in.m_41613_();
                if (room <= 0) continue;
                int move = Math.min(room, stack.m_41613_());
                in.m_41764_(in.m_41613_() + move);
                stack.m_41774_(move);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = this.f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_6657_()) continue;
            int move = Math.min(slot.getMaxStackSize(stack), stack.m_41613_());
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(move);
            stack.m_41774_(move);
            slot.m_269060_(placed);
            moved = true;
        }
        return moved;
    }

    /** Shift-click: moves the stack of slot index elsewhere; returns the stack as it was, or empty. */
    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);
}
