// Plain stand-in of the host's Event: base of every posted event, carrying the cancel flag.
package net.minecraftforge.eventbus.api;

public class Event
{
    private boolean canceled;

    public boolean isCancelable()
    {
        return false;
    }

    public boolean isCanceled()
    {
        return this.canceled;
    }

    public void setCanceled(boolean cancel)
    {
        if (!isCancelable()) throw new UnsupportedOperationException(getClass().getName() + " cannot be canceled");
        this.canceled = cancel;
    }
}
