/*
 * Marks which list entries get a separator: the last latitudeChoices entry, and the last
 * longitudeChoices entry only when altitudeChoices is not empty.
 */
package syvidor;

final class LastItemFilter extends SeparatedListCellRenderer {

    private LocationPanel editor;

    LastItemFilter(LocationPanel locationPanel) {
        editor = locationPanel;
    }

    @Override
    public final boolean hasSeparator(Object value, int index) {

        if (value.equals(lastElement(editor.latitudeChoices)))
            return true;
        else
            return (value.equals(lastElement(editor.longitudeChoices)) && (editor.altitudeChoices.size() > 0));

    }

    /**
     * An empty list yields null, which value.equals never matches, so that list adds no separator.
     */
    private static Location lastElement(LocationList locationList) {
        if (locationList.size() > 0)
            return locationList.get(locationList.size() - 1);
        else
            return null;
    }

}
