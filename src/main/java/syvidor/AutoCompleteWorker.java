/*
 * Searches the owner's item list in the background for names matching the text present when the
 * worker was created. On completion it refills the owner's combo box with that text followed by
 * the matches. Matching runs in three passes of widening looseness (prefix, word start, then
 * anywhere), each sorted by collated name, and stops as soon as the wanted count is reached. While
 * the items are replaced, the owner's listeners are detached and then reattached, so the refill
 * fires no events to them.
 */
package syvidor;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.event.DocumentListener;

final class AutoCompleteWorker extends SwingWorker {
    
    // Fields
    private final String initialText;
    private AutoCompleteBox owner;
    
    
    // Construction
    public AutoCompleteWorker(AutoCompleteBox chooser) {
        super();
        owner = chooser;
        // Read here rather than in doInBackground, so the search works on a fixed query and the
        // text field is not read from the worker thread.
        initialText = owner.textField.getText();
    }

    
    // Methods from Object
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }


    @Override
    public final String toString() {
        return getClass().getName();
    }

    
    // Methods from SwingWorker
    @Override
    @SuppressWarnings("unchecked")
    protected final void done() {
        // A cancelled worker leaves the combo box as it is.
        if (this.isCancelled())
            return;
        
        // Temporarily remove all listeners while the items are replaced
        ActionListener[] actionListeners   = owner.getListeners(ActionListener  .class);
        ItemListener  [] itemListeners     = owner.getListeners(ItemListener    .class);
        FocusListener [] focusListeners    = owner.getListeners(FocusListener   .class);
        DocumentListener[] documentListeners = owner.getListeners(DocumentListener.class);

        // Removing the listeners first keeps removeAllItems and addItem from notifying them.
        for (int i = actionListeners.length; --i >= 0; )
            owner.comboBox.removeActionListener(actionListeners[i]);
        
        for (int i = itemListeners.length; --i >= 0; )
            owner.comboBox.removeItemListener(itemListeners[i]);
        
        for (int i = focusListeners.length; --i >= 0; )
            owner.removeFocusListener(focusListeners[i]);
        
        for (int i = documentListeners.length; --i >= 0; )
            owner.textField.getDocument().removeDocumentListener(documentListeners[i]);
        
        try {
            owner.comboBox.setPopupVisible(false);

            // The current text stays as the first item, so the field keeps what was typed.
            String itemNow = owner.textField.getText();
            owner.comboBox.removeAllItems();
            owner.comboBox.addItem(itemNow);
            
            // Refill the combo box with items to choose from
            List<SingleBody> result = (List<SingleBody>)get();
            for (int i = 0; i < result.size(); i++) {
                String name = result.get(i).name;
                owner.comboBox.addItem(name);
            }
            
            // Show the popup only if the owner still wants it
            owner.comboBox.setPopupVisible(owner.isPopupWanted());
        } catch (InterruptedException | ExecutionException e) {
            // On failure the box holds only the current text, and the listeners are still restored
            // below.
            ;
        }
        
        // Restore listeners
        for (int i = 0; i < actionListeners.length; i++)
            owner.comboBox.addActionListener(actionListeners[i]);

        for (int i = 0; i < itemListeners.length; i++)
            owner.comboBox.addItemListener(itemListeners[i]);

        for (int i = 0; i < focusListeners.length; i++)
            owner.addFocusListener(focusListeners[i]);
        
        for (int i = 0; i < documentListeners.length; i++)
            owner.addDocumentListener(documentListeners[i]);
    }

    
    @Override
    protected final Object doInBackground() {

        // Collect the items to search
        MatchContext ctx = new MatchContext();
        List list = owner.items;
        String query = initialText;
        int wantedMatches = owner.getMaxResults();
        
        List matches;
        {
            // Get exact prefix matches of any capitalization
            int queryLen = query.length();
            // Pass one: names that start with the query, ignoring case; an empty query matches
            // every item.
            matches = new ArrayList();
            
            for (int i = list.size(); --i >= 0; ) {
                SingleBody s = (SingleBody)list.get(i);
                String name = s.getName();
                // The length check keeps substring from throwing on names shorter than the query.
                if (name.length() >= queryLen && name.substring(0, queryLen).equalsIgnoreCase(query))
                    matches.add(s);
            }
            Collections.sort(matches, ctx.comparator); 
            
            int exactMatchCount = matches.size();
            // Returns early once there are enough prefix matches, skipping the looser passes.
            if (exactMatchCount >= wantedMatches)
                return matches.subList(0, wantedMatches);

            // Get partial word matches of consecutive letters in any capitalization
            ctx.buffer.setLength(0);
            // Pass two: the leading space and the blanked punctuation make the query match only at
            // word starts; e.g. "ma" becomes " MA", which is found in " ALPHA MAJOR" from
            // "Alpha-Major" but not in " GAMMA".
            ctx.buffer.append(' '). append(query.toUpperCase());
            MatchContext.replaceNonAlphanumeric(ctx.buffer);
            String wordQuery = ctx.buffer.toString();
            
            for (int i = list.size(); --i >= 0; ) {
                SingleBody s = (SingleBody)list.get(i);
                // Items found by an earlier pass are skipped, so no name appears twice.
                if (!matches.contains(s)) {
                    ctx.buffer.setLength(0);
                    ctx.buffer.append(' '). append(s.getName().toUpperCase());
                    MatchContext.replaceNonAlphanumeric(ctx.buffer);
                    if (ctx.buffer.indexOf(wordQuery) >= 0)
                        matches.add(s);
                }
            }
            // Only the newly added tail is sorted, so matches from earlier passes stay ahead of
            // later ones.
            Collections.sort(matches.subList(exactMatchCount, matches.size()), ctx.comparator);
            
            // Reused as the index where the next pass's matches begin, for the next sort.
            exactMatchCount = matches.size();
            if (exactMatchCount >= wantedMatches)
                return matches.subList(0, wantedMatches);
            
            // Get partial word matches of consecutive letters in any capitalization,
            // regardless of whether they come at the beginning of a word
            ctx.buffer.setLength(0);
            // Pass three drops the leading space, so "ma" now also matches "GAMMA" inside a word.
            ctx.buffer.append(query.toUpperCase());
            MatchContext.replaceNonAlphanumeric(ctx.buffer);
            wordQuery = ctx.buffer.toString();
            
            for (int i = list.size(); --i >= 0; ) {
                SingleBody s = (SingleBody)list.get(i);
                if (!matches.contains(s)) {
                    ctx.buffer.setLength(0);
                    ctx.buffer.append(s.getName().toUpperCase());
                    MatchContext.replaceNonAlphanumeric(ctx.buffer);
                    if (ctx.buffer.indexOf(wordQuery) >= 0)
                        matches.add(s);
                }
            }
            Collections.sort(matches.subList(exactMatchCount, matches.size()), ctx.comparator);
            
            // Final cut to the wanted count after all three passes.
            if (matches.size() > wantedMatches)
                matches = matches.subList(0, wantedMatches);
        }
        return matches;
    }
}
