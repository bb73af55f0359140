/*
 * Exception holding a message key and its format arguments separately, so callers can inspect the
 * key or show the matching error dialog with no parent component.
 */
package syvidor;

public final class LocalizedException extends Exception
{
    public final String getKey()
    {
        return key;
    }

    public final Object[] getArgs()
    {
        return args;
    }

    public final void showMessage()
    {
        AppUtils.showErrorDialog(key, null, args);
    }

    public LocalizedException(String s, Object... aobj)
    {
        super(s);
        key = s;
        args = aobj;
    }

    private String key;
    private Object args[];

}
