// Plain stand-in of the host's FriendlyByteBuf: a first-in first-out buffer of ints for menu extra data.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

public class FriendlyByteBuf {
    private final Deque<Integer> ints = new ArrayDeque<>();

    public FriendlyByteBuf() {
    }

    public FriendlyByteBuf writeInt(int value) {
        this.ints.addLast(value);
        return this;
    }

    public int readInt() {
        if (this.ints.isEmpty()) throw new IndexOutOfBoundsException("No int left to read");
        return this.ints.removeFirst();
    }
}
