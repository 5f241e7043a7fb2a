// Stand-in for the maker's core library's ConfigEntry: one setting read from plugins/DorvezaCore/settings.yml.
package net.dorveza.DorvezaCore;

public class ConfigEntry<T> {

    private final String section;
    private final String key;
    private final T defaultValue;

    public ConfigEntry(String section, String key, T defaultValue) {
        this.section = section;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** The value set at section.key in settings.yml, converted to the default's type; else the default. */
    @SuppressWarnings("unchecked")
    public T getValue() {
        Object value = CoreSettings.getInstance().get(section, key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(value instanceof Number n ? n.intValue() : Integer.parseInt(value.toString().trim()));
        }
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(value.toString().trim());
        }
        if (defaultValue instanceof String) {
            return (T) value.toString();
        }
        return (T) value;
    }

    String getPath() {
        return section + "." + key;
    }

    T getDefault() {
        return defaultValue;
    }
}
