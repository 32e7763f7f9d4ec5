/*
 * Mutable holder for a key, a value and an attribute map; all fields start null.
 */
package app.core;

import java.util.Map;

public final class KeyValueEntry {
    public String key;
    public String value;
    public Map<String, String> attributes;
}
