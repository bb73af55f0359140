/*
 * Loads each named control icon once and keeps it in a static map. A name such as a+b maps to the
 * resource path Controls/a/b.gif.
 */
package syvidor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public final class IconCache
{
	public static Icon getIcon(String s)
    {
        Icon icon;
        if ((icon = (Icon)iconMap.get(s)) == null)
        {
            icon = AppUtils.loadImageIcon(new StringBuilder()
            .append("Controls/")
            .append(s.replace('+', '/'))
            .append(".gif").toString());
            iconMap.put(s, icon);
        }
        return icon;
    }
    private static final Map iconMap = new HashMap();
}
