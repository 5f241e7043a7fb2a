// Stand-in for the maker's core library's @Permissible: the permission a sender needs to run the command.
package net.dorveza.DorvezaCore.utility.command.addons;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Permissible {
    String value();
}
