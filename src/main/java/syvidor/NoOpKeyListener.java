/*
 * Key listener whose keyPressed ignores every event, while the other key callbacks keep the empty
 * KeyAdapter defaults.
 */
package syvidor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class NoOpKeyListener
    extends KeyAdapter
{
    @Override
    public final void keyPressed(KeyEvent keyevent) {}
}
