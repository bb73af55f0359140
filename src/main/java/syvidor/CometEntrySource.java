package syvidor;

/**
 * Text data file parser that provides secondary orbit records.
 */
public interface CometEntrySource extends Parser
{
}
