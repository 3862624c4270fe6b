package com.quamebex.utilitygolems.container;

import com.quamebex.utilitygolems.entity.BarrelGolemEntity;
import com.quamebex.utilitygolems.init.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu/Container for the Barrel Golem entity.
 * Displays a 3x9 grid of slots matching the vanilla chest size.
 */
public class BarrelGolemMenu extends AbstractContainerMenu {
    private final BarrelGolemEntity golem;
    private final IItemHandler golemInventory;
    
    // Slot layout constants
    public static final int CONTAINER_SIZE = 27; // 3 rows x 9 columns
    public static final int SLOT_ROWS = 3;
    public static final int SLOT_COLS = 9;
    
    // Server-side constructor
    public BarrelGolemMenu(int containerId, Inventory playerInventory, BarrelGolemEntity golem) {
        super(ModMenuTypes.BARREL_GOLEM_MENU.get(), containerId);
        this.golem = golem;
        this.golemInventory = golem.getGolemInventory();
        
        // Barrel Golem 3x9 inventory slots
        for (int row = 0; row < SLOT_ROWS; ++row) {
            for (int col = 0; col < SLOT_COLS; ++col) {
                // Golem slots take menu indices 0..26 (col + row * 9) and must be added first,
                // because the shift-click move treats every index below CONTAINER_SIZE as a golem slot.
                this.m_38897_(new SlotItemHandler(golemInventory, col + row * SLOT_COLS, 8 + col * 18, 18 + row * 18));
            }
        }
        
        // Player's main inventory (3 rows x 9 columns)
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9..35 become menu indices 27..53; the hotbar, inventory
                // indices 0..8, follows as menu indices 54..62.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        
        // Player's hotbar
        for (int col = 0; col < 9; ++col) {
            // y = 142 is 84 + 3 * 18 = 138 plus a 4-pixel gap below the main inventory.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
    
    // Client-side constructor
    public BarrelGolemMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        // The buffer must hold exactly one int, the entity id, written by whoever opens the menu.
        this(containerId, playerInventory, getGolemFromBuffer(playerInventory, data));
    }
    
    private static BarrelGolemEntity getGolemFromBuffer(Inventory playerInventory, FriendlyByteBuf data) {
        int entityId = data.readInt();
        Entity entity = playerInventory.f_35978_.m_9236_().m_6815_(entityId);
        if (entity instanceof BarrelGolemEntity barrelGolem) {
            return barrelGolem;
        }
        // Also reached when no entity has that id, so an unknown golem makes the client-side
        // constructor throw.
        throw new IllegalStateException("Expected BarrelGolemEntity but got " + entity);
    }
    
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            // The copy is taken before the move, so the caller gets the stack as it was; an empty
            // return means nothing could be moved.
            itemstack = slotStack.m_41777_();
            
            if (index < CONTAINER_SIZE) {
                // Moving from golem inventory to player inventory
                if (!this.m_38903_(slotStack, CONTAINER_SIZE, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Moving from player inventory to golem inventory
                if (!this.m_38903_(slotStack, 0, CONTAINER_SIZE, false)) {
                    return ItemStack.f_41583_;
                }
            }
            
            // The move shrinks slotStack in place; once it is fully emptied, the slot is cleared.
            if (slotStack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        
        return itemstack;
    }
    
    @Override
    public boolean m_6875_(Player player) {
        // Check if the golem entity still exists and player is nearby
        return this.golem.m_6084_() && player.m_20280_(this.golem) <= 64.0;
    }
    
    public BarrelGolemEntity getGolem() {
        return this.golem;
    }
}
