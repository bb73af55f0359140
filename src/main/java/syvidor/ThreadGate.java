package syvidor;

import javax.swing.SwingUtilities;

/**
 * Two-state handoff. acquire() runs off the event dispatch thread and release() runs on it. Each
 * call blocks until the other side has run.
 */
final class ThreadGate
{
    private boolean held;

    public ThreadGate(boolean held)
    {
        this.held = held;
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Marks this gate as held, blocking while it is already held.
     * Must not be called on the event dispatch thread.
     */
    public final synchronized void acquire()
    {
        assert !SwingUtilities.isEventDispatchThread();
        // An interrupt is only printed and the wait goes on, so interrupting never ends acquire()
        // early.
        while (held)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        held = true;
        // Wakes a release() that is blocked on an unheld gate.
        notifyAll();
    }

    /**
     * Marks this gate as free, blocking while it is not held.
     * Must be called on the event dispatch thread.
     */
    public final synchronized void release()
    {
        assert SwingUtilities.isEventDispatchThread();
        while (!held)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        held = false;
        notifyAll();
    }

    /**
     * Wakes all threads waiting on this gate.
     */
    public final synchronized void signalAll()
    {
        notifyAll();
    }
}
